/*
 * Serializable record for one face clue, holding string ids, an int creation time, contact names
 * and mobiles, estate, building and room fields, and real-name details, each behind a plain getter
 * and setter. The int livetype and the String livetag are stored independently, and nothing here
 * keeps them in agreement.
 */
package com.jalrivik.model;

import java.io.Serializable;

public class FaceClueBean implements Serializable {
   /**
    * lockgrant_id : 173890e2533
    * cute_create_time : 1527215432
    * user_id : 66de56464cd
    * lockpackage_id : 76c3698477e
    */
   String id; //记录Id（线索id）
   /**
    * The ids are opaque strings; nothing here parses or checks them.
    */
   String  user_id;  //刻钥匙人员ID
   String  lockgrant_id;
   /**
    * Kept in an int; a ten-digit value such as 1527215432 still fits, since an int holds up to
    * 2147483647.
    */
   int  cute_create_time;
   String  usermemo;  //接收人名称 / 赠送人名称
   String  usermobile;  //接收人手机号 / 赠送人手机号
   String  truename;
   /**
    * An int here, while FaceBean and FaceInfoBean keep their livetype as a String.
    */
   int  livetype;  //0长期    1临时


   //房间Id
   String  lockpackage_id;

   /**
    * The name fields sit beside room_id and lockpackage_id but are set separately, so a bean can
    * hold ids without names or names without ids.
    */
   String  lockpackage_name;  //小区
   String  floor_name;   //楼幢
   String  room_id; //房间Id
   String  room_name;  //房间号

   String   livename; //   实名认证名称
   String   livemobile;  //  实名认证手机号
   /**
    * Stored as plain text and returned unchanged by getLivecardid.
    */
   String   livecardid;  //  实名认证身份证号
   String   remark;  //   实名认证备注信息

   //    人脸线索使用类型 0表示长期 1表示临时
   String   livetag;

   //人证类型    0表示人脸    1表示其它类型
   int      keytype;

   /**
    * FaceClueBean does not override equals or hashCode, so two beans with the same id are still
    * distinct objects in sets and maps.
    */
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getUser_id() {
      return user_id;
   }

   public void setUser_id(String user_id) {
      this.user_id = user_id;
   }

   public String getLockgrant_id() {
      return lockgrant_id;
   }

   public void setLockgrant_id(String lockgrant_id) {
      this.lockgrant_id = lockgrant_id;
   }


   public String getUsermemo() {
      return usermemo;
   }

   public void setUsermemo(String usermemo) {
      this.usermemo = usermemo;
   }

   public String getTruename() {
      return truename;
   }

   public void setTruename(String truename) {
      this.truename = truename;
   }

   public String getUsermobile() {
      return usermobile;
   }

   public void setUsermobile(String usermobile) {
      this.usermobile = usermobile;
   }

   /**
    * The accessor names keep the cute_ spelling of the field.
    */
   public int getCute_create_time() {
      return cute_create_time;
   }

   public void setCute_create_time(int cute_create_time) {
      this.cute_create_time = cute_create_time;
   }

   public int getLivetype() {
      return livetype;
   }

   public void setLivetype(int livetype) {
      this.livetype = livetype;
   }

   public String getLockpackage_id() {
      return lockpackage_id;
   }

   public void setLockpackage_id(String lockpackage_id) {
      this.lockpackage_id = lockpackage_id;
   }

   public String getLockpackage_name() {
      return lockpackage_name;
   }

   public void setLockpackage_name(String lockpackage_name) {
      this.lockpackage_name = lockpackage_name;
   }

   public String getFloor_name() {
      return floor_name;
   }

   public void setFloor_name(String floor_name) {
      this.floor_name = floor_name;
   }

   public String getRoom_id() {
      return room_id;
   }

   public void setRoom_id(String room_id) {
      this.room_id = room_id;
   }

   public String getRoom_name() {
      return room_name;
   }

   public void setRoom_name(String room_name) {
      this.room_name = room_name;
   }

   public String getLivename() {
      return livename;
   }

   public void setLivename(String livename) {
      this.livename = livename;
   }

   public String getLivemobile() {
      return livemobile;
   }

   public void setLivemobile(String livemobile) {
      this.livemobile = livemobile;
   }

   public String getLivecardid() {
      return livecardid;
   }

   public void setLivecardid(String livecardid) {
      this.livecardid = livecardid;
   }

   public String getRemark() {
      return remark;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   public String getLivetag() {
      return livetag;
   }

   public void setLivetag(String livetag) {
      this.livetag = livetag;
   }

   /**
    * keytype reads 0 until set, which is the first of the two codes listed for it.
    */
   public int getKeytype() {
      return keytype;
   }

   public void setKeytype(int keytype) {
      this.keytype = keytype;
   }
}
