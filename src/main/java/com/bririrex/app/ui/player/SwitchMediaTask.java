/*
 * Moves HybridMediaPlayer between live and non-live mode in two phases. The background phase
 * releases the player of the still-current mode and unhooks both surface callbacks. The UI-thread
 * phase, which AsyncTask runs afterwards, sets the new mode, reloads with the view hidden and
 * queues SetMediaTask to start the media.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.decoder.cache.MediaFileCacheMgr;

class SwitchMediaTask extends AsyncTask<Void, Integer, Void> {
    
    final HybridMediaPlayer player;
    final boolean         isLive;
    final String          url;
    final int             playType;
    final boolean         autoStart;
    
    SwitchMediaTask(HybridMediaPlayer hybridMediaPlayer, boolean live, String path, int type, boolean start){
        player = hybridMediaPlayer;
        isLive = live;
        url = path;
        playType = type;
        autoStart = start;
    }
    
    protected Void switchInBackground(Void... vals) {
        // player.isLive still holds the old mode here, so this releases the player being left.
        if (player.isLive) {
            player.tcpPlayer.prepareSurface();
        } else {
            if (player.softDecode) {
                MediaFileCacheMgr.getInstance().clearCache();
            }
            player.activePlayer.prepareSurface();
        }

        player.tcpPlayer.surfaceView.getHolder().removeCallback(player.tcpPlayer.surfaceCallback);

        player.activePlayer.surfaceView.getHolder().removeCallback(player.activePlayer.surfaceCallback);
        return null;
    }
    
    protected void finishSwitch(Void result) {
        // Must come before reload, which uses isLive to pick the player to reload.
        player.isLive = isLive;
        player.surfaceView.setVisibility(View.GONE);
        
        player.reload();

        player.surfaceView.setVisibility(View.VISIBLE);
        SdkManager.getInstance().executor.submit(new SetMediaTask(this, "set_media"));
    }

    @Override
    protected Void doInBackground(Void... vals) {
        return switchInBackground(vals);
    }
    
    @Override
    protected void onPostExecute(Void result) {
        finishSwitch(result);
    }
}
