/*
 * Mutable holder for nine int values, each read and written only through its own getter and
 * setter, with no checks on what is stored.
 */
package com.jalrivik.chartview;

public class CollectInfoBean {

    /**
     * All fields are primitive ints, so each reads 0 until set and an unset value cannot be told
     * apart from a real zero.
     */
    private int mjkcardcount;
    private int roomno;
    private int userno;
    private int mjkcardno;
    private int mobileno;
    private int mobilegrant;
    private int packageno;
    private int mjkusermobile;
    private int mobilecardno;

    public int getMjkcardcount() {
        return mjkcardcount;
    }

    public void setMjkcardcount(int mjkcardcount) {
        this.mjkcardcount = mjkcardcount;
    }

    public int getRoomno() {
        return roomno;
    }

    public void setRoomno(int roomno) {
        this.roomno = roomno;
    }

    public int getUserno() {
        return userno;
    }

    public void setUserno(int userno) {
        this.userno = userno;
    }

    public int getMjkcardno() {
        return mjkcardno;
    }

    public void setMjkcardno(int mjkcardno) {
        this.mjkcardno = mjkcardno;
    }

    public int getMobileno() {
        return mobileno;
    }

    public void setMobileno(int mobileno) {
        this.mobileno = mobileno;
    }

    public int getMobilegrant() {
        return mobilegrant;
    }

    public void setMobilegrant(int mobilegrant) {
        this.mobilegrant = mobilegrant;
    }

    public int getPackageno() {
        return packageno;
    }

    public void setPackageno(int packageno) {
        this.packageno = packageno;
    }

    public int getMjkusermobile() {
        return mjkusermobile;
    }

    public void setMjkusermobile(int mjkusermobile) {
        this.mjkusermobile = mjkusermobile;
    }

    public int getMobilecardno() {
        return mobilecardno;
    }

    public void setMobilecardno(int mobilecardno) {
        this.mobilecardno = mobilecardno;
    }
}
