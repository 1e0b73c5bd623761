package com.bririrex.app.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate progress drawable for a horizontal ProgressBar: stripes in the given colours
 * slide along the bar without end. Built with ColorProgressBuilder.
 */
public class ColorProgress extends Drawable implements Animatable {

    private static final long FRAME_DURATION = 1000 / 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors;
    private final float speed;
    private final int sectionCount;
    private float offset = 0f;
    private boolean running = false;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            offset += speed * 0.01f;
            if (offset >= 1f) {
                offset -= 1f;
            }
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
            }
        }
    };

    ColorProgress(int[] colors, float speed, int sectionCount) {
        this.colors = colors;
        this.speed = speed;
        this.sectionCount = sectionCount;
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0 || colors.length == 0) {
            return;
        }
        float section = bounds.width() / (float) sectionCount;
        float start = bounds.left + offset * section - section;
        int colorIndex = 0;
        for (float x = start; x < bounds.right; x += section) {
            paint.setColor(colors[colorIndex % colors.length]);
            canvas.drawRect(Math.max(x, bounds.left), bounds.top, Math.min(x + section, bounds.right), bounds.bottom, paint);
            colorIndex++;
        }
        if (!running) {
            start();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(updater, SystemClock.uptimeMillis() + FRAME_DURATION);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(updater);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        }
        return changed;
    }
}
