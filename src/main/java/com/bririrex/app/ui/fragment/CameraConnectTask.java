/*
 * Asks the push manager to switch a camera's stream off the UI thread, then back on the UI thread
 * restarts the fragment's shared player on that camera's IP address and redraws the list. It reads
 * the camera, card view and fragment from the NetworkActivateCallback that created it, and writes
 * playingDevice and loadingVideo back onto that fragment.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.TcpPlayerException;

class CameraConnectTask extends AsyncTask<Object, Object, Boolean> {
    final NetworkActivateCallback owner;

    CameraConnectTask(NetworkActivateCallback owner) {
        this.owner = owner;
    }

    protected Boolean connectCamera(Object... paramArgs) {
        Boolean result = SdkManager.getInstance().pushManager.switchLiveOrPlayback(owner.camera, 1, "");
        return result;
    }

    protected void updateCameraState(Boolean isSuccess) {
        owner.fragment.player.stop();
        owner.fragment.player.setState(PlayerState.PLAYER_PLAYING);
        // Without a card view, the player keeps whatever surface it already had.
        if (owner.view != null) {
            owner.fragment.player.setSurfaceView(owner.view);
        }

        // loads the player and hooks it to the card's surface (prepareSurface only stops it)
        owner.fragment.player.reload();

        try {
            owner.fragment.player.play(owner.camera.ipAddress, 0);
            // Set only once play returns without throwing, so a failed start leaves the previous
            // playingDevice in place.
            owner.fragment.playingDevice = owner.camera;
        } catch (TcpPlayerException e) {
            Logger.error("CamerasFragment", e);
        }
        owner.fragment.adapter.notifyDataSetChanged();
        // Cleared on both the success and the failure path, after the adapter redraw.
        owner.fragment.loadingVideo = false;
    }

    @Override
    protected Boolean doInBackground(Object... paramArgs) {
        return connectCamera(paramArgs);
    }

    @Override
    protected void onPostExecute(Boolean paramView) {
        updateCameraState(paramView);
    }
}
