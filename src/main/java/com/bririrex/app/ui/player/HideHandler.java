/*
 * Hides the OSD of a MediaController2 when message 1 (MSG_HIDE_OSD) arrives. showOsd posts that
 * message with a delay and release removes it; any other code is ignored.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class HideHandler extends WeakHandler<MediaController2> {
    final MediaController2 controller;

    /**
     * ctrl receives the hide call, while mediaController is what WeakHandler is built with; the
     * controller passes itself as both.
     */
    HideHandler(MediaController2 ctrl, MediaController2 mediaController) {
        super(mediaController);
        controller = ctrl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1: // 隐藏osd
                controller.hideOsd(false);
                break;
        }
    }
}
