package com.bririrex.app.ui.player;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Builds the player for a protocol type:
 * 1 LibVLC (RTSP live URLs and files Android can't play), 2 Android's own MediaPlayer (local
 * files), 3 LibVLC for device previews, 4 TCP live with LibVLC playback, 5 TCP live with
 * MediaPlayer playback of the device's MP4 files.
 */
public class PlayerFactory {

    private PlayerFactory() {
    }

    public static AbsMediaPlayer createPlayer(SurfaceView surfaceView, Context context, int protocolType) {
        switch (protocolType) {
        case 2:
            return new NativeMediaPlayer(surfaceView, context);
        case 4:
            return new TcpRtspMediaPlayer(surfaceView, context);
        case 5:
            return new HybridMediaPlayer(surfaceView, context);
        case 1:
        case 3:
        default:
            return new RtspMediaPlayer(surfaceView, context);
        }
    }
}
