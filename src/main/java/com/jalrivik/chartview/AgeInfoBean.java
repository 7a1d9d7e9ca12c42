package com.jalrivik.chartview;

/**
 * Holds a user count paired with an age text string, exposed through plain getters and setters
 * that store values as given.
 */
public class AgeInfoBean {
    int usercount;
    String ageext;

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public String getAgeext() {
        return ageext;
    }

    public void setAgeext(String ageext) {
        this.ageext = ageext;
    }
}
