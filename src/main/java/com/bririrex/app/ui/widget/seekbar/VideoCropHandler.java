/*
 * Handler for a VideoCropSeekBar built on WeakHandler; owner is held directly, and the empty
 * switch acts on no message.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class VideoCropHandler extends WeakHandler<VideoCropSeekBar> {
    final VideoCropSeekBar owner;

    VideoCropHandler(VideoCropSeekBar bar, VideoCropSeekBar target) {
        super(target);
        this.owner = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }
}
