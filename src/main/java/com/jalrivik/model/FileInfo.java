package com.jalrivik.model;

public class FileInfo {

    private String path;
    private String label;
    private int size;
    private String fileName;

    public FileInfo() {
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }
}
