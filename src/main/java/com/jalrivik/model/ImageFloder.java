package com.jalrivik.model;

public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private int count;
    private String name;

    public ImageFloder() {
    }

    public String getDir() {
        return dir;
    }

    /** The name is the last path segment of dir, e.g. "/所有图片" gives "所有图片". */
    public void setDir(String dir) {
        this.dir = dir;
        this.name = dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }
}
