package com.jalrivik.response;

import com.jalrivik.model.BuildingBean;
import java.util.List;

public class ResBuildingList extends ResponseBase {

    private int totalPages;
    private List<BuildingBean> buildings;

    public ResBuildingList() {
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setBuildings(List<BuildingBean> buildings) {
        this.buildings = buildings;
    }
}
