/*
 * Background thread that animates a VSpeedDialView: every 40 ms it sends message 6688 to the
 * view's handler until currentAngle equals targetAngle, then clears animThread.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.sdk.utils.DateUtils;

class SpeedAnimThread2 extends Thread {
    SpeedAnimThread2(VSpeedDialView o, String name) {
        super(name);
        owner = o;
    }
    
    public void run() {
        //控制指针以动画的形式转动到目标位置
        while(owner.currentAngle != owner.targetAngle) {
            owner.handler.sendEmptyMessage(6688);
            DateUtils.sleepQuietly(40);
        }
        owner.animThread = null;
    }
    
    final VSpeedDialView owner;
}
