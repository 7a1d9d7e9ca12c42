/*
 * Holds a single public userId string, which stays null until assigned.
 */
package com.jalrivik.model;

public class OCRRegistrationBean {

    public String userId;
}
