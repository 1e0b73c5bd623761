/*
 * Landscape overlay that shows a track, a position marker, a compass and a speed dial fed from GPS
 * sentences. updateTrack moves the marker, reloads the trace for the given time and then updates
 * compass and speed. updateTrackPoint moves along the track only while a media controller is set
 * but reports not available. Flag setters and configuration changes store state and queue a
 * message on messageHandler instead of redrawing in place.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.ui.widget.VCompassView;
import com.bririrex.app.ui.widget.VMarkerView;
import com.bririrex.app.ui.widget.VSpeedDialView;
import com.bririrex.app.ui.widget.VTrackView;
import com.bririrex.app.ui.widget.WeakHandler;

public class FrameHorizontalShowView extends RelativeLayout {
    private Context context;
    private VTrackView trackView;
    private VMarkerView markerView;
    private VCompassView compassView;
    private VSpeedDialView speedDialView;
    MediaController2 mediaCtrl;
    View view;
    boolean visibleByUser = true;
    boolean landscape = true;
    boolean hiddenByUser = false;
    public WeakHandler<FrameHorizontalShowView> messageHandler =
            new HorizontalShowHandler(this, this);

    public FrameHorizontalShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, and onConfigurationChanged repeats
        // the same test.
        landscape = context.getResources().getConfiguration().orientation == 2;
        inflate(this.context, R.layout.frame_horizontal_show, this);
        view = findViewById(R.id.horizontal_view);
        trackView = (VTrackView) findViewById(R.id.vtrack);
        markerView = (VMarkerView) findViewById(R.id.vmarker);
        compassView = (VCompassView) findViewById(R.id.compassview);
        speedDialView = (VSpeedDialView) findViewById(R.id.vspeedial);
    }

    private void requestRedraw() {
        // The redraw happens when messageHandler handles this message, not inside the calling
        // setter.
        messageHandler.sendEmptyMessage(6688);
    }

    public void onReset() {
    }

    public void updatePosition(GpsSentence sentence) {
        if (sentence != null) {
            compassView.setDirection(sentence.course);
            // 1.852 converts knots to km/h, e.g. 10 knots gives 18.52.
            speedDialView.setSpeed(sentence.speed * 1.852f);
        }
    }

    public void updateTrack(GpsSentence pstGpsInfo, long time) {
        markerView.updateMarker(pstGpsInfo);
        // time arrives in seconds and is scaled to milliseconds, e.g. 12 becomes 12000.
        trackView.loadTrace(time * 1000, false);
        updatePosition(pstGpsInfo);
    }

    public void updateTrackPoint(TimeSpanInfo info) {
        // info.pointStart may be null, but info itself must not be.
        if (mediaCtrl != null && !mediaCtrl.isAvailable() && info.pointStart != null) {
            trackView.onTimeUpdate(info.pointStart.timestamp);
        }
    }

    public void setHiddenByUser(boolean hiddenByUser) {
        this.hiddenByUser = !hiddenByUser;
        requestRedraw();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == 2;
        requestRedraw();
    }

    public void setMediaCtrl(MediaController2 mediaCtrl) {
        this.mediaCtrl = mediaCtrl;
        requestRedraw();
    }

    public void setVisibilityByUser(boolean visibleByUser) {
        this.visibleByUser = visibleByUser;
        requestRedraw();
    }
}
