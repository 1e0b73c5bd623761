/*
 * CancelableTimer that dismisses the given ConfirmDialog once after a delay. start(3) schedules
 * the dismiss after 3000 ms.
 */
package com.bririrex.app.ui.widget.dialog;

import com.bririrex.app.sdk.utils.CancelableTimer;

import java.util.TimerTask;

/**
 * 自动消失定时器
 */
class DismissTimer extends CancelableTimer{

	final ConfirmDialog dialog;
	
    public DismissTimer(ConfirmDialog dialog,String timerName) {
		super(timerName);
		this.dialog = dialog;
	}
    
	final void start(int second){
	    schedule(new TimerTask() {
            @Override
            public void run() {
            	dialog.dismiss();
            }
        },1000*second);
	}
}
