/*
 * Handler for a VideoCoverSelSeekBar built on WeakHandler. The target goes to WeakHandler while
 * owner keeps a direct reference, and handleMessage acts on no message code.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class VideoCoverHandler extends WeakHandler<VideoCoverSelSeekBar> {
    final VideoCoverSelSeekBar owner;

    VideoCoverHandler(VideoCoverSelSeekBar bar, VideoCoverSelSeekBar target) {
        super(target);
        this.owner = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
        }
    }
}
