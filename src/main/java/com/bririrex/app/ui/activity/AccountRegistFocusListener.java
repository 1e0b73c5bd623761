/*
 * Clears the error on the activity's name field whenever the listened view gains focus; losing
 * focus changes nothing.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class AccountRegistFocusListener implements View.OnFocusChangeListener {
   final AccountRegistActivity activity;

   AccountRegistFocusListener(AccountRegistActivity activity) {
      this.activity = activity;
   }

   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.activity.nameEdit.setError((CharSequence)null);
      }

   }
}
