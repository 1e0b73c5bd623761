package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.plane.PlaneLiveMediaCtrller;
import com.bririrex.app.ui.player.MediaCtrlLineLayouter;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.service.ShakeHandsService;

/**
 * Live view of a "new model" plane: the video with the flight controls (PlaneLiveMediaCtrller:
 * sticks, sliders, take-off/landing, return home, lock) and the map with the plane's path.
 * Opened with the extras extra_uuid and extra_bssid.
 */
public class PlaneLivePlayerActivity extends AbsPlayerActivity {
    public Device device;
    /** The video frame; map mode shrinks it to nothing so the map fills the screen. */
    public PlayerFrameLayout playerLayout;

    @Override
    protected void initPlayerViews() {
        String uuid = getIntent().getStringExtra("extra_uuid");
        String bssid = getIntent().getStringExtra("extra_bssid");
        Logger.info("PlaneLivePlayerActivity", "device uuid : " + uuid + ", bssid:" + bssid);
        device = SdkManager.getInstance().dataManager.findDeviceByIpAndId(uuid, bssid);
        if (device == null) {
            device = SdkManager.getInstance().dataManager.getCurrentDevice();
        }
        playerLayout = playerFrame;
        playerFrame.setFrameMode(1);
        // The plane streams over TCP from its bare address.
        mediaPath = device != null ? device.ipAddress : null;
        playerLib = PlayerFactory.createPlayer(surfaceView, VApplication.getContext(), 4);
        playerLib.reload();
        playerLib.setSilent(false);
    }

    @Override
    protected void createPlayer() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mediaCtrlLineLayouter = (MediaCtrlLineLayouter) findViewById(R.id.preview_mediactrl_lineLayout);
        mediaCtrlLineLayouter.removeAllViews();
        mediaCtrlLineLayouter.addView(inflater.inflate(R.layout.plane_live_media_controller, null));
        mediaCtrlLineLayouter.setOnFlingActionListener(new PlaneLivePlayerListener(this));
        planeCtrl = new PlaneLiveMediaCtrller(this, playerLib, mediaCtrlLineLayouter);
        mediaCtrl = planeCtrl;
        if (device != null) {
            mediaCtrl.setPlaybackSource(device);
        }
        mediaCtrl.bindRootView();
        mediaCtrlLineLayouter.setMediaCtrl(mediaCtrl);
        mediaCtrlLineLayouter.setVisibility(View.VISIBLE);
        planeCtrl.initMap(mapView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (device == null) {
            finish();
            return;
        }
        playerLib.attachView(controlView);
        playerLib.aspectMode = 1;
        if (device instanceof PlaneDevice) {
            ((PlaneDevice) device).track.recording = true;
        }
    }

    /** While the map is up, gestures on the video frame are off. */
    public void setMapMode(boolean mapMode) {
        frameSurfaceView.gestureEnabled = !mapMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused || device == null) {
            return;
        }
        active = true;
        planeCtrl.onResume();
        if (playerLib.getState() == PlayerState.PLAYER_IDLE || playerLib.getState() == PlayerState.PLAYER_END) {
            mediaCtrl.playFile(mediaPath, 4);
        } else if (playerLib.getState() == PlayerState.PLAYER_PAUSE) {
            playerLib.start();
        }
        controlView.setVisibility(View.GONE);
        // The handshake service keeps the link to the plane alive while the screen is up.
        if (!ShakeHandsService.connectionActive) {
            Intent serviceIntent = new Intent(this, ShakeHandsService.class);
            ShakeHandsService.setHandshakeEnabled(true);
            stopService(serviceIntent);
            startService(serviceIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        if (!paused && playerLib != null) {
            playerLib.stop();
        }
    }

    @Override
    public void onBackPressed() {
        if (planeCtrl != null && planeCtrl.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        paused = true;
        releasePlayer();
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (planeCtrl != null) {
            planeCtrl.freeController();
        }
        if (device instanceof PlaneDevice) {
            ((PlaneDevice) device).track.recording = false;
        }
        super.onDestroy();
    }
}
