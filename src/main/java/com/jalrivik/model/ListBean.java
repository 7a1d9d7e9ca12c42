package com.jalrivik.model;

public class ListBean {

    private int tab;
    private int image;
    private String name;
    private int num;
    private String content;
    private int lock_auth;
    private int waitconfirmnum;

    public ListBean() {
    }

    public ListBean(String p0, String p1, int lock_auth, int p3, int waitconfirmnum) {
        this.lock_auth = lock_auth;
        this.waitconfirmnum = waitconfirmnum;
    }

    public int getTab() {
        return tab;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }
}
