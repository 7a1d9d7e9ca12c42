package com.jalrivik.model;

import java.util.ArrayList;
import java.util.Map;

public class EntryInfo {

    private int total;
    private int current;
    private ArrayList<Map<String,String>> itemList;

    public EntryInfo() {
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setItemList(ArrayList<Map<String,String>> itemList) {
        this.itemList = itemList;
    }
}
