/*
 * Extends CountryModel with a per-instance sort token and sort letters.
 */
package com.jalrivik.model;

public class CountrySortModel extends CountryModel {

    public CountrySortModel(String name, String number, String sKey) {
        super(name, number, sKey);

    }

    /**
     * Field initializers run after the super constructor, so each instance gets its own token.
     * sortLetters starts null until assigned.
     */
    public CountrySortToken sortToken = new CountrySortToken();
    public String sortLetters; // 显示数据拼音的首字母
}
