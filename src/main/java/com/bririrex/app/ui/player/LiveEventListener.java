/*
 * Forwards SDK playback events to a LiveMediaController2 and logs each one. Event 1 moves the seek
 * bar at once from a PlaybackFileInfo start time. Events 0, 3 and 2 are reposted to the
 * controller's uiHandler as messages 15, 16 and 17, with the event object attached. Any other
 * event type is only logged.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.sdk.bz.playback.manager.PlaybackListener;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.Logger;

class LiveEventListener implements PlaybackListener {
    final LiveMediaController2 owner;
    
    LiveEventListener(LiveMediaController2 nowner){
        owner = nowner;
    }

    @Override
    public void onEvent(int eventType, Object obj) {
        Logger.debug("LiveMediaCtrller","eventType:" + eventType + ",obj:" + obj);

        switch (eventType){
            // Event 1 expects obj to be a PlaybackFileInfo; its startTime becomes the new seek bar
            // position.
            case 1:
            PlaybackFileInfo pfi = (PlaybackFileInfo) obj;
            owner.onPositionChanged(pfi.startTime);
            break;
            // Each case gets a pooled Message, so obj reaches the handler unchanged.
            case 0:
            Message msg=Message.obtain();
            msg.what= 15;
            msg.obj = obj;
            owner.uiHandler.sendMessage(msg);
            break;
            case 3:
            msg=Message.obtain();
            msg.what= 16;
            msg.obj = obj;
            owner.uiHandler.sendMessage(msg);
            break;
            case 2:
            msg=Message.obtain();
            msg.what= 17;
            msg.obj = obj;
            owner.uiHandler.sendMessage(msg);
            break;
        }

    }
}
