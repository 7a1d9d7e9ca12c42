package com.jalrivik.util.ble;

import java.util.List;

/**
 * 扫描结束回调：是否找到目标设备，以及扫到的设备
 */
public interface BLEScanCallBack {
    void onCallBack(boolean success, List<BLEScanBean> beans);
}
