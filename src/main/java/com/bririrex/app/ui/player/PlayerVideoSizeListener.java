/*
 * Records the video size on the owner and asks it to refresh the layout. As the second half of the
 * auto-start condition, it starts playback when preparation has already finished.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final NativeMediaPlayer owner;

    PlayerVideoSizeListener(final NativeMediaPlayer mediaPlayer) {
        this.owner = mediaPlayer;
    }
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mPlayer, int width, int height) {
        // A zero width or height keeps the previous dimensions, but videoReady is still set, so
        // playback can start.
        if (width == 0 || height == 0) {
                Log.e("NativeMediaPlayerLib","player invalid video width(" + width + ") or height(" + height + ")");
        } else {
                Log.v("NativeMediaPlayerLib","player vvideo width(" + width + ") or height(" + height + ")");
                owner.videoWidth = width;
            owner.videoHeight = height;
            owner.visibleWidth = width;
            owner.visibleHeight = height;
        }
        owner.videoReady = true;
        owner.requestRefresh();
        // prepared is cleared after starting, so later size changes in the same session do not
        // call start again.
        if (owner.prepared && owner.videoReady) {
            owner.player.start();
            Logger.debug("NativeMediaPlayerLib","player start...");
            owner.playerState = PlayerState.PLAYER_PLAYING;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
            owner.prepared = false;
        }
    }
}
