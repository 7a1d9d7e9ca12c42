/*
 * Holds carousel ad flags: two global flags sit on the outer object, and each organization's
 * banner and close-door flags sit in statusArray.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.List;

public class AdStatusBean implements  Serializable{

    // startupStatus：启动页轮播图广告状态 0 禁用 1 启用
    //    bannerStatus：首页轮播图广告状态，参数描述参考startupStatus
    //    openDoorStatus：开门页轮播图广告状态，参数描述参考startupStatus
    //    closeDoorStatus：关门页轮播图广告状态，参数描述参考startupStatus

    public int openDoorStatus;
    public int  startupStatus;
    public    List<StatusArrayBean> statusArray;

    /**
     * This class is Serializable so that statusArray entries can be written out with the outer
     * object.
     */
    public static class StatusArrayBean  implements Serializable {
        public String orgId;
        public int bannerStatus;
        public int closeDoorStatus;
    }
}
