/*
 * Receives playback push events for the controller's device and forwards them. Event 1 carries a
 * PlaybackFileInfo, and its startTime goes straight to onPositionChanged. Events 0, 3 and 2 are
 * re-posted to refreshHandler as messages 15, 16 and 17 with the event object attached.
 * RefreshHandler does nothing with those codes itself, so they reach the subclass only through
 * onMessage, on the handler's thread.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.sdk.bz.playback.manager.PlaybackListener;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.Logger;

class PlayerEventListener implements PlaybackListener {

    final MediaController2 controller;

    PlayerEventListener(MediaController2 ctrl) {
        controller = ctrl;
    }

    @Override
    public void onEvent(int eventType, Object obj) {
        Logger.debug("MediaController", (new StringBuilder()).append("eventType:").append(eventType).append(",obj:").append(obj).toString());
        // For event 1, obj must be a PlaybackFileInfo or the cast throws. Any other event type is
        // only logged.
        if (eventType == 1) {
            PlaybackFileInfo info = (PlaybackFileInfo)obj;
            controller.onPositionChanged(info.startTime);
        } else
        if (eventType == 0) {
            Message msg = Message.obtain();
            msg.what = 15;
            msg.obj = obj;
            controller.refreshHandler.sendMessage(msg);
        } else
        if (eventType == 3) {
            Message msg = Message.obtain();
            msg.what = 16;
            msg.obj = obj;
            controller.refreshHandler.sendMessage(msg);
        } else
        if (eventType == 2) {
            Message msg = Message.obtain();
            msg.what = 17;
            msg.obj = obj;
            controller.refreshHandler.sendMessage(msg);
        }
    }
}
