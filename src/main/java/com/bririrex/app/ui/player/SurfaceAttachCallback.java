package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

/**
 * Surface events for the LibVLC playback mode: attaches LibVLC's output to the surface while it
 * exists.
 */
class SurfaceAttachCallback implements SurfaceHolder.Callback {
    final TcpRtspMediaPlayer player;

    SurfaceAttachCallback(TcpRtspMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--vlc surfaceCreated--");
        player.surfaceReady = true;
        if (player.libVlc != null) {
            player.libVlc.detachSurface();
            player.libVlc.attachSurface(holder.getSurface(), player, player.surfaceView.getWidth(),
                    player.surfaceView.getHeight());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--vlc surfaceChanged-- format:" + format + ",width:" + width
                + ",height:" + height);
        if (player.libVlc != null) {
            player.libVlc.detachSurface();
            player.libVlc.attachSurface(holder.getSurface(), player, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--vlc surfaceDestroyed--");
        player.surfaceReady = false;
        if (player.libVlc != null) {
            player.libVlc.detachSurface();
        }
    }
}
