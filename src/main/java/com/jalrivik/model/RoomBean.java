/*
 * Describes one room: its building unit, its room label, its display, type, use and rental codes,
 * its number and sort order, and its quota counts. It can also hold a package id and name, and
 * occupant data in either string or list form. Four constructors fill growing sets of fields: the
 * 9-argument one has no id, the 15-argument one adds id, order and quotas, the 18-argument one
 * adds occupant data as single strings, and the 19-argument one adds it as lists plus a
 * lock-status list. getRoomName, getRoomId and getUnitName read the same fields as getRoom, getId
 * and getFloor.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomBean implements Serializable {
//楼栋	floor
//房间号	room
//是否显示（0显示 1不显示）	roomshowstate
//房间类型（0自用 1出租）	roomtype
//房间用途（0卧室 1厨房 2卫生间 3客厅 4房主客房 5其他）	roomuse
//房间用途-其他	roomuseother
//租客Id（数字--租客Id）	roomuser
//租赁状态（0未租赁 1已租赁）	roomstate
//房间编号（数字--房间编号）	roomno
//房间排序（0之后-小到大排列）	roomorder
//数据类型（数字--一般默认0）	recordnum
//分给租客名额（数字）（有几名租客）	grantnum
//分给陪同名额（数字）	follownum
//分给注册名额（数字）	signnum


    int grantnum;
    /**
     * Holds the unit label as text; getUnitName and getFloor both return it unchanged.
     */
    String  floor;
    int roomstate;
    int follownum;
    int signnum;
    String room;
    String roomuseother;
    String id;
    String roomno;
    int roomorder;
    int recordnum;
    int roomshowstate;
    int roomtype;
    int roomuse;

    /**
     * No constructor sets lockpackageId, so it stays null until setLockpackageId is called.
     */
    String lockpackageId ;
    int roomuser;
    /**
     * Starts as "" so getLockpackagename returns "" rather than null; no constructor sets it.
     */
    String lockpackagename = "";



    /**
     * hzgrantid is set by the 18- and 19-argument constructors. useridstr and photostr are set
     * only by the 18-argument one, so they are null for beans built any other way unless a setter
     * fills them.
     */
    String  hzgrantid;
    String  useridstr;
    String  photostr;

    /**
     * The list forms are set only by the 19-argument constructor or by their setters. The
     * reference is stored as given, so later changes to the caller's list show up here, and the
     * reverse holds too. Because the class is Serializable, the elements must stay serializable.
     */
    ArrayList<String> useridstrs;
    ArrayList<String> photostrs;

    /**
     * Null unless the 19-argument constructor or setLockstatus supplied a list. Its elements are
     * boxed Integers, so an element can itself be null.
     */
    ArrayList<Integer> lockstatus;



    /**
     * Sets room to "" so getRoom and getRoomName return "" rather than null. Every other field
     * stays null or 0, except lockpackagename, which is "".
     */
    public RoomBean() {
        this.room = "";
    }

    /**
     * Sets no id, so getId and getRoomId return null. roomorder, recordnum and the three quota
     * counts stay 0.
     */
    public RoomBean(String  floor,String room, int roomshowstate, int roomtype, int roomuse, String roomuseother, int roomuser, int roomstate, String roomno) {
        this.floor = floor;
        this.room = room;
        this.roomshowstate = roomshowstate;
        this.roomtype = roomtype;
        this.roomuse = roomuse;
        this.roomuseother = roomuseother;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomno = roomno;
    }

    /**
     * Sets every numeric field and the id, but leaves the occupant strings, the lists, the package
     * fields and hzgrantid null.
     */
    public RoomBean(String id,String floor, String room, int roomshowstate, int roomtype, int roomuse, String roomuseother, int roomuser, int roomstate, String roomno,int roomorder,int recordnum,int grantnum,int follownum,int signnum) {
        this.id = id;
        this.floor = floor;
        this.room = room;
        this.roomshowstate = roomshowstate;
        this.roomtype = roomtype;
        this.roomuse = roomuse;
        this.roomuseother = roomuseother;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomno = roomno;
        this.roomorder = roomorder;
        this.recordnum = recordnum;
        this.grantnum = grantnum;
        this.follownum = follownum;
        this.signnum = signnum;
    }


    /**
     * Carries occupant data as single strings. useridstrs, photostrs and lockstatus stay null, so
     * readers must use the string getters for beans built this way.
     */
    public RoomBean(String id,String floor, String room, int roomshowstate, int roomtype, int roomuse, String roomuseother, int roomuser, int roomstate, String roomno,int roomorder,int recordnum,int grantnum,int follownum,int signnum,String hzgrantid,String useridstr,String photostr) {
        this.id = id;
        this.floor = floor;
        this.room = room;
        this.roomshowstate = roomshowstate;
        this.roomtype = roomtype;
        this.roomuse = roomuse;
        this.roomuseother = roomuseother;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomno = roomno;
        this.roomorder = roomorder;
        this.recordnum = recordnum;
        this.grantnum = grantnum;
        this.follownum = follownum;
        this.signnum = signnum;
        this.hzgrantid = hzgrantid;
        this.useridstr = useridstr;
        this.photostr = photostr;
    }
    /**
     * Carries occupant data as lists. useridstr and photostr stay null, so readers must use the
     * list getters for beans built this way. The three lists are stored by reference.
     */
    public RoomBean(String id,String floor, String room, int roomshowstate, int roomtype, int roomuse, String roomuseother, int roomuser, int roomstate, String roomno,int roomorder,int recordnum,int grantnum,int follownum,int signnum,String hzgrantid,ArrayList<String> useridstrs,ArrayList<String> photostrs,ArrayList<Integer> lockstatus) {
        this.id = id;
        this.floor = floor;
        this.room = room;
        this.roomshowstate = roomshowstate;
        this.roomtype = roomtype;
        this.roomuse = roomuse;
        this.roomuseother = roomuseother;
        this.roomuser = roomuser;
        this.roomstate = roomstate;
        this.roomno = roomno;
        this.roomorder = roomorder;
        this.recordnum = recordnum;
        this.grantnum = grantnum;
        this.follownum = follownum;
        this.signnum = signnum;
        this.hzgrantid = hzgrantid;
        this.useridstrs = useridstrs;
        this.photostrs = photostrs;
        this.lockstatus = lockstatus;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getRoomshowstate() {
        return roomshowstate;
    }

    public void setRoomshowstate(int roomshowstate) {
        this.roomshowstate = roomshowstate;
    }

    public int getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(int roomtype) {
        this.roomtype = roomtype;
    }

    public int getRoomuse() {
        return roomuse;
    }

    public void setRoomuse(int roomuse) {
        this.roomuse = roomuse;
    }

    public String getRoomuseother() {
        return roomuseother;
    }

    public void setRoomuseother(String roomuseother) {
        this.roomuseother = roomuseother;
    }

    public int getRoomuser() {
        return roomuser;
    }

    public void setRoomuser(int roomuser) {
        this.roomuser = roomuser;
    }

    public int getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(int roomstate) {
        this.roomstate = roomstate;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public int getRoomorder() {
        return roomorder;
    }

    public void setRoomorder(int roomorder) {
        this.roomorder = roomorder;
    }

    public int getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(int recordnum) {
        this.recordnum = recordnum;
    }

    public int getGrantnum() {
        return grantnum;
    }

    public void setGrantnum(int grantnum) {
        this.grantnum = grantnum;
    }

    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getSignnum() {
        return signnum;
    }

    public void setSignnum(int signnum) {
        this.signnum = signnum;
    }

    public String getHzgrantid() {
        return hzgrantid;
    }

    public void setHzgrantid(String hzgrantid) {
        this.hzgrantid = hzgrantid;
    }

    public String getUseridstr() {
        return useridstr;
    }

    public void setUseridstr(String useridstr) {
        this.useridstr = useridstr;
    }

    public String getPhotostr() {
        return photostr;
    }

    public void setPhotostr(String photostr) {
        this.photostr = photostr;
    }

    /**
     * Returns the stored list itself, so changing what it returns changes this bean.
     */
    public ArrayList<String> getUseridstrs() {
        return useridstrs;
    }

    public void setUseridstrs(ArrayList<String> useridstrs) {
        this.useridstrs = useridstrs;
    }

    public ArrayList<String> getPhotostrs() {
        return photostrs;
    }

    public void setPhotostrs(ArrayList<String> photostrs) {
        this.photostrs = photostrs;
    }

    public ArrayList<Integer> getLockstatus() {
        return lockstatus;
    }

    public void setLockstatus(ArrayList<Integer> lockstatus) {
        this.lockstatus = lockstatus;
    }



    public String getLockpackageId() {
        return lockpackageId;
    }

    public void setLockpackageId(String lockpackageId) {
        this.lockpackageId = lockpackageId;
    }


    public String getLockpackagename() {
        return lockpackagename;
    }

    public void setLockpackagename(String lockpackagename) {
        this.lockpackagename = lockpackagename;
    }

    /** The room name is room; RoomParser fills it with id and floor. */
    public String getRoomName() {
        return room;
    }

    /**
     * Returns id, the same value as getId; it is null for beans built with the no-arg or
     * 9-argument constructor.
     */
    public String getRoomId() {
        return id;
    }

    /** The unit (楼栋) is floor; "@@@@" marks a package without units. */
    public String getUnitName() {
        return floor;
    }
}
