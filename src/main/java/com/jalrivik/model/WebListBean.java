package com.jalrivik.model;

public class WebListBean {

    private String url;
    private String title;
    private String content;
    private String imgUrl;

    public WebListBean() {
    }

    public WebListBean(String p0, String p1, String p2, String p3) {

    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
