/*
 * Receives GATT events for the IC card scan and drives its command exchange with the device.
 * Notifications are parsed as frames starting with 0x5A. A frame longer than one 20-byte packet is
 * gathered across calls in the activity's dataPending, pendingCmd, pendingSeq and packets fields,
 * then checksummed and dispatched by command code. Encrypted payloads are decrypted with the
 * activity's connectId, results are stored on the activity and acknowledged with sendAck, and UI
 * outcomes are posted with runOnUiThread. Write completions pick the next step by matching the
 * written bytes against known query frames, or otherwise keep sending sendBuffer in 20-byte
 * chunks.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jalrivik.util.ProtocolUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

class BleCallbackHandler implements com.jalrivik.util.BleConnector.GattDataListener {
    /**
     * All protocol state lives on this activity and is read and written here from the GATT
     * callbacks.
     */
    final ICScanActivity activity;

    BleCallbackHandler(ICScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic pxCharacRead, int status) {
        // Status 0 is BluetoothGatt.GATT_SUCCESS; read results are only logged, never parsed.
        if (status == 0) {
            com.jalrivik.util.LogUtil.log("ICScanActivity", "读取BLE终端数据回调");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        // Null or empty notifications are logged and dropped without touching the reassembly
        // state.
        if (data == null || data.length == 0) {
            com.jalrivik.util.LogUtil.log("ICScanActivity", "错误信息！");
            return;
        }
        com.jalrivik.util.LogUtil.log("ICScanActivity", "BLE终端数据改变通知回调" + new String(data));
        // Frame layout: 0x5A header, length, command, payload, checksum
        byte header = data[0];
        // A new frame is accepted only while no multi-packet frame is in progress; while one is
        // pending, every packet, even one starting with 0x5A, goes to the continuation branch.
        if (!activity.dataPending && header == 90) {
            // Four bytes is the smallest frame: header, length, command and checksum with an empty
            // payload.
            if (data.length < 4) {
                com.jalrivik.util.LogUtil.log("ICScanActivity", "错误信息！");
                return;
            }
            // The length byte is read unsigned and counts every byte after the header and itself,
            // so the whole frame is length + 2 bytes.
            int length = data[1] & 0xff;
            byte[] receivedData;
            int i;
            com.jalrivik.util.LogUtil.log("ICScanActivity", length + ",长度码" + data.length);
            // Example: length 38 gives a 40-byte frame, which cannot fit in one 20-byte packet, so
            // reassembly starts; length 18 gives exactly 20 bytes and is handled at once.
            if (length + 2 > 20) {
                // Frame spans several 20-byte packets; collect the rest first
                activity.pendingCmd = length + 2;
                activity.dataPending = true;
                activity.packets = new ArrayList<>();
                activity.packets.add(data);
                activity.pendingSeq = data.length;
            } else {
                activity.dataPending = false;
                // In the single-packet case the frame bounds come from data.length rather than the
                // length byte: the payload is every byte between the command and the trailing
                // checksum.
                byte cmd = data[2];
                byte key = data[data.length - 1];
                byte[] plain = new byte[data.length - 4];
                for (i = 0; i < plain.length; i++) {
                    plain[i] = data[i + 3];
                }
                // The checksum is the low byte of the sum of all bytes before it. Example: for 5A
                // 03 06 32 the sum is 90+3+6+50=149, so the last byte must be 0x95.
                int sum = 0;
                for (i = 0; i < data.length - 1; i++) {
                    sum = (sum + data[i]) % 256;
                }
                if (key == ((byte) sum)) {
                    // Command codes are compared unsigned here, so 171 and 172 match the bytes
                    // 0xAB and 0xAC.
                    switch (cmd & 0xff) {
                        case 171:
                            com.jalrivik.util.LogUtil.log("ICScanActivity", "1设备确认回包,命令码 = " + new String(plain));
                            return;
                        case 172:
                            com.jalrivik.util.LogUtil.log("ICScanActivity", "2设备确认回包,命令码 = " + Integer.toHexString(ProtocolUtil.parseHexInt(plain)));
                            return;
                        case 6:
                            // For the door-time reply, clearing waitingAck and running
                            // timeoutTimer's onFinish now ends the wait for this reply before the
                            // payload is handled.
                            activity.waitingAck = false;
                            activity.timeoutTimer.onFinish();
                            com.jalrivik.util.LogUtil.log("ICScanActivity", plain.length + "解密前" + new String(plain));
                            // The payload is passed through the native PxDesDecrypt together with
                            // the connection id as text.
                            plain = activity.cppInterface.PxDesDecrypt(new String(activity.connectId), plain);
                            com.jalrivik.util.LogUtil.log("ICScanActivity", plain.length + "解密后" + new String(plain));
                            // The decrypted text is read as hex. For example, "2" gives 2, which
                            // SetDoorTimeResultTask treats as success; non-hex text makes parseInt
                            // throw out of this callback.
                            int doorTime = Integer.parseInt(new String(plain), 16);
                            com.jalrivik.util.LogUtil.log("ICScanActivity", "设置卡的开门时间" + doorTime);
                            // The device is acknowledged before the UI result is posted.
                            activity.sendAck(cmd, gatt);
                            ((Activity) activity.context).runOnUiThread(new SetDoorTimeResultTask(this, doorTime));
                            return;
                        case 11:
                            activity.waitingAck = false;
                            activity.timeoutTimer.onFinish();
                            com.jalrivik.util.LogUtil.log("ICScanActivity", plain.length + "解密前" + new String(plain));
                            receivedData = activity.cppInterface.PxDesDecrypt(new String(activity.connectId), plain);
                            com.jalrivik.util.LogUtil.log("ICScanActivity", receivedData.length + "解密后" + new String(receivedData));
                            // A decrypted "2" means the exchange goes on after an ack; any other
                            // reply closes the link and reports a failed read on the UI thread.
                            if (new String(receivedData).equals("2")) {
                                activity.sendAck(cmd, gatt);
                                return;
                            } else {
                                activity.bleManager.close();
                                ((Activity) activity.context).runOnUiThread(new ReadCardFailedTask(this));
                                return;
                            }
                        default:
                            return;
                    }
                }
                // A frame whose checksum does not match is logged and ignored, and no ack is sent.
                com.jalrivik.util.LogUtil.log("ICScanActivity", "效验码不正确！");
                return;
            }
        } else if (activity.dataPending) {
            // The bytes of a continuation packet are counted before the bounds check, so an
            // overrun is caught before the packet is stored.
            activity.pendingSeq += data.length;
            // Receiving more than pendingCmd bytes abandons the frame; the collected list is
            // replaced when the next 0x5A frame starts reassembly.
            if (activity.pendingCmd < activity.pendingSeq) {
                com.jalrivik.util.LogUtil.log("ICScanActivity", "数据错误，收到包长度大于总包长度！");
                activity.dataPending = false;
                return;
            }
            activity.packets.add(data);
            com.jalrivik.util.LogUtil.log("ICScanActivity", "此包长度 = " + data.length);
            // Example: pendingCmd 40 with packets of 20 and 20 reaches 40 here and the frame is
            // joined; a smaller count just waits for the next notification.
            if (activity.pendingCmd == activity.pendingSeq) {
                // Packets are copied in arrival order, so content holds exactly the pendingSeq
                // bytes received.
                byte[] content = new byte[activity.pendingSeq];
                int offset = 0;
                for (int i = 0; i < activity.packets.size(); i++) {
                    byte[] d = (byte[]) activity.packets.get(i);
                    System.arraycopy(d, 0, content, offset, d.length);
                    offset += d.length;
                }
                com.jalrivik.util.LogUtil.log("ICScanActivity", "最后一包,总长 = " + content.length);
                activity.dataPending = false;
                byte cmd = content[2];
                byte key = content[content.length - 1];
                byte[] plain = new byte[content.length - 4];
                for (int i = 0; i < plain.length; i++) {
                    plain[i] = content[i + 3];
                }
                int sum = 0;
                for (int i = 0; i < content.length - 1; i++) {
                    sum = (sum + content[i]) % 256;
                }
                if (key == ((byte) sum)) {
                    com.jalrivik.util.LogUtil.log("ICScanActivity", Integer.toHexString(cmd) + "命令码 = " + cmd);
                    switch (cmd) {
                        case 2:
                            // Command 2 hands the payload to onDataReceived without decrypting it
                            // here, then acknowledges it.
                            activity.onDataReceived(plain);
                            activity.sendAck(cmd, gatt);
                            return;
                        // Command 4 carries the card identity: after decryption, parseCardUuid
                        // supplies the uuid and cardtype that ReadCardSuccessTask later forwards.
                        case 4:
                            activity.waitingAck = false;
                            activity.timeoutTimer.onFinish();
                            com.jalrivik.util.LogUtil.log("ICScanActivity", plain.length + "解密前" + new String(plain));
                            byte[] receivedData = activity.cppInterface.PxDesDecrypt(new String(activity.connectId), plain);
                            com.jalrivik.util.LogUtil.log("ICScanActivity", receivedData.length + "解密后" + new String(receivedData));
                            Map<String, String> parseCardUuid = ProtocolUtil.parseCardUuid(receivedData);
                            activity.uuid = parseCardUuid.get("uuid");
                            activity.cardType = parseCardUuid.get("cardtype");
                            activity.sendAck(cmd, gatt);
                            return;
                        default:
                            return;
                    }
                }
                com.jalrivik.util.LogUtil.log("ICScanActivity", "效验码不正确！");
                return;
            }
            // The frame is not complete yet, so nothing is done until the next packet arrives.
            return;
        } else {
            // A packet that does not start with 0x5A while nothing is pending is logged and
            // discarded.
            com.jalrivik.util.LogUtil.log("ICScanActivity", "错误信息！");
            return;
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic pxCharacWrite) {
        try {
            com.jalrivik.util.LogUtil.log("ICScanActivity", new String(pxCharacWrite.getValue()));
            // Writes are told apart by comparing the written bytes, as strings, with the frame
            // buildQueryFrame makes for each command code; the first match decides the next step.
            if (new String(pxCharacWrite.getValue()).equals(new String(ProtocolUtil.buildQueryFrame(2)))) {
                activity.writeDecryptedId(bluetoothGatt);
            } else if (new String(pxCharacWrite.getValue()).equals(new String(ProtocolUtil.buildQueryFrame(4)))) {
                // After the command-4 frame is written, the card-id ack and then sendFirstChunk
                // run, in that order.
                activity.sendCardIdAck();
                activity.sendFirstChunk(bluetoothGatt);
            } else if (new String(pxCharacWrite.getValue()).equals(new String(ProtocolUtil.buildQueryFrame(11)))) {
                // If findSelectedLock succeeds, the lock is bound and this gatt is kept on the
                // activity; otherwise the link is closed and the read is reported as successful.
                if (activity.findSelectedLock()) {
                    activity.bindLock();
                    activity.gatt = bluetoothGatt;
                } else {
                    activity.bleManager.close();
                    ((Activity) activity.context).runOnUiThread(new ReadCardSuccessTask(this));
                }
            } else if (new String(pxCharacWrite.getValue()).equals(new String(ProtocolUtil.buildQueryFrame(6)))) {
                // Once the command-6 frame is written, the connection is closed.
                activity.bleManager.close();
            } else {
                // Send the remaining buffer in chunks of at most 20 bytes
                byte[] b;
                int i;
                // For chunk continuation, chunkSize is the offset of the next unsent byte in
                // sendBuffer and totalLength is its size; each completed write sends the next
                // piece.
                int s = activity.totalLength - activity.chunkSize;
                com.jalrivik.util.LogUtil.log("ICScanActivity", "s = " + s);
                if (s > 0) {
                    // Example: totalLength 45 and chunkSize 20 give s 25, so 20 bytes go out and
                    // chunkSize becomes 40; the next completion gives s 5, sends the last 5 and
                    // reaches 45.
                    if (s > 20) {
                        b = new byte[20];
                        for (i = 0; i < 20; i++) {
                            b[i] = activity.sendBuffer[activity.chunkSize + i];
                        }
                        activity.chunkSize += 20;
                    } else {
                        b = new byte[s];
                        for (i = 0; i < s; i++) {
                            b[i] = activity.sendBuffer[activity.chunkSize + i];
                        }
                        activity.chunkSize += s;
                    }
                    // The characteristic is looked up again for every chunk; if it cannot be
                    // found, the resulting exception is caught below.
                    BluetoothGattCharacteristic pxCharacWrite2 = bluetoothGatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                    pxCharacWrite2.setValue(b);
                    activity.bleManager.writeCharacteristic(pxCharacWrite2);
                    return;
                }
                // With nothing left (s is 0 or less), both counters go to -1, so a later unmatched
                // write computes s 0 and sends nothing.
                activity.totalLength = -1;
                activity.chunkSize = -1;
                com.jalrivik.util.LogUtil.log("ICScanActivity", "所有包已发完！");
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the chunk state is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d) {
        // When the descriptor write completes, the pending wait is cleared and its timer finished,
        // then command 1 is written.
        activity.waitingAck = false;
        activity.timeoutTimer.onFinish();
        activity.writeCommand(1, gatt);
    }
}
