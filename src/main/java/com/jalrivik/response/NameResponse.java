/*
 * Response carrying a single text value, null until setText runs.
 */
package com.jalrivik.response;

public class NameResponse extends BaseResponse {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
