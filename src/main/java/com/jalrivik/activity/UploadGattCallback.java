/*
 * Decodes notification frames from the IC card lock and drives the write side of the BLE exchange
 * for UploadICActivity. onDescriptorWrite stops the timer and sends the first auth packet. Each
 * finished write is matched in onCharacteristicWrite against query frames to choose the next step;
 * otherwise it streams the rest of the activity's payload in writes of up to 20 bytes.
 * onCharacteristicChanged checks 0x5A-headed frames and rebuilds long ones across notifications,
 * using the activity fields retryPending, packets, lastIndex and lastStatus. It then dispatches by
 * command to decryption, an ack and a UI runnable.
 */
package com.jalrivik.activity;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.UUID;

class UploadGattCallback implements BleConnector.GattDataListener {
    final UploadICActivity activity;

    UploadGattCallback(final UploadICActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic, final int status) {
        // Status 0 is BluetoothGatt.GATT_SUCCESS; apart from that log line, the read callback has
        // no effect.
        if (status == 0) {
            LogUtil.log("UploadICActivity", "\u8bfb\u53d6BLE\u7ec8\u7aef\u6570\u636e\u56de\u8c03");
        }
    }

    // Frame: 0x5A, length, command, payload, checksum (sum of all preceding bytes).
    // Frames longer than 20 bytes arrive as several 20-byte packets and are collected first.
    @Override
    public void onCharacteristicChanged(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        final byte[] value = bluetoothGattCharacteristic.getValue();
        // Null or empty notifications are dropped before any indexing into value.
        if (value == null || value.length == 0) {
            return;
        }
        LogUtil.log("UploadICActivity", "BLE\u7ec8\u7aef\u6570\u636e\u6539\u53d8\u901a\u77e5\u56de\u8c03" + new String(value));
        final byte header = value[0];
        // A new frame starts only when no reassembly is pending and the first byte is 0x5A (90).
        // While retryPending is set, every notification is treated as a continuation instead.
        if (!this.activity.retryPending && header == 90) {
            // Four bytes is the smallest frame: header, length, command and checksum around an
            // empty payload.
            if (value.length < 4) {
                LogUtil.log("UploadICActivity", "错误信息！");
                return;
            }
            final int length = value[1] & 0xFF;
            LogUtil.log("UploadICActivity", length + "," + value.length);
            // The length byte excludes the header and itself, so the full frame is length + 2
            // bytes. Example: length 30 gives a 32-byte frame, which exceeds one 20-byte
            // notification. Reassembly then starts with lastStatus 32 and lastIndex set to this
            // packet's size.
            if (length + 2 > 20) {
                this.activity.lastStatus = length + 2;
                this.activity.retryPending = true;
                this.activity.packets = new ArrayList<byte[]>();
                this.activity.packets.add(value);
                this.activity.lastIndex = value.length;
                return;
            }
            // The frame is taken as complete within this packet; value.length, not the length
            // byte, sets the payload size here.
            this.activity.retryPending = false;
            final int command = value[2];
            final byte checksum = value[-1 + value.length];
            // The payload is every byte between the command at index 2 and the trailing checksum,
            // so a 4-byte frame yields an empty payload.
            final byte[] payload = new byte[value.length - 4];
            for (int i = 0; i < payload.length; ++i) {
                payload[i] = value[i + 3];
            }
            int sum = 0;
            // Example: for 5A 03 06 63 the sum of the first three bytes is 0x5A + 0x03 + 0x06 =
            // 0x63, which matches the last byte. Java bytes are signed, so the running sum can go
            // negative, but the byte cast still compares the low eight bits.
            for (int j = 0; j < value.length - 1; ++j) {
                sum = (sum + value[j]) % 256;
            }
            if (checksum != (byte)sum) {
                LogUtil.log("UploadICActivity", "\u6548\u9a8c\u7801\u4e0d\u6b63\u786e\uff01");
                return;
            }
            // The command is masked to 0-255 so that 171 (0xAB) and 172 (0xAC) can match. Codes
            // with no case fall through and are ignored.
            switch (0xFF & command) {
                case 171:
                    LogUtil.log("UploadICActivity", "1设备确认回包,命令码 = " + new String(payload));
                    break;
                case 6: {
                    // A reply arrived, so waitingReply is cleared and timer.onFinish is called
                    // directly before decryption.
                    this.activity.waitingReply = false;
                    this.activity.timer.onFinish();
                    LogUtil.log("UploadICActivity", payload.length + "解密前" + new String(payload));
                    // The payload is decrypted with the connection id as key text and then read as
                    // a hexadecimal string. Example: decrypted text "02" gives 2, which
                    // OpenTimeResultRunnable treats as success. Text that is not hex throws
                    // NumberFormatException out of this callback.
                    final byte[] decrypted = this.activity.cppInterface.PxDesDecrypt(new String(this.activity.connectIdBytes), payload);
                    LogUtil.log("UploadICActivity", decrypted.length + "解密后" + new String(decrypted));
                    final int result = Integer.parseInt(new String(decrypted), 16);
                    LogUtil.log("UploadICActivity", "设置卡的开门时间" + result);
                    // The ack goes out, carrying the same command byte, before the UI runnable is
                    // posted.
                    this.activity.sendAck((byte)command, bluetoothGatt);
                    ((Activity)this.activity.context).runOnUiThread(new OpenTimeResultRunnable(this, result));
                    return;
                }
                case 172:
                    LogUtil.log("UploadICActivity", "2设备确认回包,命令码 = " + Integer.toHexString(BleProtocol.parseHexInt(payload)));
                    break;
                case 8: {
                    this.activity.waitingReply = false;
                    this.activity.timer.onFinish();
                    LogUtil.log("UploadICActivity", payload.length + "解密前" + new String(payload));
                    final byte[] decrypted = this.activity.cppInterface.PxDesDecrypt(new String(this.activity.connectIdBytes), payload);
                    LogUtil.log("UploadICActivity", decrypted.length + "解密后" + new String(decrypted));
                    // Same path as command 6, but the hex result goes to DeleteCardResultRunnable,
                    // where 2, 3 or 4 lead to an unbind request.
                    final int result = Integer.parseInt(new String(decrypted), 16);
                    LogUtil.log("UploadICActivity", "删除卡" + result);
                    this.activity.sendAck((byte)command, bluetoothGatt);
                    ((Activity)this.activity.context).runOnUiThread(new DeleteCardResultRunnable(this, result));
                    return;
                }
            }
            // A single-packet command other than 6 or 8 ends here after at most a log line.
            return;
        }
        if (this.activity.retryPending) {
            // lastIndex counts the bytes received so far, including this packet; lastStatus holds
            // the expected frame size.
            this.activity.lastIndex += value.length;
            // Example: with 32 bytes expected and a first packet of 20, a 12-byte packet brings
            // lastIndex to 32, which equals lastStatus, so the frame is assembled. A packet that
            // would push the count past 32 aborts reassembly instead.
            if (this.activity.lastStatus >= this.activity.lastIndex) {
                this.activity.packets.add(value);
                LogUtil.log("UploadICActivity", "此包长度 = " + value.length);
                if (this.activity.lastStatus == this.activity.lastIndex) {
                    // Packets are copied back to back, in arrival order, into one buffer of
                    // exactly lastIndex bytes.
                    final byte[] frame = new byte[this.activity.lastIndex];
                    int offset = 0;
                    for (int i = 0; i < this.activity.packets.size(); ++i) {
                        final byte[] packet = this.activity.packets.get(i);
                        for (int j = 0; j < packet.length; ++j) {
                            frame[offset + j] = packet[j];
                        }
                        offset += packet.length;
                    }
                    LogUtil.log("UploadICActivity", "最后一包,总长 = " + frame.length);
                    // Reassembly ends here, before validation, so even after a checksum failure
                    // the next notification can start a new frame.
                    this.activity.retryPending = false;
                    final byte command = frame[2];
                    final byte checksum = frame[-1 + frame.length];
                    final byte[] payload = new byte[frame.length - 4];
                    for (int i = 0; i < payload.length; ++i) {
                        payload[i] = frame[i + 3];
                    }
                    int sum = 0;
                    for (int j = 0; j < frame.length - 1; ++j) {
                        sum = (sum + frame[j]) % 256;
                    }
                    if (checksum != (byte)sum) {
                        LogUtil.log("UploadICActivity", "\u6548\u9a8c\u7801\u4e0d\u6b63\u786e\uff01");
                        return;
                    }
                    LogUtil.log("UploadICActivity", Integer.toHexString(command) + "命令码 = " + command);
                    // Unlike the single-packet switch, this command byte is not masked, so only
                    // codes below 128 can match; 2 and 15 are the ones handled.
                    switch (command) {
                        case 2: {
                            // Command 2: the payload goes to handleReceived undecrypted and is
                            // then acknowledged.
                            this.activity.handleReceived(payload);
                            this.activity.sendAck(command, bluetoothGatt);
                            return;
                        }
                        case 15: {
                            this.activity.waitingReply = false;
                            this.activity.timer.onFinish();
                            LogUtil.log("UploadICActivity", payload.length + "解密前" + new String(payload));
                            // Command 15 is decrypted like 6 and 8. parsePwdVersion then turns the
                            // result into a map whose pwdVersion entry SetPasswordResultRunnable
                            // checks.
                            final byte[] decrypted = this.activity.cppInterface.PxDesDecrypt(new String(this.activity.connectIdBytes), payload);
                            LogUtil.log("UploadICActivity", decrypted.length + "解密后" + new String(decrypted));
                            this.activity.sendAck(command, bluetoothGatt);
                            ((Activity)this.activity.context).runOnUiThread(new SetPasswordResultRunnable(this, BleProtocol.parsePwdVersion(decrypted)));
                            return;
                        }
                    }
                    return;
                }
            } else {
                LogUtil.log("UploadICActivity", "数据错误，收到包长度大于总包长度！");
                // An overlong packet clears retryPending without clearing packets, so the next
                // 0x5A packet starts a fresh frame with a new list.
                this.activity.retryPending = false;
            }
        } else {
            // Reached when a packet without the 0x5A header arrives while no reassembly is
            // pending.
            LogUtil.log("UploadICActivity", "错误信息！");
        }
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        try {
            LogUtil.log("UploadICActivity", new String(bluetoothGattCharacteristic.getValue()));
            // The written value is compared as text with the query frames for commands 2, 6, 8 and
            // 15 to tell which write has just completed.
            if (new String(bluetoothGattCharacteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(2)))) {
                LogUtil.log("UploadICActivity", "2");
                // After the command-2 query write, tabType 1 calls sendCardTime and any other
                // value calls sendDeleteCard. In both cases sendFirstChunk then starts the next
                // write.
                if (this.activity.tabType == 1) {
                    this.activity.sendCardTime();
                } else {
                    this.activity.sendDeleteCard();
                }
                this.activity.sendFirstChunk(bluetoothGatt);
            } else if (new String(bluetoothGattCharacteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(6)))) {
                // Writes that match the query frames for 6, 8 or 15 close the shared static
                // bleHelper.
                UploadICActivity.bleHelper.close();
            } else if (new String(bluetoothGattCharacteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(8)))) {
                UploadICActivity.bleHelper.close();
            } else if (new String(bluetoothGattCharacteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(15)))) {
                UploadICActivity.bleHelper.close();
            } else {
                // Send the rest of the payload in packets of at most 20 bytes
                final int s = this.activity.payloadLength - this.activity.chunkSize;
                LogUtil.log("UploadICActivity", "s = " + s);
                // chunkSize is the offset already sent and payloadLength the total, so s is what
                // remains. Example: payloadLength 45 with chunkSize 20 leaves s = 25, which sends
                // 20 bytes, then 5, and then s = 0 ends the sequence.
                if (s <= 0) {
                    // Both fields become -1, so s is 0 on any later write completion and nothing
                    // more is sent.
                    this.activity.payloadLength = -1;
                    this.activity.chunkSize = -1;
                    LogUtil.log("UploadICActivity", "所有包已发完！");
                    return;
                }
                final byte[] array;
                if (s > 20) {
                    array = new byte[20];
                    for (int i = 0; i < 20; ++i) {
                        array[i] = this.activity.payload[this.activity.chunkSize + i];
                    }
                    this.activity.chunkSize += 20;
                } else {
                    array = new byte[s];
                    for (int j = 0; j < s; ++j) {
                        array[j] = this.activity.payload[this.activity.chunkSize + j];
                    }
                    this.activity.chunkSize += s;
                }
                // Each piece is written to characteristic 5B4C0002 of service 5B4C0001. A
                // completed write reaches this method again and continues from the updated
                // chunkSize.
                final BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(UUID.fromString("5B4C0001-25B2-47F7-AFF5-1B5AF26968B6")).getCharacteristic(UUID.fromString("5B4C0002-25B2-47F7-AFF5-1B5AF26968B6"));
                characteristic.setValue(array);
                UploadICActivity.bleHelper.writeCharacteristic(characteristic);
            }
        }
        catch (Exception ex) {
            // Any exception here, such as a missing service, is only printed, and that stops the
            // chunk sequence.
            ex.printStackTrace();
        }
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt bluetoothGatt, final BluetoothGattDescriptor bluetoothGattDescriptor) {
        // A finished descriptor write stops the timer and sends auth packet 1, which opens the
        // command exchange.
        this.activity.waitingReply = false;
        this.activity.timer.onFinish();
        this.activity.sendAuthPacket(1, bluetoothGatt);
    }
}
