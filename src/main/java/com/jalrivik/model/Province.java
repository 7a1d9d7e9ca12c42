package com.jalrivik.model;

/** The province AreaXmlHandler builds; the same thing as ProvinceModel. */
public class Province extends ProvinceModel {

    public Province() {
    }
}
