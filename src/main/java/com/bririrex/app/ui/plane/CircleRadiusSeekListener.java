package com.bririrex.app.ui.plane;

import android.widget.SeekBar;

/**
 * Radius slider of the circle dialog; progress is an offset from the minimum radius.
 */
class CircleRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlaneMapController owner;

    CircleRadiusSeekListener(PlaneMapController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.onRadiusChanged(PlaneMapController.MIN_RADIUS + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
