/*
 * Recovers from a platform player error by switching the hybrid player to its LibVLC-based player
 * and replaying the last non-live URL.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    final HybridMediaPlayer  player;
    
    ErrorListener(HybridMediaPlayer hybridMediaPlayer){
        player = hybridMediaPlayer;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.switchDecoder(true);
        try {
            player.play(player.currentUrl, 1, false);
        } catch (TcpPlayerException e) {
            Logger.error("TcpAndMediaPlayerLib", e);
        }
        // Returning true marks the error as handled, so the platform player does not also report
        // completion.
        return true;
    }
}
