package com.jalrivik.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * 蓝牙连接辅助工具类，连接外设并提供相关回调通知。
 *
 */
public class BleConnector {
	static final String TAG = BleConnector.class.getSimpleName();

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;
	private String deviceAddress;
	private Context context;
	/**
	 * UUID of the standard Client Characteristic Configuration descriptor. Writing it tells the
	 * peripheral to start sending notifications.
	 */
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static BleConnector instance = null;

	/**
	 * Every call resets discoverOnConnect to true, even when the existing instance is returned.
	 * Once the instance exists, the context passed to later calls is ignored.
	 */
	public static BleConnector getInstance(Context context){
		discoverOnConnect = true;
		if (instance != null){
			return instance;
		}else {
			instance = new BleConnector(context);
			return instance;
		}
	}

	/**
	 * 蓝牙连接成功接口
	 *
	 */
	public interface ConnectListener {
		public void onConnected(BluetoothGatt gatt);
	}

	/**
	 * 服务发现接口
	 *
	 */
	public interface ServicesDiscoveredListener {
		public void onServicesDiscovered(BluetoothGatt gatt);
	}

	/**
	 * 蓝牙连接断开接口
	 *
	 */
	public interface DisconnectListener {
		public void onDisconnected(BluetoothGatt gatt);
	}

	/**
	 * 数据通信数据回调接口
	 *
	 */
	public interface GattDataListener {

		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor);
	}

	/**
	 * <p>
	 * 配置接口回调监听
	 * </p>
	 * 
	 * @param listener
	 */
	public void setConnectListener(ConnectListener listener) {
		connectListener = listener;
	}

	public void setDisconnectListener(DisconnectListener listener) {
		disconnectListener = listener;
	}

	public void setServicesListener(ServicesDiscoveredListener listener) {
		servicesListener = listener;

	}

	public void setDataListener(GattDataListener listener) {
		dataListener = listener;
	}

	ConnectListener connectListener;
	DisconnectListener disconnectListener;
	ServicesDiscoveredListener servicesListener;
	GattDataListener dataListener;

	/**
	 * The callback keeps a reference back to this connector and reads its listener fields and
	 * bluetoothGatt directly, so those fields must stay package-visible.
	 */
	private final BluetoothGattCallback gattCallback = new BleGattCallback(this);

	static int lastRssi = 0;

	/**
	 * Read by the callback on each connect. When false, service discovery is not started
	 * automatically.
	 */
	public static boolean discoverOnConnect = true;


	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 */
	public BleConnector(Context context) {
		this.context = context;

	}

	/**
	 * 初始化bluetoothManager和bluetoothAdapter对象
	 *
	 * @return 初始化成功，返回true
	 */
	public boolean initialize() {

		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (bluetoothManager == null) {
			// Must succeed before connect(), which refuses to run while bluetoothAdapter is null.
			// The manager is fetched once, but the adapter is read again on every call.
			bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	public BluetoothAdapter getAdapter() {
		return bluetoothAdapter;

	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address
	 *            The device address of the destination device.
	 *
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			LogUtil.log(TAG, "你没有初始化或未指定的地址。");
			return false;
		}

		// Previously connected device.
		if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
			// Reconnecting to the same address closes the old client first, so only one GATT
			// handle is kept for that device.
			LogUtil.log(TAG, "mBluetoothGatt连接已存在");
			close();
		} else if (bluetoothGatt != null) {
			close();
		}
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return false;
		}

		// autoConnect is true, so the system connects whenever the device becomes available. The
		// result arrives only through gattCallback.
		bluetoothGatt = device.connectGatt(context, true, gattCallback);

		LogUtil.log(TAG, "试图创建一个新的连接。");
		// Stored after connectGatt so the same-address check above sees it on the next call.
		deviceAddress = address;
		return true;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		LogUtil.log(TAG, "释放资源！");
		if (bluetoothGatt != null) {
			// Nulling the handle turns later writes and notification requests into no-ops until
			// connect() runs again.
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}


	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			return;
		}
		// getDescriptor returns null for a characteristic without the configuration descriptor.
		// The resulting exception is caught and only printed.
		try {
			bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
			BluetoothGattDescriptor bluetoothGattDescriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
			bluetoothGattDescriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the given characteristic to the connected device.
	 *
	 * @param bluetoothGattCharacteristic
	 *            Characteristic to write.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
		if(bluetoothGatt!=null) {

			// The result only says whether the write was queued. The outcome is reported later
			// through onCharacteristicWrite.
			boolean b = bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
			LogUtil.log(TAG, "writeCharacteristic = " + b);

		}

	}

}
