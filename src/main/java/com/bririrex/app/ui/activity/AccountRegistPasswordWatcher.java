/*
 * Text watcher that shows the activity's password toggle once the password field holds at least
 * six characters and hides it below that.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountRegistPasswordWatcher implements TextWatcher {
   final AccountRegistActivity activity;

   AccountRegistPasswordWatcher(AccountRegistActivity activity) {
      this.activity = activity;
   }

   public void afterTextChanged(Editable editable) {
      // Measures the field's current text rather than the Editable argument; for example, five
      // characters hides the toggle and six shows it.
      if(this.activity.passwordEdit.getText().toString().length() >= 6) {
         this.activity.passwordToggle.setVisibility(View.VISIBLE);
      } else {
         // INVISIBLE keeps the toggle's layout space, and below six characters any error on the
         // password field is also cleared.
         this.activity.passwordToggle.setVisibility(View.INVISIBLE);
         this.activity.passwordEdit.setError((CharSequence)null);
      }

   }

   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
