package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.DecoderThread;

import org.videolan.libvlc.EventHandler;

/**
 * Connects the live TCP stream in the background: feeds the transport into the decoder and starts
 * the decoding thread. A failed connection is reported as event 266 (player error).
 */
class PrepareAsyncTask extends AsyncTask<Object, Object, Boolean> {
    final TcpRtspMediaPlayer player;
    final Endpoint endpoint;

    PrepareAsyncTask(TcpRtspMediaPlayer player, Endpoint endpoint) {
        this.player = player;
        this.endpoint = endpoint;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        if (player.tcpSource == null || player.decoder == null) {
            Logger.e("TcpAndRtspMediaPlayerLib", "prepare before reload, no tcp source or decoder");
            return false;
        }
        try {
            player.paused = false;
            // The decoder listener is bound at init, so reload's setListener must come first.
            player.tcpSource.init(endpoint);
            player.tcpSource.start();
            if (player.decodeTask != null) {
                player.decodeTask.stopRunning();
            }
            player.decodeTask = new DecoderThread("tcp_decoder", player.decoder);
            player.decodeTask.start();
            return true;
        } catch (Exception e) {
            Logger.error("TcpAndRtspMediaPlayerLib", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            // The first frame may already have set PLAYING.
            if (player.playerState == PlayerState.PLAYER_PREPARING) {
                player.playerState = PlayerState.PLAYER_PREPARED;
            }
        } else {
            player.playerState = PlayerState.PLAYER_ERR;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, null);
        }
    }
}
