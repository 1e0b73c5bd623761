/*
 * Steps a VSpeedDialView's needle on message 6688: each message adds step to currentAngle, clamps
 * any overshoot past targetAngle, and refreshes through updateView.
 */
package com.bririrex.app.ui.widget;

import android.os.Message;

class SpeedDialHandler extends WeakHandler<VSpeedDialView> {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //更新刻度位置
            case 6688:
                // A zero step jumps straight to the target. For example, current 50, target 20 and
                // step -20 give 30, then 10, which is clamped to 20.
                owner.currentAngle+=owner.step;
                if(owner.step == 0)
                    owner.currentAngle = owner.targetAngle;
                //向右
                if(owner.step > 0) {
                    if(owner.currentAngle > owner.targetAngle)
                        owner.currentAngle = owner.targetAngle;
                }
                //向左
                else if(owner.currentAngle < owner.targetAngle)
                    owner.currentAngle = owner.targetAngle;
                owner.updateView();
                break;
            default:
                break;
        }
    }
    
    SpeedDialHandler(VSpeedDialView owner, VSpeedDialView v) {
        super(v);
        this.owner = owner;
    }

    final VSpeedDialView owner;
}
