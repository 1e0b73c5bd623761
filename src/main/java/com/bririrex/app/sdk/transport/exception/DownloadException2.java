package com.bririrex.app.sdk.transport.exception;

/**
 * A transport layer could not be initialized or started; a checked exception.
 */
public class DownloadException2 extends Exception {

    public DownloadException2(String detailMessage) {
        super(detailMessage);
    }

    public DownloadException2(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
