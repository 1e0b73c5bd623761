package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * The frame views' handler; it only runs what they post (delayed mode and visibility changes),
 * no message codes.
 */
class FrameViewWrapper extends WeakHandler<AbsFrameView> {
    final AbsFrameView owner;

    FrameViewWrapper(AbsFrameView view, AbsFrameView target) {
        super(target);
        this.owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
