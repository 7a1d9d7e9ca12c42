/*
 * Response holding a list of FloorBean under floors; the list stays null until setFloors is
 * called.
 */
package com.jalrivik.response;

import com.jalrivik.model.FloorBean;

import java.util.List;

public class ResRoomList extends ResponseBase {


    private List<FloorBean> floors;

    public List<FloorBean> getFloors() {
        return floors;
    }

    public void setFloors(List<FloorBean> floors) {
        this.floors = floors;
    }
}
