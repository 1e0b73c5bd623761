package com.bririrex.app.ui.plane;

import android.widget.SeekBar;

/**
 * Height and speed sliders of the waypoint settings dialog; progress is an offset from the
 * minimum value, and both values are written to the selected point.
 */
class PointSettingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlaneMapController owner;

    PointSettingSeekListener(PlaneMapController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.onPointSettingChanged(PlaneMapController.MIN_HEIGHT + owner.heightSeekBar.getProgress(),
                    PlaneMapController.MIN_SPEED + owner.speedSeekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
