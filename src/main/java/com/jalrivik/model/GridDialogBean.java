package com.jalrivik.model;

public class GridDialogBean {

    private String name;
    private int key;
    private int img;
    private int lockmanage_lock_btn;

    public GridDialogBean() {
    }

    public GridDialogBean(String p0, int lockmanage_lock_btn, int p2) {
        this.lockmanage_lock_btn = lockmanage_lock_btn;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public int getImg() {
        return img;
    }
}
