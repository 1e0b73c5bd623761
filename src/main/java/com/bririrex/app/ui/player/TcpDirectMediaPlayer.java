package com.bririrex.app.ui.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The live-only TCP player: frames come over the app's TCP transport, are decoded by its own H.264
 * decoder and drawn onto the surface. It is TcpRtspMediaPlayer held in live mode; playback of
 * files is left to the other players.
 */
public class TcpDirectMediaPlayer extends TcpRtspMediaPlayer {

    public TcpDirectMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
        isLive = true;
    }

    /**
     * Connects to the device at host on the default port and starts decoding; the stream type is
     * not used, as this player only plays live.
     */
    @Override
    public int play(String host, int stream) {
        return super.play(host, 0);
    }

    /** Stays live whatever is asked. */
    @Override
    public void switchSoftDecode(boolean softDecode) {
    }
}
