/*
 * Runs the handler's retryDownloads on its own named thread, so the caller does not wait for it.
 */
package com.bririrex.app.sdk.bz.cache;

class ResDownloadRunner extends Thread {
    final ResDownloadHandler handler;

    ResDownloadRunner(ResDownloadHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.retryDownloads();
    }
}
