// Stand-in for TTNet's bundled Cronet network exception: a message with an error code and an internal code.
package com.ttnet.org.chromium.net.impl;

import java.io.IOException;

public class NetworkExceptionImpl extends IOException {
    public final int errorCode;
    public final int internalErrorCode;

    public NetworkExceptionImpl(String message, int errorCode, int internalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
