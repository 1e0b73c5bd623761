/*
 * Steps a VSimpleDialView's needle on message 6688: each message moves currentAngle by speedStep
 * toward targetAngle, clamps any overshoot to the target, then redraws the view.
 */
package com.bririrex.app.ui.widget;

class DialViewRef extends WeakHandler<VSimpleDialView> {
    DialViewRef(VSimpleDialView owner, VSimpleDialView v) {
        super(v);
        this.owner = owner;
    }
    
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            //更新刻度位置
            case 6688:
                // With a zero step the angle could never change, so it jumps straight to the
                // target. For example, current 30, target 45 and step 10 give 40, then 50, which
                // is clamped to 45.
                owner.currentAngle+=owner.speedStep;
                if(owner.speedStep == 0)
                    owner.currentAngle = owner.targetAngle;
                //向右
                if(owner.speedStep > 0) {
                    if(owner.currentAngle > owner.targetAngle)
                        owner.currentAngle = owner.targetAngle;
                }
                //向左
                else if(owner.currentAngle < owner.targetAngle)
                    owner.currentAngle = owner.targetAngle;
                // The redraw is what makes the new angle visible.
                owner.invalidate();
                break;
            default:
                break;
        }
    }
    
    final VSimpleDialView owner;
}
