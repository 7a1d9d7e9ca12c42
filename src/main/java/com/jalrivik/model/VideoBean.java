/*
 * Describes one monitoring video device linked to a lock: its ids, name, peer-to-peer ids, login
 * name and password, an image path and two int type codes. The single constructor takes every
 * value, and each field then has a plain getter and setter with no checks. It is Serializable, and
 * all its fields are Strings or ints.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class VideoBean implements Serializable {

    /**
     * Links the device to a lock; the constructor fills it first and setLockId replaces it.
     */
    String lockId;

    //监控设备Id //设备标识
    String videoId;

    //监控设备名称 //设备标签
    String videoname;

    //P2P设备ID
    String videouuid;

    //P2PcID
    String videocid;

    //用户名
    String videousername;

    //密码
    String videopsw;

    //视频图片
    String imagedir;

    //存储类型
    int svtype;

    //索引分组
    int sitype;


    /**
     * The only constructor, and there is no no-arg one, so every creator must supply all ten
     * values. The first eight arguments are all Strings, so a swapped order compiles silently.
     */
    public VideoBean(String lockId, String videoId, String videoname, String videouuid, String videocid, String videousername, String videopsw, String imagedir, int svtype, int sitype) {
        this.lockId = lockId;
        this.videoId = videoId;
        this.videoname = videoname;
        this.videouuid = videouuid;
        this.videocid = videocid;
        this.videousername = videousername;
        this.videopsw = videopsw;
        this.imagedir = imagedir;
        this.svtype = svtype;
        this.sitype = sitype;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideouuid() {
        return videouuid;
    }

    public void setVideouuid(String videouuid) {
        this.videouuid = videouuid;
    }

    public String getVideocid() {
        return videocid;
    }

    public void setVideocid(String videocid) {
        this.videocid = videocid;
    }

    public String getVideousername() {
        return videousername;
    }

    public void setVideousername(String videousername) {
        this.videousername = videousername;
    }

    public String getVideopsw() {
        return videopsw;
    }

    public void setVideopsw(String videopsw) {
        this.videopsw = videopsw;
    }

    public String getImagedir() {
        return imagedir;
    }

    public void setImagedir(String imagedir) {
        this.imagedir = imagedir;
    }

    public int getSvtype() {
        return svtype;
    }

    /**
     * Stores any int given; this class puts no limit on the range of svtype or sitype.
     */
    public void setSvtype(int svtype) {
        this.svtype = svtype;
    }

    public int getSitype() {
        return sitype;
    }

    public void setSitype(int sitype) {
        this.sitype = sitype;
    }


}
