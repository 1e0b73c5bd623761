/*
 * Keeps LibVLC's video output attached to the SurfaceView's current surface, detaching the
 * previous surface before each attach. surfaceCreated uses the view's size because the holder
 * gives none at that point, while surfaceChanged uses the new size. Only surfaceDestroyed checks
 * libVlc for null.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

class RtspSurfaceCallback implements SurfaceHolder.Callback {
    
    final RtspMediaPlayer  player;
    
    RtspSurfaceCallback(RtspMediaPlayer rtspPlayer){
        player = rtspPlayer;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("RtspMediaPlayerLib", "--surfaceChanged-- Pixel format :" + format + ",width:" + width + ",height:"
                + height);
        player.libVlc.detachSurface();
        player.libVlc.attachSurface(holder.getSurface(), player, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("RtspMediaPlayerLib", "--surfaceCreated--");
        player.libVlc.detachSurface();
        player.libVlc.attachSurface(holder.getSurface(), player, player.surfaceView.getWidth(), player.surfaceView.getHeight());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("RtspMediaPlayerLib", "--surfaceDestroyed--");
        if(player.libVlc != null){
            player.libVlc.detachSurface();
        }
    }
}
