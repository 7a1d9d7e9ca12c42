package com.jalrivik.model;

public class ListBean {

    private int tab;
    private int image;
    private String name;
    private int num;
    private String content;

    public ListBean() {
    }

    /** A console tile: its name, text, icon, the tab code its screen switches on, and a count (0 for none). */
    public ListBean(String name, String content, int image, int tab, int num) {
        this.name = name;
        this.content = content;
        this.image = image;
        this.tab = tab;
        this.num = num;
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
