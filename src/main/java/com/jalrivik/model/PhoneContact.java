package com.jalrivik.model;

public class PhoneContact {

    private String name;
    private String phone;

    public PhoneContact() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
