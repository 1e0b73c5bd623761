/*
 * Attached to a view, this listener claims every touch event, so none reach that view's own touch
 * handling.
 */
package com.bririrex.app.ui.handlerview;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener2 implements View.OnTouchListener {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;
    

    TouchConsumeListener2(VideoDownLockView _videoView) {
        videoView = _videoView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消耗掉事件，避免本控件的操作
        return true;
    }

}
