package com.jalrivik.util.ble;

/**
 * 设备发来的一帧：命令码与负载（校验已通过）
 */
public class BLEDataBean {
    private byte commandcode;
    private byte[] params;

    public BLEDataBean(byte commandcode, byte[] params) {
        this.commandcode = commandcode;
        this.params = params;
    }

    public byte getCommandcode() {
        return commandcode;
    }

    public byte[] getParams() {
        return params;
    }
}
