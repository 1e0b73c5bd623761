/*
 * Passes the finished callback from the decoder cache to NetworkPlayerActivity by sending message
 * 266 to its uiHandler. The work then happens on that handler's thread.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.utils.decoder.cache.Listener;

class NetworkPlayerListener implements Listener {
    final NetworkPlayerActivity activity;

    NetworkPlayerListener(NetworkPlayerActivity a) {
        this.activity = a;
    }

    public void onFinished() {
        this.activity.uiHandler.sendEmptyMessage(266);
    }
}
