/*
 * Turns the proxy server's finish notice into a message with what 266 on the manager's event
 * handler, so it is handled on that handler's thread.
 */
package com.bririrex.app.ui.operate;

import android.os.Message;

import com.bririrex.app.sdk.utils.decoder.cache.Listener;

class ProxyCallback implements Listener {
    final VideoOperateMgr mgr;
    
    ProxyCallback(VideoOperateMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onFinished() {
        Message msg = Message.obtain();
        msg.what = 266;
        mgr.eventHandler.sendMessage(msg);
    }
}
