package com.jalrivik.model;

import java.util.List;

public class FloorBean {

    private String name;
    private List<RoomBean> rooms;

    public FloorBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }
}
