package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bririrex.app.R;

/**
 * The video panel of the player screen: a SurfaceView (its content view) the player draws on.
 * The player is told the panel's size whenever it changes, so it can fit the picture in it. With
 * gestures enabled a single tap is passed to the single-click listener.
 */
public class FrameSurfaceView extends AbsFrameView {
    /** Taps on the picture are reported only while this is set. */
    public boolean gestureEnabled = false;
    /**
     * Whether the picture may leave the full panel for the small corner or half screen; devices
     * with a single picture clear it.
     */
    public boolean frameEnabled = true;
    private AbsMediaPlayer mediaPlayerLib;
    private View.OnClickListener singleClickListener;
    private GestureDetector gestureDetector;

    public FrameSurfaceView(Context context) {
        super(context, R.layout.frame_surface);
        init(context);
    }

    public FrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.frame_surface);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onClick(FrameSurfaceView.this);
                }
                return true;
            }
        });
        getContentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                View parent = (View) v.getParent();
                updatePlayerSize(parent.getWidth(), parent.getHeight());
            }
        });
    }

    private void updatePlayerSize(int width, int height) {
        if (mediaPlayerLib != null && width > 0 && height > 0
                && (mediaPlayerLib.surfaceWidth != width || mediaPlayerLib.surfaceHeight != height)) {
            mediaPlayerLib.surfaceWidth = width;
            mediaPlayerLib.surfaceHeight = height;
            mediaPlayerLib.requestRefresh();
        }
    }

    public void setMediaPlayerLib(AbsMediaPlayer player) {
        this.mediaPlayerLib = player;
    }

    public void setOnSingleClickListener(View.OnClickListener listener) {
        this.singleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureEnabled) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setContentMode(ScreenMode mode) {
        if (!frameEnabled && mode != ScreenMode.full) {
            return;
        }
        super.setContentMode(mode);
    }

    @Override
    public void onPrepareMode() {
    }

    @Override
    public void onModeChanged() {
        if (mediaPlayerLib != null) {
            mediaPlayerLib.requestRefresh();
        }
    }
}
