package com.bririrex.app.ui.widget.emojicon;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on press, then again after initialInterval ms and every normalInterval ms while the
 * view is held, like a held keyboard key.
 */
class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View downView;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (downView == null) {
                return;
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        if (clickListener == null) {
            throw new IllegalArgumentException("null runnable");
        }
        if (initialInterval < 0 || normalInterval < 0) {
            throw new IllegalArgumentException("negative interval");
        }
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downView = view;
            handler.removeCallbacks(repeatRunnable);
            handler.postDelayed(repeatRunnable, initialInterval);
            view.setPressed(true);
            clickListener.onClick(view);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            handler.removeCallbacks(repeatRunnable);
            if (downView != null) {
                downView.setPressed(false);
            }
            downView = null;
            return true;
        default:
            return false;
        }
    }
}
