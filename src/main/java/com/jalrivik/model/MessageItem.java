package com.jalrivik.model;

public class MessageItem {

    private String messageId;
    private long time;
    private String lockgrantId;
    private String taskId;
    private String lockId;
    private String content;
    private int type;

    public MessageItem() {
    }

    public MessageItem(String messageId, long time, String lockgrantId, String taskId, String lockId, String content, int type) {
        this.messageId = messageId;
        this.time = time;
        this.lockgrantId = lockgrantId;
        this.taskId = taskId;
        this.lockId = lockId;
        this.content = content;
        this.type = type;
    }
}
