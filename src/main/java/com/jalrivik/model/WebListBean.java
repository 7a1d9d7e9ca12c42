package com.jalrivik.model;

public class WebListBean {

    private String url;
    private String title;
    private String content;
    private String imgUrl;

    public WebListBean() {
    }

    public WebListBean(String title, String content, String url, String imgUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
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
