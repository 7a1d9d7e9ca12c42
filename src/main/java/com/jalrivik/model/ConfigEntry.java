package com.jalrivik.model;

public class ConfigEntry {

    private String name;
    private String value;
    private String key;
    private String[] items;

    public ConfigEntry() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
