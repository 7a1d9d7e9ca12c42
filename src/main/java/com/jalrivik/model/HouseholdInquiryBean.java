/*
 * Holds a list of user-room entries. Each entry carries grant ids, user and room details, a mobile
 * number and card number, grant and remove times as text, and int status, dr and certStatus codes.
 * All fields are public and have no accessors.
 */
package com.jalrivik.model;

import java.util.List;

public class HouseholdInquiryBean {
    public List<UserRoomListBean> userRoomList;

    public static class UserRoomListBean {

        public String kfGrantId;
        public String lockGrantId;
        public String userImage;
        public String lockPacketName;
        public String mobile;
        public String cardNo;
        public int status;
        public String grantTime;
        public String removeTime;
        public String userId;
        public int dr;
        public int certStatus;
        public String roomName;
        public String orgName;
        public String userName;
        public String certType;

    }
}
