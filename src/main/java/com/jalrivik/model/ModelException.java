/*
 * Checked exception for the model layer that carries a numeric error code next to the message and
 * cause. The constructors that take no code set errCode to -1, so a failure without an explicit
 * code can be told apart from one that has a code.
 */
package com.jalrivik.model;

/**
 * 业务功能 自定义Exception
 * 
 */
public class ModelException extends Exception {
 
    /**
     * Public and not final, so any code holding the exception can read or overwrite the code after
     * it is thrown.
     */
    public int errCode;
    public ModelException(String detailMessage) {
        super(detailMessage);
        errCode = -1;
    }
    public ModelException(int errCode, String detailMessage) {
        super(detailMessage);
        this.errCode = errCode;
    }
    public ModelException(int errCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errCode = errCode;
    }
    public ModelException(int errCode, Throwable throwable) {
        super(throwable);
        this.errCode = errCode;
    }
    public ModelException(Throwable throwable) {
        super(throwable);
        errCode = -1;
    }
    public ModelException(int errCode, String detailMessage, Throwable throwable,
                             boolean enableSuppression, boolean writableStackTrace) {
        super(detailMessage, throwable, enableSuppression, writableStackTrace);
        this.errCode = errCode;
    }
}
