/*
 * Handles GATT callbacks for a lock device over three characteristics in service 6e400001: it
 * parses notification frames, reassembles long ones and drives the outgoing side one write at a
 * time. A frame is a 0x5a start byte, a length byte, a command byte, a body and a one-byte
 * checksum. Frames longer than 20 bytes arrive over several notifications and are rebuilt using
 * reassembly state kept on VideoOpenLockService. The key that command 4 leaves in
 * service.connectIdBytes decrypts the bodies of commands 12, 162 and 15, so command 4 must be
 * handled first. Write completions either start the next exchange step or send the rest of
 * service.commandBytes in 20-byte chunks, one per callback.
 */
package com.jalrivik.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.os.Bundle;

import cn.itcast.login.CppInterface;

import com.jalrivik.util.BleConnector;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.BleUtil;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙读写数据回调
 */
class BleDataHandler implements BleConnector.GattDataListener {

    /**
     * Shared service state that this handler reads and changes directly: reassembly fields, reply
     * timer, session key, open type and time, and the outgoing command buffer.
     */
    private final VideoOpenLockService service;

    BleDataHandler(VideoOpenLockService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // Read results are only logged; nothing here uses the value that was read.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            LogUtil.log(VideoOpenLockService.TAG, "读取BLE终端数据回调");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0) {
            LogUtil.log(VideoOpenLockService.TAG, "错误信息！");
            return;
        }
        LogUtil.log(VideoOpenLockService.TAG, "BLE终端数据改变通知回调" + new String(data));

        //拼接起始位
        byte start = data[0];
        // A new frame is parsed only when no multi-packet frame is in progress, the start byte is
        // 0x5a and there are at least 4 bytes (start, length, command, checksum); while stopped is
        // true every notification goes to the continuation branch, even one starting with 0x5a.
        if (!service.stopped && start == (byte) 0x5a && data.length >= 4) {
            //数据总长度
            int len = data[1] & 0xff;
            LogUtil.log(VideoOpenLockService.TAG, len + "," + data.length);
            // 多包处理
            if (len + 2 > 20) {
                // The code treats len + 2 as the full frame size, so len 30 gives 32 bytes, which
                // needs more than one 20-byte notification; lastError holds the expected total,
                // lastStatus the bytes received so far, and packetQueue the pieces in arrival
                // order.
                service.lastError = len + 2;
                service.stopped = true;
                //存放总数据
                service.packetQueue = new ArrayList<>();
                service.packetQueue.add(data);
                service.lastStatus = data.length;
            } else {
                // Single-packet frame: the body is bytes 3 to length-2, so a 4-byte frame has an
                // empty body.
                service.stopped = false;
                //得到命令码
                byte cmdcode = data[2];
                //校验码
                byte code = data[data.length - 1];
                //保存消息体
                byte[] msgbuf = new byte[data.length - 4];

                for (int i = 0; i < msgbuf.length; i++) {
                    msgbuf[i] = data[i + 3];
                }
                // Sum of every byte except the checksum, mod 256; Java's signed bytes and signed %
                // still give the same low 8 bits after the (byte) cast, e.g. 5a 02 04 sums to
                // 0x60, so the frame 5a 02 04 60 passes.
                int sum = 0;
                for (int i = 0; i < data.length - 1; i++) {
                    sum = (sum + data[i]) % 256;
                }
                //校验码验证通过，读取成功
                if (code == (byte) sum) {
                    // Masking with 0xff makes command bytes above 127 match as unsigned values,
                    // e.g. 0xa2 matches case 162.
                    switch (0xff & cmdcode) {
                        case 4:
                            // Marks the awaited reply as received and calls the timer's onFinish
                            // directly; commands 12 and 162 do the same.
                            service.waitingReply = false;
                            service.timer.onFinish();
                            //协商密钥
                            String macpw = BleProtocol.formatMac(service.uniqueIdentity);
                            // The decrypted body becomes the session key; later commands pass it
                            // as a String to PxDesDecrypt.
                            service.connectIdBytes = CppInterface.a().PxSelfDecrypt(macpw, msgbuf);
                            // 只记录长度，不把密钥写进日志
                            LogUtil.log(VideoOpenLockService.TAG, "解密后" + service.connectIdBytes.length);
                            //发送下一指令响应
                            service.sendAck(cmdcode, gatt);
                            break;

                        case 12:
                            //清除计时器
                            service.waitingReply = false;
                            service.timer.onFinish();
                            //去反馈包检查系统对时
                            byte[] timestampData = msgbuf;
                            LogUtil.log(VideoOpenLockService.TAG, timestampData.length + "解密前" + new String(timestampData));
                            // Needs connectIdBytes from command 4; the decoded header value is
                            // only logged and does not change what is sent next.
                            byte[] decode = CppInterface.a().PxDesDecrypt(new String(service.connectIdBytes), timestampData);
                            LogUtil.log(VideoOpenLockService.TAG, decode.length + "解密后" + new String(decode));
                            int result = BleProtocol.parseHeaderInt(decode);
                            //检查系统对时
                            LogUtil.log(VideoOpenLockService.TAG, "系统对时的返回值" + result);
                            service.sendAck(cmdcode, gatt);
                            break;

                        case 162:
                            service.waitingReply = false;
                            service.timer.onFinish();

                            LogUtil.log(VideoOpenLockService.TAG, msgbuf.length + "解密前" + new String(msgbuf));
                            byte[] pwdinfo = CppInterface.a().PxDesDecrypt(new String(service.connectIdBytes), msgbuf);
                            LogUtil.log(VideoOpenLockService.TAG, pwdinfo.length + "解密后" + new String(pwdinfo));
                            // parseTypeTime must return numeric "type" and "time" entries;
                            // otherwise parseInt throws here, before the ack is sent and outside
                            // the try below.
                            Map<String, String> m = BleProtocol.parseTypeTime(pwdinfo);
                            service.openType = Integer.parseInt(m.get("type"));
                            service.openTime = Integer.parseInt(m.get("time"));
                            LogUtil.log(VideoOpenLockService.TAG, service.openTime + "申请开门" + service.openType);
                            //发送回复打开响应
                            service.sendAck(cmdcode, gatt);
                            // Runs after the ack: listeners get action.updateVideoOpen with
                            // OprCode set to the open type, and only type 2 uploads an open record
                            // with openTime; exceptions here are printed and do not undo the ack.
                            try {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("action.updateVideoOpen");
                                Bundle bundle = new Bundle();
                                bundle.putInt("OprCode", service.openType);
                                broadcastIntent.putExtras(bundle);
                                service.context.sendBroadcast(broadcastIntent);
                                //上传开锁记录
                                if (service.openType == 2) {
                                    service.uploadLockRecord(service.openTime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 171:
                            // Commands 171 and 172 are only logged: no ack is sent and the timer
                            // is left alone.
                            String fromapp = new String(msgbuf);
                            LogUtil.log(VideoOpenLockService.TAG, "设备确认回包,命令码 = " + fromapp);
                            break;
                        case 172:
                            int fromanping = BleProtocol.parseHexInt(msgbuf);
                            LogUtil.log(VideoOpenLockService.TAG, "设备确认回包,命令码 = " + Integer.toHexString(fromanping));
                            break;
                    }
                } else {
                    // A checksum mismatch drops the frame without an ack, so the device gets no
                    // reply.
                    LogUtil.log(VideoOpenLockService.TAG, "效验码不正确！");
                }
            }

        } else if (service.stopped) {
            // The length is added before the check, e.g. expected 32 with 20 already received: a
            // 12-byte packet makes 32 and completes the frame, but a 15-byte packet makes 35 and
            // goes to the error branch.
            service.lastStatus += data.length;
            if (service.lastError >= service.lastStatus) {
                service.packetQueue.add(data);
                LogUtil.log(VideoOpenLockService.TAG, "此包长度 = " + data.length);
                if (service.lastError == service.lastStatus) {
                    //存放总数据
                    byte[] packetBuf = new byte[service.lastStatus];
                    int offset = 0;
                    for (int i = 0; i < service.packetQueue.size(); i++) {
                        byte[] buf = service.packetQueue.get(i);
                        for (int j = 0; j < buf.length && offset < packetBuf.length; j++) {
                            packetBuf[offset++] = buf[j];
                        }
                    }
                    LogUtil.log(VideoOpenLockService.TAG, "最后一包,总长 = " + packetBuf.length);
                    service.stopped = false;
                    // Same layout and checksum rule as a single-packet frame.
                    byte cmdcode = packetBuf[2];
                    byte code = packetBuf[packetBuf.length - 1];
                    byte[] msgbuf = new byte[packetBuf.length - 4];
                    for (int i = 0; i < msgbuf.length; i++) {
                        msgbuf[i] = packetBuf[i + 3];
                    }
                    int sum = 0;
                    for (int i = 0; i < packetBuf.length - 1; i++) {
                        sum = (sum + packetBuf[i]) % 256;
                    }
                    //判断校验码
                    if (code == (byte) sum) {
                        LogUtil.log(VideoOpenLockService.TAG, Integer.toHexString(cmdcode) + "命令码 = " + cmdcode);
                        // Unlike the single-packet switch, this one uses the signed byte, which is
                        // enough for commands 2 and 15.
                        switch (cmdcode) {
                            case 2:   //用户列表维护
                                // handleResponse gets the raw body and the ack follows; this
                                // command does not stop the timer.
                                service.handleResponse(msgbuf);
                                //发送ACK确认指令
                                service.sendAck(cmdcode, gatt);
                                break;
                            case 15:    //修改开门密码
                                service.waitingReply = false;
                                service.timer.onFinish();
                                LogUtil.log(VideoOpenLockService.TAG, msgbuf.length + "解密前" + new String(msgbuf));
                                byte[] pwdinfo = CppInterface.a().PxDesDecrypt(new String(service.connectIdBytes), msgbuf);
                                LogUtil.log(VideoOpenLockService.TAG, "解密后" + pwdinfo.length);
                                Map<String, String> info = BleProtocol.parsePwdInfo(pwdinfo);
                                // The decrypted pwdVersion must equal service.pwdTimestamp to be
                                // acked; on a mismatch the connection is closed and a "password
                                // change failed" message is broadcast.
                                if (Integer.parseInt(info.get("pwdVersion")) == service.pwdTimestamp) {
                                    service.sendAck(cmdcode, gatt);
                                } else {
                                    LogUtil.log(VideoOpenLockService.TAG, "修改密码失败");
                                    service.bleHelper.close();
                                    BleUtil.broadcastVideoOpenMessage("修改密码失败,请重新开门！", service.context);
                                }
                        }
                    } else {
                        LogUtil.log(VideoOpenLockService.TAG, "效验码不正确！");
                    }
                }
            } else {
                // Overflow abandons the partial frame: stopped is cleared, so the next 0x5a packet
                // starts a new frame.
                LogUtil.log(VideoOpenLockService.TAG, "数据错误，收到包长度大于总包长度！");
                service.stopped = false;
            }
        } else {
            // Reached when no reassembly is in progress and the packet lacks the 0x5a start byte
            // or is shorter than 4 bytes.
            LogUtil.log(VideoOpenLockService.TAG, "错误信息！");
        }
    }

    /**
     * Decides the next step by comparing the written value as a String with the query frames for
     * 2, 12, 15 and 162; any other value means a command chunk just finished.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        //发送数据回调
        try {
            LogUtil.log(VideoOpenLockService.TAG, new String(characteristic.getValue()));
            if (new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(2)))) {
                // A valid stored time skips time sync and starts sending the command; otherwise
                // the time sync frame goes out first.
                if (!DateUtil.isTimestampInvalid(service.context, service.lockInfo)) {
                    service.writeFirstChunk(gatt);
                } else {//需要对时,发送系统对时帧
                    service.sendTimeSync(gatt);
                }
            } else if (new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(12)))) {
                service.sendLockIfNeeded(); //补发开锁记录
                service.writeFirstChunk(gatt);
            } else if (new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(15)))) {
                LogUtil.log(VideoOpenLockService.TAG, "回包修改开锁密码");
                service.sendOpenDoorCommand();
                service.writeFirstChunk(gatt);
            } else if (new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(162)))) {
                //断开连接
                service.bleHelper.close();
            } else {
                //获取剩余长度
                int curLength = service.commandLength - service.chunkSize;
                // Remaining bytes = commandLength - chunkSize, e.g. 45 and 20 leave 25, so bytes
                // 20-39 go now and chunkSize becomes 40; the next callback sends bytes 40-44 and
                // the one after resets both to -1, which leaves 0 remaining.
                if (curLength > 0) {
                    byte[] value;
                    if (curLength > 20) {
                        value = new byte[20];
                        for (int i = 0; i < 20; i++) {
                            value[i] = service.commandBytes[service.chunkSize + i];
                        }
                        service.chunkSize += 20;
                    } else {
                        value = new byte[curLength];
                        for (int i = 0; i < curLength; i++) {
                            value[i] = service.commandBytes[service.chunkSize + i];
                        }
                        service.chunkSize += curLength;
                    }
                    // Each chunk goes to characteristic 6e400002; its write completion calls this
                    // method again to send the next chunk.
                    BluetoothGattCharacteristic w_chara = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")).getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
                    w_chara.setValue(value);
                    service.bleHelper.writeCharacteristic(w_chara);
                } else {
                    //已经发送完命令，复位
                    service.commandLength = -1;
                    service.chunkSize = -1;
                    LogUtil.log(VideoOpenLockService.TAG, "所有包已发完！");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing service or characteristic, is only printed and
            // stops the chunk chain.
            e.printStackTrace();
        }
    }

    /**
     * When a descriptor write completes, the reply wait started in GattServiceCallback ends and
     * auth packet 1 is sent.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        service.waitingReply = false;
        service.timer.onFinish();
        service.sendAuthPacket(1, gatt);
    }
}
