package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.sdk.location.model.Counter;

/**
 * The player screen's frame holding the video panel and the map panel (both AbsFrameViews). In
 * frame mode 1 the video fills the frame and the map is the small corner picture; in mode 2
 * (two-picture devices) the video takes the top half and the map the bottom half. Tapping the
 * small picture swaps the two. The map shows only while the device reports GPS data.
 */
public class PlayerFrameLayout extends RelativeLayout {
    public static final int FRAME_MODE_SINGLE = 1;
    public static final int FRAME_MODE_SPLIT = 2;

    private int frameMode = FRAME_MODE_SINGLE;
    private MediaController2 mediaCtrl;
    /** GPS state of the route being recorded; null or a count of 0 means no GPS. */
    private Counter gpsCounter;
    private Counter routeList;
    /** Whether the last layout had GPS; a map hidden for want of GPS comes back when GPS starts. */
    private boolean hadGps;

    public PlayerFrameLayout(Context context) {
        super(context);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMediaCtrl(MediaController2 mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
        if (mediaCtrl != null) {
            mediaCtrl.setPlayerLayout(this);
        }
    }

    public MediaController2 getMediaCtrl() {
        return mediaCtrl;
    }

    public void setFrameMode(int frameMode) {
        this.frameMode = frameMode;
        applyFrameMode();
    }

    public void setCounter(Counter counter) {
        this.gpsCounter = counter;
        applyFrameMode();
    }

    public void setRouteList(Counter routeList) {
        this.routeList = routeList;
        if (gpsCounter == null) {
            gpsCounter = routeList;
        }
        applyFrameMode();
    }

    private boolean hasGps() {
        return gpsCounter != null && gpsCounter.count > 0;
    }

    private FrameSurfaceView findVideo() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FrameSurfaceView) {
                return (FrameSurfaceView) getChildAt(i);
            }
        }
        return null;
    }

    private FrameMapView findMap() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FrameMapView) {
                return (FrameMapView) getChildAt(i);
            }
        }
        return null;
    }

    /** Puts the video and map panels in the places the frame mode and GPS state give. */
    private void applyFrameMode() {
        FrameSurfaceView video = findVideo();
        FrameMapView map = findMap();
        if (video == null) {
            return;
        }
        if (map == null || !hasGps()) {
            video.setContentMode(ScreenMode.full);
            if (map != null) {
                map.setContentMode(ScreenMode.hide);
            }
            hadGps = false;
            return;
        }
        if (frameMode == FRAME_MODE_SPLIT) {
            video.setContentMode(ScreenMode.half_top);
            map.setContentMode(ScreenMode.half_bottom);
        } else if (map.getContentMode() != ScreenMode.full) {
            video.setContentMode(ScreenMode.full);
            // A map the user hid with its toggle stays hidden while GPS goes on.
            if (!hadGps || map.getContentMode() != ScreenMode.hide) {
                map.setContentMode(ScreenMode.small_right_top);
            }
            map.bringToFront();
        }
        hadGps = true;
    }

    /**
     * A panel became the full picture (the small map was tapped): the other panel becomes the
     * small corner picture, drawn above it.
     */
    public void onChildClick(AbsFrameView child) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != child && view instanceof AbsFrameView) {
                AbsFrameView other = (AbsFrameView) view;
                if (other.getContentMode() == ScreenMode.full) {
                    other.setContentMode(ScreenMode.small_right_top);
                    other.bringToFront();
                }
            }
        }
        requestLayout();
    }

    /** Lays the panels out again; the player screen calls it as it closes to drop the controller. */
    public void refresh() {
        mediaCtrl = null;
        gpsCounter = null;
        routeList = null;
        requestLayout();
        invalidate();
    }
}
