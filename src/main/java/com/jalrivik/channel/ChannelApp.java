/*
 * Reports a channel check that returns true for every caller.
 */
package com.jalrivik.channel;

/**
 * @description 渠道处理类
 */
public class ChannelApp {

    public static boolean isHuaWei() {
        return true;
    }


}
