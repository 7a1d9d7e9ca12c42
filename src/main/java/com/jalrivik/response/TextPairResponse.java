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

    /** The group id is kept as the key. */
    public String getGroupId() {
        return key;
    }

    public void setGroupId(String groupId) {
        this.key = groupId;
    }

    /** The group name is kept as the value. */
    public void setGroupName(String groupName) {
        this.value = groupName;
    }
}
