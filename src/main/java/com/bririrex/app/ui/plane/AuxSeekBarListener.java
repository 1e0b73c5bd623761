package com.bririrex.app.ui.plane;

import android.widget.SeekBar;

import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;

/**
 * Gimbal pitch slider: each move sets the tilt (pan stays centred) and sends it with
 * API_PLANE_Set_PT.
 */
class AuxSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlaneLiveMediaCtrller owner;

    AuxSeekBarListener(PlaneLiveMediaCtrller ctrller) {
        owner = ctrller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || !owner.device.track.hasPT) {
            return;
        }
        // The bar runs 0..max; the plane takes 1..1023 with 512 level, as the right stick sends.
        int tilt = seekBar.getMax() > 0 ? progress * 1023 / seekBar.getMax() : 512;
        owner.device.track.tiltAngle = tilt == 0 ? 1 : tilt;
        owner.device.track.panAngle = 512;
        owner.planeService.sendCommand(PlaneCommand.API_PLANE_Set_PT, null, owner.planeCallback);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The switch stays up while the bar is in use.
        owner.sendDelayedMsg(0, 8, false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
