/*
 * Response envelope whose status code 200 means success, carrying a message, a method name and a
 * typed params payload.
 */
package com.jalrivik.model.net;

/**
 * 类说明：http请求结果实体类
 */


public class HttpResult<T> {


  private int statusCode;
  private String message;

  private String method;
  private T params;


  /**
   * Only 200 counts as success, so an unset code, which defaults to 0, reads as failure.
   */
  public boolean isSuccess() {
    return statusCode == 200;
  }

  public void setSuccess(int success) {
    statusCode = success;
  }

  public int getSuccess() {
    return statusCode;
  }

  public void setMsg(String msg) {
    this.message = msg;
  }

  public String getMsg() {
    return message;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getMethod() {
    return method;
  }

  public void setParams(T params) {
    this.params = params;
  }

  public T getParams() {
    return params;
  }


}
