/*
 * Passes the number typed into the activity's code field to UuidManager.fetchAndStore in the
 * background. Back on the UI thread it shows a success or failure toast, calls fetchCaptcha on
 * success, and hides the progress view either way.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.bz.e.uuidmgr.UuidManager;
import com.bririrex.app.ui.connect.ToastUtil;

class UuidFetchTask extends AsyncTask {
   final UuidFetchActivity activity;

   UuidFetchTask(UuidFetchActivity activity) {
      this.activity = activity;
   }

   protected Boolean fetchUuid(Object... params) {
      // Integer.valueOf throws NumberFormatException on empty or non-numeric text, which fails the
      // background task; for example, "50" passes 50.
      int count = Integer.valueOf(this.activity.codeInput.getText().toString()).intValue();
      return Boolean.valueOf(UuidManager.getInstance().fetchAndStore(count));
   }

   protected void handleFetchResult(Boolean success) {
      if(success.booleanValue()) {
         ToastUtil.showLong(2131100612);
         this.activity.fetchCaptcha();
      } else {
         ToastUtil.showLong(2131100611);
      }

      this.activity.progressView.setVisibility(View.INVISIBLE);
   }

   protected Object doInBackground(Object[] params) {
      return this.fetchUuid(params);
   }

   protected void onPostExecute(Object uuidStats) {
      this.handleFetchResult((Boolean)uuidStats);
   }
}
