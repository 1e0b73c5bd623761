package com.bririrex.app.ui.widget.seekbar;

import android.os.Message;
import android.widget.RelativeLayout;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Handler holding the seek bar weakly; owner is kept as a separate strong reference and is what
 * handleMessage actually uses.
 */
class TimeCropHandler extends WeakHandler<TimeCropSeekBar> {
    final TimeCropSeekBar owner;

    TimeCropHandler(TimeCropSeekBar bar, TimeCropSeekBar target) {
        super(target);
        this.owner = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 257:
            // On the first pass, center the crop window horizontally over the ruler
            if(this.owner.pendingUpdate) {
                this.owner.pendingUpdate = false;
                RelativeLayout.LayoutParams paramres = (RelativeLayout.LayoutParams)this.owner.cropWindow.getLayoutParams();
                // Rule 9 aligns to the parent's left edge, so leftMargin below is measured from
                // it.
                paramres.addRule(9);
                paramres.leftMargin = this.owner.cropScaleRuler.getWidth() / 2 - paramres.width / 2;
                this.owner.cropWindow.setLayoutParams(paramres);
            }
            
            this.owner.cropScaleView.updateDurationText();
            // baseTimeSeconds is in seconds; the ruler takes milliseconds, widened to long before
            // multiplying.
            this.owner.cropScaleView.setCenterTime(this.owner.baseTimeSeconds * 1000L);
        default:
        }
    }
}
