/*
 * Handles the step messages that CompassThread posts for a VCompassView: each message moves
 * currentAngle one angleStep toward direction, never past it, and then redraws the compass.
 */
package com.bririrex.app.ui.widget;

import android.os.Message;

class CompassHandler extends WeakHandler<VCompassView> {
    
    final VCompassView compass;
    
    CompassHandler(VCompassView compass, VCompassView refrence) {
        super(refrence);
        this.compass = compass;
    }
    
    @Override
    public void handleMessage(Message msg){
        switch (msg.what) {
        case 6688:
            // Example: current 10, step 3 and direction 20 give 13, 16, 19, then 22, which is
            // clamped to exactly 20 so that CompassThread's loop can end.
            compass.currentAngle += compass.angleStep;
            
            // 瞬时旋转 时
            if (compass.angleStep == 0) {
                compass.currentAngle = compass.direction;
            }
            
            // 不超过目标角度
            if (compass.angleStep > 0) {
                if (compass.currentAngle > compass.direction) {
                    compass.currentAngle = compass.direction;
                }
            } else {
                if (compass.currentAngle < compass.direction) {
                    compass.currentAngle = compass.direction;
                }
            }
            
            compass.updateView();
            break;
        default:
        break;
        }
    }
}
