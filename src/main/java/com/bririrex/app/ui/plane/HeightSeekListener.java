/*
 * Shows and stores the right slider's value: progress is added to owner.rightMin, shown in the
 * chosen unit, and written to device.track.ctrDistance.
 */
package com.bririrex.app.ui.plane;

import android.widget.SeekBar;

import com.bririrex.app.ui.connect.ImperialUnit;
import com.bririrex.app.ui.connect.MetricUnit;

/**
 * Seek-bar progress is an offset from owner.rightMin; the sum is shown in the chosen unit and
 * stored as speedOffset.
 */
class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlaneLiveMediaCtrller owner;

    HeightSeekListener(PlaneLiveMediaCtrller ctrller) { owner = ctrller; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // paraUnit 0 gives the imperial display with formatNumber(1, …); any other value uses the
        // metre conversion with formatNumber(0, …).
        if (owner.configService.config.paraUnit == 0) {
            double tempSpeed = ImperialUnit.foot.convert(MetricUnit.metre, owner.rightMin
                    + progress);
            owner.rightValueText.setText(owner.formatNumber(1, tempSpeed));
        } else {
            double tempSpeed = MetricUnit.metre.convert(MetricUnit.metre, owner.rightMin
                    + progress);
            owner.rightValueText.setText(owner.formatNumber(0, tempSpeed));
        }
        // The stored value is the unconverted sum whatever unit is shown; for example, rightMin 10
        // and progress 25 store 35.
        owner.device.track.ctrDistance = owner.rightMin + progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
