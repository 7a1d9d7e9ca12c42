package com.jalrivik.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * Puts a {@link BleLock} on the air through Robolectric's Bluetooth shadows: it advertises to
 * every running LE scan, offers the lock's GATT service and carries frames both ways. A {@link CardReader}
 * goes on the air the same way, under the reader's service (5B4C0001), as does a {@link KeyFob}, and a
 * {@link FaceTerminal} under the lock's.
 */
public class LockRadio {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID EC_SERVICE = UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6");
    static final UUID EC_WRITE = UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6");
    static final UUID EC_NOTIFY = UUID.fromString("5B4C0003-25B2-47F7-AFF5-1B5AF26968B6");

    private final String mac, name;
    private final Function<byte[], List<byte[]>> frames;
    private final UUID serviceId, writeId, notifyId;
    private final int rssi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean on;
    /** Every frame the app wrote, whole chunks as sent. */
    public final List<byte[]> written = new ArrayList<byte[]>();

    public LockRadio(BleLock lock, int rssi) {
        this(lock.getMac(), lock.getName(), lock::receive, SERVICE, WRITE, NOTIFY, rssi);
    }

    public LockRadio(CardReader reader, int rssi) {
        this(reader.getMac(), reader.getName(), reader::receive, EC_SERVICE, EC_WRITE, EC_NOTIFY, rssi);
    }

    public LockRadio(KeyFob fob, int rssi) {
        this(fob.getMac(), fob.getName(), fob::receive, EC_SERVICE, EC_WRITE, EC_NOTIFY, rssi);
    }

    public LockRadio(FaceTerminal terminal, int rssi) {
        this(terminal.getMac(), terminal.getName(), terminal::receive, SERVICE, WRITE, NOTIFY, rssi);
    }

    private LockRadio(String mac, String name, Function<byte[], List<byte[]>> frames, UUID serviceId, UUID writeId,
                      UUID notifyId, int rssi) {
        this.mac = mac;
        this.name = name;
        this.frames = frames;
        this.serviceId = serviceId;
        this.writeId = writeId;
        this.notifyId = notifyId;
        this.rssi = rssi;
    }

    /** Switches the phone's Bluetooth on and starts advertising. */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        on = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!on) {
                    return;
                }
                for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowAdapter.getLeScanCallbacks())) {
                    cb.onLeScan(device, rssi, new byte[0]);
                }
                main.postDelayed(this, 100);
            }
        });
    }

    public void stop() {
        on = false;
    }

    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(writeId,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(notifyId,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] chunk = c.getValue().clone();
                written.add(chunk);
                final List<byte[]> replies = frames.apply(chunk);
                // as on a phone, the write is reported after writeCharacteristic has returned
                main.post(() -> app.onCharacteristicWrite(g, c, status));
                for (final byte[] packet : replies) {
                    main.post(() -> {
                        if (shadowGatt.isClosed()) {
                            return;
                        }
                        notify.setValue(packet);
                        app.onCharacteristicChanged(g, notify);
                    });
                }
            }
        });
        main.post(() -> shadowGatt.notifyConnection(mac));
    }
}
