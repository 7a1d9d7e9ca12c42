package com.jalrivik.model;

import java.util.ArrayList;

public class CityModel extends AddressModel {

    private String name;
    private ArrayList<DistrictModel> districtList;

    public CityModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
