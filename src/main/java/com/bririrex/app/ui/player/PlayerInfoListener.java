/*
 * Logs every info event from MediaPlayer. The only one acted on is the end of buffering, which
 * reports completion to the owner.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
        final NativeMediaPlayer owner;

        PlayerInfoListener(final NativeMediaPlayer mediaPlayer) {
            this.owner = mediaPlayer;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.info("NativeMediaPlayerLib", "onInfo:what:" + what + ",extra:" + extra);
            // Buffering start is only logged. Buffering end posts 100, the same value
            // PlayerBufferingListener sends.
            if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                Logger.info("NativeMediaPlayerLib", "media buffering start.......");
            } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                owner.postBuffering(100);
                Logger.info("NativeMediaPlayerLib", "media buffering end.......");
            }
            return false;
        }
    }
