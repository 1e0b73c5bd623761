/*
 * Updates the get-code view on the UI thread after each timer tick.
 */
package com.bririrex.app.ui.activity;

class VerifyCodeCountdownRunnable implements Runnable {
   final AccountVerifyActivity activity;

   VerifyCodeCountdownRunnable(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // At zero or below the view becomes clickable again and the count resets to 120, the value
      // that shows the fixed label; any other count shows as seconds, for example 87 as "87秒".
      if(this.activity.countdownSeconds <= 0) {
         this.activity.getCodeView.setClickable(true);
         this.activity.countdownSeconds = 120;
      }

      if(this.activity.countdownSeconds != 120) {
         this.activity.getCodeView.setText(this.activity.countdownSeconds + "秒");
      } else {
         this.activity.getCodeView.setText("获取验证码");
      }

   }
}
