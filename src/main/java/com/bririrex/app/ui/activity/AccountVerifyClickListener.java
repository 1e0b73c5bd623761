/*
 * Click handler that starts the verification-code countdown on its activity each time the view is
 * tapped.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AccountVerifyClickListener implements View.OnClickListener {
   final AccountVerifyActivity activity;

   AccountVerifyClickListener(AccountVerifyActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.startCountdown();
   }
}
