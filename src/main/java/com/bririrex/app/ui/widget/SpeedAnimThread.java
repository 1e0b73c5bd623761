/*
 * Background thread that animates a VSimpleDialView: every 40 ms it sends message 6688 to the
 * view's refHolder until currentAngle equals targetAngle, then clears animThread.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.sdk.utils.DateUtils;

class SpeedAnimThread extends Thread {
    public void run() {
        //控制指针以动画的形式转动到目标位置
        while(owner.currentAngle != owner.targetAngle) {
            owner.refHolder.sendEmptyMessage(6688);
            DateUtils.sleepQuietly(40);
        }
        owner.animThread = null;
    }
    
    final VSimpleDialView owner;
    
    SpeedAnimThread(VSimpleDialView v, String name) {
        super(name);
        owner = v;
    }
}
