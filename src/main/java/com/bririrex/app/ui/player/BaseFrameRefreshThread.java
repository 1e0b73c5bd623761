package com.bririrex.app.ui.player;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.FrameBitmap;

/**
 * Draws the software decoder's frames onto the player's surface: takes the oldest decoded frame,
 * waits until its display time, draws it scaled to the surface and gives the frame's bitmap back
 * to the decoder. Runs until requestStop.
 */
class BaseFrameRefreshThread extends Thread {
    private final TcpRtspMediaPlayer player;
    private volatile boolean stopRequested = false;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    BaseFrameRefreshThread(TcpRtspMediaPlayer player, String name) {
        super(name);
        this.player = player;
    }

    void requestStop() {
        stopRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        Logger.debug("BaseFrameRefreshThread", "frame refresh start");
        while (!stopRequested) {
            AbsH264Decoder decoder = player.decoder;
            FrameBitmap frame = decoder != null ? decoder.getShowCacheBitmap() : null;
            if (frame == null || frame.bitmap == null) {
                pause(5);
                continue;
            }
            // dts is in microseconds on the wall clock the decoder started from.
            long wait = (frame.dts - System.currentTimeMillis() * 1000L) / 1000L;
            if (wait > 0) {
                pause(Math.min(wait, 100L));
                if (stopRequested) {
                    break;
                }
            }
            draw(frame);
            frame.free = true;
        }
        Logger.debug("BaseFrameRefreshThread", "frame refresh end");
    }

    private void draw(FrameBitmap frame) {
        SurfaceView view = player.surfaceView;
        if (view == null || player.paused) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Surface surface = holder.getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                dst.set(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(frame.bitmap, null, dst, paint);
            }
        } catch (Exception e) {
            Logger.error("BaseFrameRefreshThread", e);
        } finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    Logger.error("BaseFrameRefreshThread", e);
                }
            }
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // requestStop interrupts the wait
        }
    }
}
