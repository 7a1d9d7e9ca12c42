package com.jalrivik.model;

import java.util.ArrayList;

public class Province {

    private String name;
    private ArrayList<CityModel> cityList;

    public Province() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityModel> cityList) {
        this.cityList = cityList;
    }
}
