/*
 * Touch states for VideoCoverSelSeekBar, which are the crop bars' five plus select.
 */
package com.bririrex.app.ui.widget.seekbar;

enum VideoCoverTouchState {
    idle, total, crop, left, right, select;
}
