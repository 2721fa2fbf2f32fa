/* Stand-in for a class of the Umeng social SDK 4.x (sign-in and sharing service), which can't be had: only what the app calls. */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(int errorCode, String message) {
        super(message);
    }
}
