/*
 * Map pane on AbsFrameView that uses GoogleMapAdapter and its layout when Google Play services are
 * available, and BaiduMapAdapter and its layout otherwise. setup inflates the layout, creates the
 * adapter over the content view, starts in half_bottom and only then binds listeners. The mode
 * hooks pause the adapter before a layout change and resume it after, and hiding and showing do
 * the same. A map move while in small_right_top enlarges the pane to full and reports it to the
 * parent PlayerFrameLayout.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.bz.map.MapAdapter;
import com.bririrex.app.sdk.bz.map.google.BaiduMapAdapter;
import com.bririrex.app.sdk.bz.map.google.GoogleMapAdapter;
import com.bririrex.app.sdk.map.GooglePlayUtils;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.map.MapModeListener;
import com.bririrex.app.sdk.map.MapMoveListener;
import com.bririrex.app.sdk.map.MapTrackMode;

import java.util.List;

public class FrameMapView extends AbsFrameView implements MapMoveListener, MapModeListener {
    private PlayerFrameLayout parentLayout;
    private MapAdapter mapAdapter;
    private ImageView modeButton;
    MapTrackMode locationMode = MapTrackMode.NORMAL;

    /**
     * True only while onMapMove enlarges the pane.
     */
    private boolean switching = false;
    private boolean shown = false;
    /**
     * Cleared by the first visible call to setVisibility.
     */
    public boolean firstShow = true;
    private Context mapContext;

    public FrameMapView(Context context) {
        super(context);
        this.mapContext = context;
        setup();
    }

    public FrameMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mapContext = context;
        setup();
    }

    public FrameMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        this.mapContext = context;
        setup();
    }

    private void setup() {
        // The layout must be chosen before initView inflates it. createMapAdapter repeats the same
        // check so layout and adapter agree.
        if (GooglePlayUtils.checkGooglePlayServices(VApplication.getContext())) {
            initView(mapContext, R.layout.frame_map);
        }
        else {
            initView(mapContext, R.layout.frame_map_baidu);
        }
        modeButton = (ImageView) findViewById(R.id.map_mode_btn);
        createMapAdapter();
        // Runs after modeButton and mapAdapter exist, since the setContentMode override uses both.
        setContentMode(ScreenMode.half_bottom);
        bindListeners();
    }

    private void createMapAdapter() {
        if (GooglePlayUtils.checkGooglePlayServices(VApplication.getContext())) {
            mapAdapter = new GoogleMapAdapter(mapContext, getContentView());
        }
        else {
            mapAdapter = new BaiduMapAdapter(mapContext, getContentView());
        }
    }

    private void bindListeners() {
        mapAdapter.setDoubleClickListener(this);
        mapAdapter.addListener(this);

        modeButton.setOnClickListener(new MapModeClickListener(this));
    }

    private void updateModeButton() {
        if (locationMode == MapTrackMode.FOLLOWING) {
            modeButton.setImageResource(R.drawable.map_btn_keeptrack);
        }
        else {
            modeButton.setImageResource(R.drawable.map_btn_outtrack);
        }
    }

    @Override
    public void onModeChanged() {
        if (mapAdapter != null) {
            mapAdapter.resume();
        }
    }

    public void setGpsInfo(GpsSentence sentence) {
        if (mapAdapter != null) {
            mapAdapter.updateLocation(sentence);
        }
    }

    @Override
    public void onModeChanged(MapTrackMode mode) {
        // Tracking mode changes are accepted only in full or half_bottom, and only when they
        // differ from the stored mode.
        if ((getContentMode() == ScreenMode.full || getContentMode() == ScreenMode.half_bottom)
                && locationMode != mode) {
            setVlocationMode(mode);
            mapAdapter.setMode(mode);
        }
    }

    @Override
    public void onMapMove(LatLngPoint pt) {
        // The parent is looked up once and must be a PlayerFrameLayout, or the cast fails.
        if (getContentMode() == ScreenMode.small_right_top) {
            switching = true;
            if (parentLayout == null) {
                parentLayout = (PlayerFrameLayout) getParent();
            }
            onPrepareMode();
            setContentMode(ScreenMode.full);
            parentLayout.onChildClick(this);
            onModeChanged();
            switching = false;
        }
    }

    public void setOverlays(List<Object> overlays) {
        if (mapAdapter != null) {
            mapAdapter.setOverlays(overlays);
        }
    }

    @Override
    public void onPrepareMode() {
        if (mapAdapter != null) {
            mapAdapter.pause();
        }
    }

    public void release() {
        if (mapAdapter != null) {
            mapAdapter.removeListener(this);
            mapAdapter.destroy();
        }
    }

    public MapTrackMode getLocationMode() {
        return locationMode;
    }

    public MapAdapter getMapAdapter() {
        return mapAdapter;
    }

    public MapTrackMode getVlocationMode() {
        return locationMode;
    }

    @Override
    public void setContentMode(ScreenMode contentMode) {
        // Small and hidden panes follow the location: the mode button is hidden and the adapter is
        // set to FOLLOWING.
        if (contentMode == ScreenMode.small_right_top || contentMode == ScreenMode.hide) {
            modeButton.setImageResource(R.drawable.map_btn_keeptrack);
            modeButton.setVisibility(View.GONE);
            mapAdapter.setMode(MapTrackMode.FOLLOWING);
        }
        else {
            modeButton.setVisibility(View.VISIBLE);
        }
        super.setContentMode(contentMode);
    }

    public void setModeBtnVisibility(boolean visibility) {
        if (visibility)
            modeButton.setVisibility(View.VISIBLE);
        else
            modeButton.setVisibility(View.GONE);
    }


    @Override
    public void setVisibility(int visibility) {
        // Showing resumes the adapter, and hiding pauses it before the base visibility changes.
        if (visibility == VISIBLE) {
            onModeChanged();
            shown = true;
            if (firstShow) {
                firstShow = false;
                // The first show is deferred by 1000 ms through MapDelayedRunnable. This path
                // returns early and does not call super.setVisibility.
                messageHandler.postDelayed(new MapDelayedRunnable(this, visibility), 1000);
                return;
            }
        }
        else {
            onPrepareMode();
        }
        super.setVisibility(visibility);
    }

    /**
     * Keeps locationMode, the button icon and the adapter's mode in step.
     */
    public void setVlocationMode(MapTrackMode vlocationMode) {
        this.locationMode = vlocationMode;
        updateModeButton();
        mapAdapter.setMode(locationMode);
    }
}
