/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.exceptions.EMServiceNotReadyException): a call could not start. */
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String message) {
        super(errorCode, message);
    }
}
