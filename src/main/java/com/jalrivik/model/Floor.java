package com.jalrivik.model;

import java.util.List;

public class Floor {

    private String floor;
    private List<RoomBean> rooms;

    public Floor() {
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }
}
