package com.jalrivik.model;

public class GridItem {

    private int iconRes;
    private String title;

    public GridItem() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
