package com.jalrivik.model;

import java.io.Serializable;

public class UserInfo2 implements Serializable {

    private int score;
    private String city;
    private String name;
    private String address;
    private String zipcode;
    private String website;
    private String title;
    private String email;
    private String hint;
    private String signature;
    private int authStatus;

    public UserInfo2() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHint() {
        return hint;
    }

    /**
     * The chat parsers keep username in zipcode, account in city, photourl in address and mobile
     * in email.
     */
    public String getNickname() {
        return zipcode;
    }

    public String getAccount() {
        return city;
    }

    public String getAvatar() {
        return address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhone() {
        return email;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
}
