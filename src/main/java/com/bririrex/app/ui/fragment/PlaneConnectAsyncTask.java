/*
 * Switches a camera to live mode on a background thread, then starts the fragment's player on it
 * back on the UI thread. doInBackground and onPostExecute only delegate to the two typed methods,
 * and onPostExecute casts the raw result to Boolean.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.SurfaceView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.TcpPlayerException;

class PlaneConnectAsyncTask extends AsyncTask {
    final Device camera;
    final CamerasFragment fragment;
    final SurfaceView view;

    PlaneConnectAsyncTask(CamerasFragment fragment, Device camera, SurfaceView view) {
        this.fragment = fragment;
        this.camera = camera;
        this.view = view;
    }

    protected Boolean connectInBackground(Object... params) {
        return SdkManager.getInstance().pushManager.switchLiveOrPlayback(this.camera, 1, "");
    }

    protected void onConnectResult(Boolean result) {
        // The player is stopped and prepared again before play, and the surface is replaced only
        // when a view was supplied, so a null view keeps the current one.
        this.fragment.player.stop();
        this.fragment.player.setState(PlayerState.PLAYER_PLAYING);
        if (this.view != null) {
            this.fragment.player.setSurfaceView(this.view);
        }

        this.fragment.player.prepareSurface();

        try {
            // playingDevice is set only when play returns without a TcpPlayerException. The steps
            // after the catch run either way, so the plane state, the list refresh and the cleared
            // loadingVideo flag happen even when play fails.
            this.fragment.player.play(this.camera.ipAddress, 0);
            this.fragment.playingDevice = this.camera;
        } catch (TcpPlayerException e) {
            Logger.exception("CamerasFragment", e);
        }

        SdkManager.getInstance().planeManager.planeInfo.planeState = 2;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.loadingVideo = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.connectInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onConnectResult((Boolean) result);
    }
}
