/*
 * Touch listener for a CustomCtrCircle. It forwards press, move and release to the owner's
 * onPressed, onDragged and onReleased, passing imgCtr, and returns true for every event. The
 * press's raw x is stored in the owner's scaleRatio so that later moves can be compared with it.
 */
package com.bririrex.app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.bririrex.app.ui.connect.UiUtils;

class TouchHandler implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            owner.scaleRatio = event.getRawX();

            owner.onPressed(owner.imgCtr, event);
            break;

        case MotionEvent.ACTION_MOVE:
            // 拖动跨过屏幕中线时忽略
            if(((owner.scaleRatio<UiUtils.getRealMetrics(owner.context).widthPixels/2)&&event.getRawX()>UiUtils.getRealMetrics(owner.context).widthPixels/2)
             ||((owner.scaleRatio>UiUtils.getRealMetrics(owner.context).widthPixels/2)&&event.getRawX()<UiUtils.getRealMetrics(owner.context).widthPixels/2)) {
            } else {
                owner.onDragged(owner.imgCtr, event);
            }

            break;

        case MotionEvent.ACTION_UP:
            owner.onReleased(owner.imgCtr, event);
            break;

        default:
            break;
        }
        return true;
    }
    
    final CustomCtrCircle owner;
    
    TouchHandler(CustomCtrCircle v) {
        owner = v;
    }
}
