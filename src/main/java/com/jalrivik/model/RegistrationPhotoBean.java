/*
 * Holds a list of record entries in public fields, each mixing read, user, contact, grant,
 * certificate and room data. No method here checks or converts any value.
 */
package com.jalrivik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationPhotoBean {

    public List<RecordsBean> records;

    public static class RecordsBean {

      public   String lockGrantId;
      public int readId;
      public   String readUserId;
      public   String readUserState;
      public   String readRemark;
      public  String readDate;
      public   String userId;
      public   String userName;
      public String userImage;
      public   String mobile;
      public   String kfUserId;
      public   String kfUserName;
      public   String kfMobile;
      public   String kfMemo;
      public   String grantDate;
      public   String grantState;
      public   String grantAcceptDate;
      public   String certType;
      public int certStatus;
      public   String roomName;
      public   String lockPacketName;
      /**
       * Gson fills this field from the JSON key written in the annotation, not from the Java field
       * name. Renaming the field leaves the mapping unchanged, but editing the annotation string
       * changes which key fills it.
       */
      @SerializedName("certTy 06-05 16:24:38.199 24250-25167/com.jalrivik.activity W/OkHttp: State")
      public int _$CertTy06051624381992425025167ComJalrivikActivityWOkHttpState309;
      public int liveState;

    }
}
