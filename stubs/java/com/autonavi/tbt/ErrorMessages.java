/* Stand-in for the error-message table of the AMap navigation SDK (com.autonavi.tbt), which cannot be had here. */
package com.autonavi.tbt;

final class ErrorMessages {
    static final String NO_SUCH_ALGORITHM = "no such algorithm";
    static final String INVALID_KEY_SPEC = "invalid key spec";
    static final String NULL_POINTER = "public key is null";

    private ErrorMessages() {
    }
}
