/*
 * Each tick decrements countdownSeconds on the timer thread, cancels the timer once the count is
 * zero or below, and posts the countdown runnable to the UI handler, the last tick included.
 */
package com.bririrex.app.ui.activity;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
   final AccountVerifyActivity activity;
   final Timer timer;

   CountdownTimerTask(AccountVerifyActivity activity, Timer timer) {
      this.activity = activity;
      this.timer = timer;
   }

   public void run() {
      --this.activity.countdownSeconds;
      if(this.activity.countdownSeconds <= 0) {
         this.timer.cancel();
      }

      this.activity.uiHandler.post(this.activity.countdownRunnable);
   }
}
