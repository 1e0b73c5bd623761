/*
 * Shows and stores the left slider's value: progress is added to owner.leftMin, shown in the
 * chosen unit, and written to device.track.ctrHeight.
 */
package com.bririrex.app.ui.plane;

import android.widget.SeekBar;

import com.bririrex.app.ui.connect.ImperialUnit;
import com.bririrex.app.ui.connect.MetricUnit;

/**
 * Same pattern as HeightSeekListener but drives height: the stored offset is owner.leftMin plus
 * progress.
 */
class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlaneLiveMediaCtrller owner;

    WidthSeekListener(PlaneLiveMediaCtrller ctrller) { owner = ctrller; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // paraUnit 0 gives the imperial display with formatNumber(1, …); any other value uses the
        // metre conversion with formatNumber(0, …).
        if (owner.configService.config.paraUnit == 0) {
            double tempHeight = ImperialUnit.foot.convert(MetricUnit.metre, owner.leftMin
                    + progress);
            owner.leftValueText.setText(owner.formatNumber(1, tempHeight));
        } else {
            double tempHeight = MetricUnit.metre.convert(MetricUnit.metre, owner.leftMin
                    + progress);
            owner.leftValueText.setText(owner.formatNumber(0, tempHeight));
        }
        // The raw sum is stored whatever unit is shown; for example, leftMin 5 and progress 40
        // store 45.
        owner.device.track.ctrHeight = owner.leftMin + progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
