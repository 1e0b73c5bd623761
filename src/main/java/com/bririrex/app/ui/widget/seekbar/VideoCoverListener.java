/*
 * Callbacks from VideoCoverSelSeekBar: touch start, selected position as a long, touch end.
 */
package com.bririrex.app.ui.widget.seekbar;

/**
 * Description: 封面选择监听器
 */
public interface VideoCoverListener {
    void onCoverTouchStart(VideoCoverSelSeekBar view);

    void onCoverProgress(VideoCoverSelSeekBar seekBar, long progress, boolean fromUser);

    void onCoverTouchEnd(VideoCoverSelSeekBar view);
}
