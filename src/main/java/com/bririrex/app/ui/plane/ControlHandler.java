/*
 * Handler bound to the creating thread's looper; it receives the control command responses that
 * PlaneResponseCallback posts, and handleMessage takes no action on them.
 */
package com.bririrex.app.ui.plane;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {
    final PlaneBasicMediaCtrller owner;

    ControlHandler(final PlaneBasicMediaCtrller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
