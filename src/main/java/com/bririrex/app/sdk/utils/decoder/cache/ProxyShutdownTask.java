/*
 * Runs MediaProxy's cleanup as an executor task: it deletes the cached files, then shuts down the
 * executor it runs on.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

class ProxyShutdownTask implements Runnable {
    final MediaProxy proxy;

    ProxyShutdownTask(MediaProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        proxy.cacheMgr.clearCache();
        proxy.cacheMgr.shutdownExecutor();
    }
}
