/*
 * Unchecked exception carrying a result code and a message; the constructor never passes the
 * message to super, so getMessage is overridden to return the stored field instead of null.
 */
package com.jalrivik.model.net;

/**
 * 自定义异常
 */
public class APIException extends RuntimeException {
    public String message;
    public String resultstate;

    public APIException(String code, String message) {
        this.resultstate = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getCode() {
        return resultstate;
    }
}
