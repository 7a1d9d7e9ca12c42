package com.jalrivik.model;

public class GridDialogBean {

    private String name;
    private int key;
    private int img;

    public GridDialogBean() {
    }

    /** An entry of a grid dialog: its name, icon and the key the dialog hands back. */
    public GridDialogBean(String name, int img, int key) {
        this.name = name;
        this.img = img;
        this.key = key;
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
