/*
 * Background loop that posts message 6688 to the compass handler and pauses with
 * DateUtils.sleepQuietly(40L) until currentAngle equals direction, then clears animThread.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.sdk.utils.DateUtils;

/**
 * 指南针指针的过渡动画线程
 */
class CompassThread extends Thread{
    
    final VCompassView compass;
    
    CompassThread(VCompassView vCompassView, String name) {
        super(name);
        this.compass = vCompassView;
    }

    @Override
    public void run() {
        // 循环直到角度对齐
        while (compass.currentAngle != compass.direction) {
            compass.refHolder.sendEmptyMessage(6688);
            DateUtils.sleepQuietly(40L);
        }
        compass.animThread = null;
    }
}
