/*
 * Shows a LoadingDialog with its progress bar hidden and counts down once per second. start stores
 * the seconds, starts a CancelableTimer and shows the dialog. Each timer tick posts code 6688 to a
 * TickHandler, which calls the subclass's onTick on the handler's thread. The timer task and the
 * handler share remainingSeconds, and dismiss cancels the timer and closes the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;

import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.ui.widget.WeakHandler;

import java.util.TimerTask;

/**
 * 延时操作对话框
 */
public abstract class DelayOperateDialog {

    private LoadingDialog dialog;
    CancelableTimer timer;
    int remainingSeconds;
    WeakHandler<DelayOperateDialog> handler = new TickHandler(this, this);

    public DelayOperateDialog(Context context, String message){
        dialog = new LoadingDialog(context, "delay_operate_dlg", message);
        dialog.setProgressVisible(false);
    }

    private void startTimer() {
        timer = new CancelableTimer("delay_operate_wait_timer");
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // dismiss sets timer to null, so a tick that fires after dismiss does nothing.
                if (timer != null) {
                    // Messages go out while the count is 0 or more. With start(3), ticks post at
                    // 3, 2, 1 and 0, and the fifth tick sees -1 and cancels the timer. The handler
                    // reads the field itself when it runs, so the posted message carries no value.
                    if (remainingSeconds < 0) {
                        timer.cancel();
                    } else {
                        handler.sendEmptyMessage(6688);
                    }
                    remainingSeconds--;
                }
            }
        }, 1000, 1000);
    }

    public void dismiss(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        dialog.dismiss();
    }
    
    public abstract void onTick(int remainingSecond);
    
    public void setMessage(String text) {
        dialog.setMessage(text);
    }

    public void start(int delaySecond) {
        remainingSeconds = delaySecond;
        startTimer();
        dialog.show(delaySecond);
    }
}
