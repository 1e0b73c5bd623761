/*
 * Turns crop seek bar movements into controller actions. While the on-screen display is showing,
 * user drags reset the idle count and send message 2 to uiHandler with a target time. When the bar
 * reaches its end without user input, the controller switches to playback mode 1 and onBeforeShow
 * runs.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.seekbar.TimeCropListener;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

class SeekBarChangeListener implements TimeCropListener {

    final LiveMediaController owner;

    SeekBarChangeListener(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void onCropTouchEnd(TimeCropSeekBar seekBar) {
    }

    @Override
    public void onCropProgress(TimeCropSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && owner.isOsdShowing()) {
            owner.idleCount = 0;
            Message msg = owner.uiHandler.obtainMessage();
            msg.what = 2;
            // At or past the bar's max, arg1 is Integer.MAX_VALUE, the same end marker
            // SpinnerSelectionListener sends for the last thumbnail.
            if (progress >= owner.cropSeekBar.getMax()) {
                msg.arg1 = Integer.MAX_VALUE;
            } else {
                int t = (int) owner.cropSeekBar.getCurrentTime();
                // A current time of 0 is replaced by the wall clock in whole seconds since the
                // epoch, so arg1 is never 0 here.
                if (t == 0) {
                    t = (int) (System.currentTimeMillis() / 1000);
                }
                msg.arg1 = t;
            }
            // arg2 is 1 here and 0 in SpinnerSelectionListener, which lets the receiver tell the
            // two sources apart.
            msg.arg2 = 1;
            owner.uiHandler.sendMessage(msg);
        }
        //非用户拖动且进度到达末尾时切换到模式1
        if (!fromUser && progress >= owner.cropSeekBar.getMax() && owner.playbackMode != 1) {
            // The mode check above keeps repeated end-of-bar callbacks from calling onBeforeShow
            // again once mode 1 is set.
            owner.playbackMode = 1;
            owner.onBeforeShow();
        }
    }
}
