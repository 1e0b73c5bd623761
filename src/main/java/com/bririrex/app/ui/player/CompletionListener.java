/*
 * Forwards the platform media player's completion callback to the owning HybridMediaPlayer, which
 * then announces that its current URL has finished.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    
    final HybridMediaPlayer player;
    
    CompletionListener(HybridMediaPlayer hybridMediaPlayer){
        player = hybridMediaPlayer;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        player.onPlaybackEnded();
    }

}
