package com.jalrivik.bean;

public class CSMenuItem {

    private int type;

    public CSMenuItem() {
    }

    public int getType() {
        return type;
    }
}
