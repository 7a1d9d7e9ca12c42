/*
 * Holds a list of user-live entries in public fields, each with grant, user, contact, room and
 * package data plus certStatus, userType and dr as ints. There are no methods, so callers read and
 * write the fields directly.
 */
package com.jalrivik.model;

import java.util.List;

public class RegistrationManagementBean {

    public List<UserLiveListBean> userLiveList;

    public static class UserLiveListBean {
        public String lockGrantId;
        public String userId;
        public String userName;
        public String userImage;
        public String mobile;
        public String kfUserName;
        public String kfGrantId;
        public String kfMemo;
        public int certStatus;
        public String grantTime;
        public String removeTime;
        public String roomName;
        public String orgName;
        public String lockPacketName;
        public int userType;
        public int dr;
    }
}
