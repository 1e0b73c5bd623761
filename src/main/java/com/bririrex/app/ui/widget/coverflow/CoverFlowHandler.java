/*
 * Handler that holds its CoverFlow weakly, plus a direct coverFlow field; handleMessage reads the
 * message code, but no case acts on it, so only posted runnables do work.
 */
package com.bririrex.app.ui.widget.coverflow;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class CoverFlowHandler extends WeakHandler<CoverFlow> {
    final CoverFlow coverFlow;

    CoverFlowHandler(CoverFlow context, CoverFlow t) {
        super(t);
        coverFlow = context;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgId = msg.what;
        switch (msgId) {
           
            default:
                break;
        }
    }

}
