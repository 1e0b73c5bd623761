package com.bririrex.app.sdk.net.error;

import com.bririrex.app.sdk.download.parallel.DownloadException;

/**
 * A failed transfer with its error code, reported to the download callbacks.
 */
public class TransferException extends DownloadException {

    public TransferException(int code) {
        super(code);
    }
}
