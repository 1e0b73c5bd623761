/*
 * Click handler that forwards every tap on its view to the registration activity's
 * submitRegistration, whichever view was clicked.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AccountRegistClickListener implements View.OnClickListener {
   final AccountRegistActivity activity;

   AccountRegistClickListener(AccountRegistActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.submitRegistration();
   }
}
