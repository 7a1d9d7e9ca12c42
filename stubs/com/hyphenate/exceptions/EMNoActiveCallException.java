/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.exceptions.EMNoActiveCallException): no call to answer or end. */
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String message) {
        super(com.hyphenate.EMError.CALL_INVALID_ID, message);
    }
}
