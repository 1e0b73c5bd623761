/*
 * Turns libVLC player events on NetworkPlayerActivity's handler into calls on its libEventHandler.
 * Buffering and pause report paused, playing and video output report playing, and stop, end and
 * error report stopped. The first constructor argument becomes the field used here, and the second
 * goes to WeakHandler.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

class PlayerMessageHandler extends WeakHandler<NetworkPlayerActivity> {
    final NetworkPlayerActivity activity;

    PlayerMessageHandler(NetworkPlayerActivity networkplayeractivity, NetworkPlayerActivity a) {
        super(a);
        this.activity = networkplayeractivity;
    }

    public void handleMessage(Message msg) {
        // Events that arrive while playItem is null are dropped.
        if (this.activity.playItem != null) {
            switch (msg.what) {
                case EventHandler.MediaPlayerBuffering:
                case EventHandler.MediaPlayerPaused:
                    this.activity.libEventHandler.onPaused();
                    return;
                case EventHandler.MediaPlayerPlaying:
                case EventHandler.MediaPlayerVout:
                    // The play option (the player's aspect mode) is applied, and the surface laid
                    // out again, before onPlaying is reported, so listeners see the player already
                    // set up.
                    this.activity.playerLib.aspectMode = this.activity.playItem.playOption;
                    this.activity.playerLib.requestRefresh();
                    this.activity.libEventHandler.onPlaying(this.activity.playItem.name, true);
                    return;
                case EventHandler.MediaPlayerStopped:
                case EventHandler.MediaPlayerEndReached:
                case EventHandler.MediaPlayerEncounteredError:
                    // An error is reported to listeners in the same way as a normal stop.
                    this.activity.libEventHandler.onStopped();
                    return;
                default:
                    return;
            }
        }
    }
}
