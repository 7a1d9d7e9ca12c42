package com.jalrivik.model;

public class SortableName {

    private String name;
    private String sortKey;

    public SortableName() {
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }
}
