package com.jalrivik.response;

import java.util.List;

public class ResTextList extends ResponseBase {

    private List<String> content;

    public ResTextList() {
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
