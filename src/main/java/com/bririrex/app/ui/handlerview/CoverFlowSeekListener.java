/*
 * Turns user drags on a seek bar into a cover flow selection. Progress is read as parts of 10000
 * of the cover flow's item count.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.SeekBar;

class CoverFlowSeekListener implements SeekBar.OnSeekBarChangeListener {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;
    

    CoverFlowSeekListener(VideoDownLockView _videoView) {
        videoView = _videoView;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags move the cover flow, so progress set from code does not feed back into
        // the selection.
        if (fromUser) {
            final int total = videoView.coverFlow.getCount();
            // Full progress picks the last index directly, because total * 10000 / 10000 would
            // give total, one past the end; with 50 items, progress 2500 selects 50 * 2500 / 10000
            // = 12.
            if (progress == 10000) {
                videoView.coverFlow.setSelection(total - 1, true);
            } else {
                videoView.coverFlow.setSelection(total * progress / 10000, true);
            }
        }
    }

}
