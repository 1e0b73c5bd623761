package com.bririrex.app.ui.widget.seekbar;

/**
 * Names the touch states a TimeCropSeekBar gesture is tracked in.
 */
enum TimeCropTouchState {
    idle, total, crop, left, right;
}
