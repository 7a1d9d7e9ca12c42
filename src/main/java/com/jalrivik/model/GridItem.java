package com.jalrivik.model;

public class GridItem {

    private int iconRes;
    private String title;
    private int type;

    public GridItem() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
