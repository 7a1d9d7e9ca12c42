/*
 * Holds a list of user entries, each with a name, user id and type, relation, face photo, cert
 * status, and face status with its failure reason.
 */
package com.jalrivik.model;

import java.io.Serializable;
import java.util.List;

public class LockForUserBean implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String trueName;
        public int certStatus;
        public String userRelation;
        public String facePhoto;
        public String userId;
        public int userType;
        public String faceStatus;
        public String failReason;
    }
}
