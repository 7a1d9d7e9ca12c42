package com.jalrivik.model;

public class MsgBean {

    private int type;
    private long time;
    private String content;
    private String messageId;
    private String lockgrantId;
    private String taskId;
    private String lockId;

    public MsgBean() {
    }

    public MsgBean(String messageId, long time, String lockgrantId, String taskId, String lockId, String content, int type) {
        this.messageId = messageId;
        this.time = time;
        this.lockgrantId = lockgrantId;
        this.taskId = taskId;
        this.lockId = lockId;
        this.content = content;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }
}
