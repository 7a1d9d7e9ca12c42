package com.jalrivik.response;

/**
 * Response with a key and a value; both are null until set.
 */
public class TextPairResponse extends BaseResponse {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
