/*
 * Carries a name and two int counts, a total and an in-use figure, through getters and setters;
 * nothing checks one against the other, and the package-private fields start at null and zero.
 */
package com.jalrivik.chartview;

public class RoomInfoBean {
    /**
     * 存活的空间名称
     * */
    String name;
    /**
     * 存活的空间总数
     * */
    int allroom;
    /**
     * 使用中的空间数
     * */
    int userroom;

    public int getUserroom() {
        return userroom;
    }

    public void setUserroom(int userroom) {
        this.userroom = userroom;
    }

    public int getAllroom() {
        return allroom;
    }

    public void setAllroom(int allroom) {
        this.allroom = allroom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
