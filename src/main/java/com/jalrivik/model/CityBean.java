package com.jalrivik.model;

import com.jalrivik.util.PinyinUtil;

/**
 * A city of the city list: its name and the pinyin it sorts and indexes under.
 */
public class CityBean implements Comparable<CityBean> {
    private String name;
    private String pinyin;

    public CityBean(String name) {
        this.name = name;
        this.pinyin = PinyinUtil.toPinyinAbbreviation(name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(CityBean other) {
        return pinyin.compareTo(other.pinyin);
    }
}
