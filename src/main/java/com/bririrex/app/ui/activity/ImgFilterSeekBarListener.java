/*
 * Scales the title and subtitle text together as the seek bar moves.
 */
package com.bririrex.app.ui.activity;

import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar监听器
 */
class ImgFilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final ImgFilterActivity activity;
	
	ImgFilterSeekBarListener(ImgFilterActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // At progress 0 both texts are 8 dip, the same size the formula below gives for 0.
        if(progress == 0) {
        		activity.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        		activity.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        } else {
            // The size grows by 0.15 dip per step: progress 40 gives 8 + 6 = 14 dip, and progress
            // 100 gives 23 dip.
            activity.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8+(float)progress*0.15f);
            activity.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8+(float)progress*0.15f);
        }
    }
}
