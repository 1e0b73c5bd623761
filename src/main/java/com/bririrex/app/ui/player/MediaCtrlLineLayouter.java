package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.ui.plane.PlaneLiveMediaCtrller;

/**
 * Holds the media controller's layout over the video. With the gesture detector on, a tap on an
 * empty part shows or hides the controls and a fling is passed to the fling listener.
 */
public class MediaCtrlLineLayouter extends LinearLayout {
    private MediaController2 mediaCtrl;
    private boolean gestureDetectorEnabled = true;
    private GestureDetector gestureDetector;
    private OnFlingActionListener flingListener;

    public MediaCtrlLineLayouter(Context context) {
        super(context);
        init(context);
    }

    public MediaCtrlLineLayouter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mediaCtrl != null) {
                    if (mediaCtrl.isOsdShowing()) {
                        mediaCtrl.hideOsd(true);
                    } else {
                        mediaCtrl.showOsd(0);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flingListener != null) {
                    flingListener.onFling();
                }
                return true;
            }
        });
    }

    public void setMediaCtrl(MediaController2 mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
    }

    public MediaController2 getMediaCtrl() {
        return mediaCtrl;
    }

    public void setIsGestureDetector(boolean enabled) {
        this.gestureDetectorEnabled = enabled;
    }

    public void setOnFlingActionListener(OnFlingActionListener listener) {
        this.flingListener = listener;
    }

    /** True while the drone's flight controls are the controller shown. */
    public boolean isShowPlaneControl() {
        return ((Object) mediaCtrl) instanceof PlaneLiveMediaCtrller && getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetectorEnabled) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
