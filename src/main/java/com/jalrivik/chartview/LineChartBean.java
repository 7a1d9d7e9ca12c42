package com.jalrivik.chartview;

public class LineChartBean {

    private int data;
    private String name;
    private int color;

    public LineChartBean() {
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
