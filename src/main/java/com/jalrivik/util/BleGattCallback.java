/*
 * Turns Android GATT client events into calls on the listeners held by the BleConnector given at
 * construction, reading those listener fields at each event so a listener set later still takes
 * effect. A connect event may start service discovery, gated by the static
 * BleConnector.discoverOnConnect flag, and then tells the connect listener; a disconnect tells the
 * disconnect listener and then closes the client. Read, change and successful write events go to
 * the data listener, and RSSI reports are stored in the static BleConnector.lastRssi.
 */
package com.jalrivik.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

/**
 *  蓝牙连接状态回调
 */
class BleGattCallback extends BluetoothGattCallback {

    final BleConnector bleManager;

    BleGattCallback(BleConnector bleConnector) {
        bleManager = bleConnector;

    }

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		LogUtil.log(BleConnector.TAG, status + "蓝牙连接状态，newState = " + newState);
		if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.log(BleConnector.TAG, "已连接 to GATT server." + System.currentTimeMillis());

            // Discovery is only requested here; its result arrives later in onServicesDiscovered,
            // so the connect listener runs before services are known.
            if(BleConnector.discoverOnConnect) {
				try {
					// Blocks the callback thread for 100 ms before discovery starts. Discovery
					// runs on the gatt argument, the client that raised this event.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LogUtil.log(BleConnector.TAG, System.currentTimeMillis() / 1000 + "发现服务的尝试" +
						gatt.discoverServices());
			}
            if(bleManager.connectListener!=null){
                bleManager.connectListener.onConnected(gatt);
            }
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            try{
                if(bleManager.disconnectListener!=null){
                    bleManager.disconnectListener.onDisconnected(gatt);
                }
                // When the event belongs to the connector's current client, closing through the
                // connector also clears its field; any other client, such as one replaced by a
                // later connect(), is closed directly.
                if (gatt == bleManager.bluetoothGatt) bleManager.close(); else gatt.close();

            }catch (Exception e){
                e.printStackTrace();
                // The same close runs when the disconnect listener throws, so the client is
                // released either way.
                if (gatt == bleManager.bluetoothGatt) bleManager.close(); else gatt.close();
            }
		}

	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		System.out.println("进入发现新服务回调");
		// A failed discovery still reaches the listener, but with null in place of the client.
		if (status == BluetoothGatt.GATT_SUCCESS && bleManager.servicesListener != null) {
            bleManager.servicesListener.onServicesDiscovered(gatt);
		}else if (bleManager.servicesListener != null) {
			bleManager.servicesListener.onServicesDiscovered(null);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

		LogUtil.log(BleConnector.TAG, "onCharacteristicRead");
		if (bleManager.dataListener != null) {

			bleManager.dataListener.onCharacteristicRead(gatt, characteristic, status);
		}
	}

    /**
     *蓝牙数据传输回调
     */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		LogUtil.log(BleConnector.TAG, "onCharacteristicChanged");
		if (bleManager.dataListener != null) {
			bleManager.dataListener.onCharacteristicChanged(gatt, characteristic);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		LogUtil.log(BleConnector.TAG, "onCharacteristicWrite");
		// Failed writes are only logged; the data listener hears of successful ones only.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (bleManager.dataListener != null) {
				bleManager.dataListener.onCharacteristicWrite(gatt, characteristic);
			}
		}

	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
		// The else branch covers both a failed status and a missing data listener, and in both
		// cases the connector's client is closed.
		if(status == BluetoothGatt.GATT_SUCCESS && bleManager.dataListener != null){
			bleManager.dataListener.onDescriptorWrite(gatt, descriptor);
			LogUtil.log(BleConnector.TAG,"onDescriptorWrite");
		}else{
			LogUtil.log(BleConnector.TAG,"onDescriptorWrite！");
			if(bleManager.bluetoothGatt != null){
				bleManager.close();
			}
		}

	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
        // Holds the latest reported value for every caller; it stays 0 until the first report.
        BleConnector.lastRssi = rssi;
        LogUtil.log(BleConnector.TAG,"rssi = "+rssi);

	}

}
