package com.jalrivik.model;

public class FileItem {

    private String fileTimestamp;
    private String fileUrl;
    private String imageType;
    private String fileName;
    private String type;
    private String time;
    private String imageUrl;
    private String key;

    public FileItem() {
    }

    public void setFileTimestamp(String fileTimestamp) {
        this.fileTimestamp = fileTimestamp;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }
}
