/*
 * Touch states for VideoCropSeekBar, which are the same five as TimeCropTouchState.
 */
package com.bririrex.app.ui.widget.seekbar;

enum VideoCropTouchState {
    idle, total, crop, left, right;
}
