/*
 * Carries out the confirmed deletion of one camera. It closes the dialog and stops playback if
 * that camera is playing. It then removes the device from the store, the fragment's list and the
 * device manager before notifying the plane and download managers.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteCameraClickListener implements View.OnClickListener {
    final CamerasFragment fragment;
    final MessageCancelDialog dialog;
    final Device item;

    DeleteCameraClickListener(CamerasFragment fragment, MessageCancelDialog dialog, Device item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Stopping first keeps the shared player from streaming a device that is about to be
        // removed; equals decides whether it matches.
        if (fragment.playingDevice != null && fragment.playingDevice.equals(item)) {
            if (fragment.player != null) fragment.player.stop();
            fragment.playingDevice = null;
        }
        fragment.deviceManager.deviceStore.deleteByBssid(item.bssid);
        // The adapter is invalidated before the lists shrink and is told of the change only after
        // all removals and the disconnect.
        fragment.adapter.notifyDataSetInvalidated();
        fragment.cameras.remove(item);
        fragment.deviceManager.getDevices().remove(item);
        fragment.deviceManager.disconnectDevice(item);
        fragment.adapter.notifyDataSetChanged();
        SdkManager.getInstance().planeManager.initialize();
        SdkManager.getInstance().downloadManager.notifyMessage(1184004, null);
    }
}
