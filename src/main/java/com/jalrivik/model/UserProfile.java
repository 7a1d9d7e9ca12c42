package com.jalrivik.model;

public class UserProfile {

    private String remark;
    private String name;
    private String avatar;
    private String mobile;
    private int gender;
    private String email;
    private String address;
    private String city;
    private String province;
    private String district;
    private String street;
    private String zipCode;
    private String bank;
    private String account;
    private String holder;
    private int age;
    private int level;
    private String signature;
    private String bio;

    public UserProfile() {
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setHolder(String holder) {
        this.holder = holder;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
