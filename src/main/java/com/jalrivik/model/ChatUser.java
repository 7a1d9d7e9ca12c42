package com.jalrivik.model;

import java.io.Serializable;

public class ChatUser implements Serializable {

    private int score;
    private String account;
    private String userId;
    private String avatar;
    private String nickname;
    private String lockPackageName;
    private String roomName;
    private String phone;
    private String lockGrantId;
    private String signature;
    private int authStatus;

    public ChatUser() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLockPackageName() {
        return lockPackageName;
    }

    public void setLockPackageName(String lockPackageName) {
        this.lockPackageName = lockPackageName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLockGrantId() {
        return lockGrantId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
}
