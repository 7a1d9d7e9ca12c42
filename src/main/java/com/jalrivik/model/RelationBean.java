/*
 * Links one grant to a related friend grant and carries the org, package, room and memo around
 * that link. It has private fields and a getter and setter for each. reltype is an int and
 * isactive a boolean, so they read 0 and false until they are set. Nothing here validates or
 * cross-checks the values.
 */
package com.jalrivik.model;

public class RelationBean {

        //主要数据
        //grantid
        //人信息
        //usermemo
        //门锁包名
        //reltype


        private String orgid;

        /**
         * Stays 0 until setReltype is called; this class puts no limit on its range.
         */
        private int reltype;

        //grantid
        private String grantid;

        //关系用户grantid
        private String friendgrantid;

        /**
         * Read and written only through getGrantname and setGrantname; no other method here uses
         * it.
         */
        private String grantname;

        private String packagename;

        private String roomno;

        private  String usermemo;

        /**
         * Starts false, so isactive() returns false until setIsactive(true) is called.
         */
        private boolean isactive;

        public String getOrgid() {
                return orgid;
        }

        public void setOrgid(String orgid) {
                this.orgid = orgid;
        }

        public int getReltype() {
                return reltype;
        }

        public void setReltype(int reltype) {
                this.reltype = reltype;
        }

        public String getGrantid() {
                return grantid;
        }

        public void setGrantid(String grantid) {
                this.grantid = grantid;
        }

        public String getFriendgrantid() {
                return friendgrantid;
        }

        public void setFriendgrantid(String friendgrantid) {
                this.friendgrantid = friendgrantid;
        }

        public String getGrantname() {
                return grantname;
        }

        public void setGrantname(String grantname) {
                this.grantname = grantname;
        }

        public String getPackagename() {
                return packagename;
        }

        public void setPackagename(String packagename) {
                this.packagename = packagename;
        }

        public String getRoomno() {
                return roomno;
        }

        public void setRoomno(String roomno) {
                this.roomno = roomno;
        }

        public String getUsermemo() {
                return usermemo;
        }

        public void setUsermemo(String usermemo) {
                this.usermemo = usermemo;
        }

        /**
         * The getter is named isactive(), not isIsactive(), so callers and any reflection-based
         * mapping must use this exact name.
         */
        public boolean isactive() {
                return isactive;
        }

        public void setIsactive(boolean isactive) {
                this.isactive = isactive;
        }
}
