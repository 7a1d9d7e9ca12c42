/*
 * Pairs three status codes (1 finished, 2 updating, 3 failed) with two holders: mSound carries a
 * type number and mUnit a progress value, and both start null.
 */
package com.jalrivik.model.eventBus;

public class ProgressEntity {
    // 下载完成
    public static final int IS_FINISH = 1;
    // 正在更新
    public static final int IS_UPDATE_ING = 2;
    // 更新失败
    public static final int IS_FAIL = 3;

    public static class Type{
        // 类型
        public int type;
    }

    public static class MyProgress {
        // 进度
        public int value;
    }

    public Type mSound;
    public MyProgress mUnit;
}
