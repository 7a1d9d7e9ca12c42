package com.jalrivik.model;

import android.graphics.Bitmap;

import com.jalrivik.util.PinyinUtil;

/**
 * A phone-book contact: name, number and photo. Contacts sort by the pinyin of the name.
 */
public class MailContact implements Comparable<MailContact> {
    private String name;
    private String phoneNum;
    private Bitmap photo;

    public MailContact(String name, String phoneNum, Bitmap photo) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    @Override
    public int compareTo(MailContact other) {
        return PinyinUtil.toPinyinAbbreviation(name == null ? "" : name)
                .compareTo(PinyinUtil.toPinyinAbbreviation(other.name == null ? "" : other.name));
    }
}
