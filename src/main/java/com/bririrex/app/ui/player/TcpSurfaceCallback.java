package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

/**
 * Surface events for the TCP live mode: keeps surfaceReady and hands the surface to the decoder
 * (used by a hardware decoder; the software one draws through BaseFrameRefreshThread).
 */
class TcpSurfaceCallback implements SurfaceHolder.Callback {
    final TcpRtspMediaPlayer player;

    TcpSurfaceCallback(TcpRtspMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--tcp surfaceCreated--");
        player.surfaceReady = true;
        if (player.decoder != null) {
            player.decoder.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--tcp surfaceChanged-- width:" + width + ",height:" + height);
        player.surfaceReady = true;
        player.requestRefresh();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("TcpAndRtspMediaPlayerLib", "--tcp surfaceDestroyed--");
        player.surfaceReady = false;
        if (player.decoder != null) {
            player.decoder.setSurface(null);
        }
    }
}
