package com.jalrivik.util.ble;

import android.bluetooth.BluetoothGatt;

import com.jalrivik.util.LogUtil;

import java.io.ByteArrayOutputStream;

/**
 * 拼接设备通知（0x5A, 长度, 命令码, 负载, 校验和），校验通过后交给回调
 */
public class BLEDataManager {
    private static final String TAG = "BLEDataManager";
    private BLECallBack callBack;
    private ByteArrayOutputStream buffer;
    private int total = -1;

    public BLEDataManager(BLECallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 写入的值是否是对 cmd 的确认帧（5A 03 FF cmd 校验）
     */
    public static boolean isSend(byte[] value, byte cmd) {
        return value != null && value.length == 5 && value[0] == (byte) 0x5A && value[1] == 0x03
                && value[2] == (byte) -1 && value[3] == cmd;
    }

    public void getBLEData(BluetoothGatt gatt, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (total < 0) {
            if (value[0] != (byte) 0x5A || value.length < 2) {
                LogUtil.i(TAG, "错误信息！");
                return;
            }
            total = (value[1] & 0xFF) + 2;
            buffer = new ByteArrayOutputStream();
        }
        buffer.write(value, 0, value.length);
        if (buffer.size() < total) {
            return;
        }
        byte[] frame = buffer.toByteArray();
        boolean whole = frame.length == total;
        total = -1;
        buffer = null;
        if (!whole) {
            LogUtil.i(TAG, "数据错误，收到包长度大于总包长度！");
            return;
        }
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum = (sum + frame[i]) % 256;
        }
        if (frame[frame.length - 1] != (byte) sum) {
            LogUtil.i(TAG, "效验码不正确！");
            return;
        }
        byte[] params = new byte[frame.length - 4];
        System.arraycopy(frame, 3, params, 0, params.length);
        callBack.returnBLEData(gatt, new BLEDataBean(frame[2], params));
    }
}
