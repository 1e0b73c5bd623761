/*
 * Turns MediaPlayer buffering progress into a single "fully buffered" event on the owner.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
        final NativeMediaPlayer owner;

        PlayerBufferingListener(final NativeMediaPlayer mediaPlayer) {
            this.owner = mediaPlayer;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mPlayer, int percent) {
            // Any percent of 2 or more posts 100, so progress jumps from play's 10 straight to
            // complete; 0 and 1 are only logged.
            if (percent >= 2)
                owner.postBuffering(100);
            Logger.debug("NativeMediaPlayerLib", "player --onBufferingUpdate--" +percent);
        }
    }
