/*
 * Handler that holds a reference to the background service; it overrides nothing, so it only runs
 * posted runnables.
 */
package com.bririrex.app.sdk.sync;

import android.os.Handler;

class ServiceHandler extends Handler {
    final BgProcessService service;
    ServiceHandler(BgProcessService service) {
        this.service = service;
    }
}
