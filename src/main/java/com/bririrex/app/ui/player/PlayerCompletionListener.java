/*
 * At end of media, marks both states END and clears the auto-start flags. It then either hands off
 * to the owner's completion callback after stopping, or posts MediaPlayerEndReached.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
        final NativeMediaPlayer owner;

        PlayerCompletionListener(final NativeMediaPlayer mediaPlayer) {
            owner = mediaPlayer;
        }

        @Override
        public void onCompletion(MediaPlayer mPlayer) {

            owner.playerState = PlayerState.PLAYER_END; owner.playerState2 = PlayerState.PLAYER_END;
            Logger.debug("NativeMediaPlayerLib", "player --onCompletioned--");
            owner.videoReady = false;
            owner.prepared = false;
            if (owner.completionCallback != null) {
                owner.stop();
                owner.completionCallback.onCompletion(owner.player);

            } else {
                // Without a callback the player stays alive in END, a state canStart accepts, so
                // start() can replay it.
                EventHandler.getInstance()
                .callback(EventHandler.MediaPlayerEndReached, null);
            }
        }
    }
