/*
 * Callbacks a TimeCropSeekBar sends for crop progress and touch end.
 */
package com.bririrex.app.ui.widget.seekbar;

/**
 * Description: 监听裁剪器的变化
 */
public interface TimeCropListener {
    void onCropTouchEnd(TimeCropSeekBar view);

    void onCropProgress(TimeCropSeekBar seekBar, int progress, boolean fromUser);
}
