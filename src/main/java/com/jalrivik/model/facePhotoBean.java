/*
 * Holds one face photo string, set and read only through its getter and setter.
 */
package com.jalrivik.model;

public class facePhotoBean {
    private String facePhoto;

    public String getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }
}
