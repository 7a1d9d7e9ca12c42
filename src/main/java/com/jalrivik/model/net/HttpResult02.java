/*
 * Response envelope read by CommonCallback02, where code 0 means success, msg holds the server
 * message and data holds the typed payload.
 */
package com.jalrivik.model.net;

/**
 * 类说明：http请求结果实体类
 */


public class HttpResult02<T> {

   private int code;
   private String msg;
   private T data;


   /**
    * An unset code also defaults to 0, so it counts as success.
    */
   public boolean isSuccess() {
      return code == 0;
   }

   public void setSuccess(int success) {
      code = success;
   }

   public int getSuccess() {
      return code;
   }

   public void setMsg(String msg) {
      this.msg = msg;
   }

   public String getMsg() {
      return msg;
   }




   public void setParams(T params) {
      this.data = params;
   }

   public T getParams() {
      return data;
   }


}
