package com.bririrex.app.sdk.net.exception;

/**
 * A failed cloud API call; a checked exception, the cause is the underlying error.
 */
public class SdkException extends Exception {

    public SdkException() {
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
