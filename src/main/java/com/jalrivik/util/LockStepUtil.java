package com.jalrivik.util;

/**
 * 开门步骤码：开门在哪一步结束，存入 lockstep 表
 */
public class LockStepUtil {
    public static final int LOCK_STEP_OPEN_BLUETOOTH = 1;             // 蓝牙未打开
    public static final int LOCK_STEP_NO_ET = 2;                      // 附近没有设备
    public static final int LOCK_STEP_NO_LOCK = 3;                    // 附近没有可开的锁
    public static final int LOCK_STEP_AUTH_UNREALNAME = 4;            // 需要实名
    public static final int LOCK_STEP_AUTH_LOCKING = 5;               // 权限被锁定
    public static final int LOCK_STEP_AUTH_UNMANEY = 6;               // 未缴费或已过期
    public static final int LOCK_STEP_BLUETOOTH_CONNECT_FIAL = 7;     // 连接失败
    public static final int LOCK_STEP_BLUETOOTH_CONNECT_FIAL_LONG = 8;// 长按开门连接失败
    public static final int LOCK_STEP_SERVER_FIAL = 9;                // 获取服务失败或断开
    public static final int LOCK_STEP_CONNECT_ID_OVERTIME = 10;       // 等待 ConnectID 超时
    public static final int LOCK_STEP_CHANGE_TIME_OVERTIME = 11;      // 对时超时
    public static final int LOCK_STEP_CHANGE_PWD_OVERTIME = 12;       // 改密码超时
    public static final int LOCK_STEP_CHANGE_TIMIMG_OVERTIME = 13;    // 改定时超时
    public static final int LOCK_STEP_CHANGE_IBEACON_OVERTIME = 14;   // 改 iBeacon 超时
    public static final int LOCK_STEP_LOCK_OPEN_OVERTIME = 15;        // 开门超时
    public static final int LOCK_STEP_LOCK_OPEN_FIAL = 16;            // 开门失败
    public static final int LOCK_STEP_LOCK_OPEN_SUCCESS = 17;         // 开门成功
    public static final int LOCK_STEP_PHONE_OPEN_LOG_OVERTIME = 18;   // 取开门记录超时
    public static final int LOCK_STEP_PHONE_OPEN_LOG_SUCCESS = 19;    // 取开门记录成功
    public static final int LOCK_STEP_EC_OPEN_LOG_OVERTIME = 20;      // 取 IC 卡记录超时
    public static final int LOCK_STEP_EC_OPEN_LOG_SUCCESS = 21;       // 取 IC 卡记录成功
}
