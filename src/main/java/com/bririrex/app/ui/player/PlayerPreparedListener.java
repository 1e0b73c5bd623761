/*
 * Marks the owner prepared when asynchronous preparation finishes. It applies any seek stored
 * while the player was not ready, then starts playback if the video size is already known.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        final NativeMediaPlayer owner;

        PlayerPreparedListener(final NativeMediaPlayer mediaPlayer) {
            this.owner = mediaPlayer;
        }
        
        @Override
        public void onPrepared(MediaPlayer mPlayer) {
            Logger.debug("NativeMediaPlayerLib","player onPrepared:");
            owner.prepared = true;
            owner.playerState = PlayerState.PLAYER_PREPARED;
            // A seek stored by seekTo before preparation is applied now and cleared, so it runs
            // only once.
            if (owner.seekPosition != 0) {
                Logger.debug("NativeMediaPlayerLib", "seek to:" + owner.seekPosition);
                owner.player.seekTo(owner.seekPosition);
                owner.seekPosition = 0;
            }
            // prepared was just set, so this depends only on videoReady. If no size has arrived
            // yet, PlayerVideoSizeListener starts playback instead.
            if (owner.prepared && owner.videoReady) {
                Logger.debug("NativeMediaPlayerLib","player start...");
                owner.player.start();
                owner.playerState = PlayerState.PLAYER_PLAYING;
                EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
            }
        }
    }
