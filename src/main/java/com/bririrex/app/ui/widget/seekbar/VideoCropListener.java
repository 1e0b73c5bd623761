/*
 * Callbacks from VideoCropSeekBar for touch start, changes to the left and right values, and the
 * finished range.
 */
package com.bririrex.app.ui.widget.seekbar;

public interface VideoCropListener {
    void onCropTouchStart(VideoCropSeekBar view);

    void onCropRangeChanged(VideoCropSeekBar view, long leftValue, long rightValue);

    void onCropRangeFinished(VideoCropSeekBar view, long leftValue, long rightValue, boolean fromUser);
}
