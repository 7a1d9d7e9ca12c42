package com.jalrivik.chartview;

public class ChartInfoBean {

    private int data;
    private int color;
    private String name;

    public ChartInfoBean() {
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
