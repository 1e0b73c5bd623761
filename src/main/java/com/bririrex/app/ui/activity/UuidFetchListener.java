/*
 * Connection callback for the UUID screen: a successful checkConnection or connection result calls
 * the activity's submitRegistration. A failed check shows a loading dialog with a timeout of 25
 * and returns false; a failed result shows a short toast.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class UuidFetchListener implements WifiCallback {
   final UuidFetchActivity activity;

   UuidFetchListener(UuidFetchActivity activity) {
      this.activity = activity;
   }

   public void onResult(int result) {
   }

   public boolean isConnecting() {
      return false;
   }

   public boolean checkConnection(boolean connected, boolean flag) {
      if(connected) {
         this.activity.submitRegistration();
      } else {
         String message = this.activity.getString(2131099841);
         LoadingDialog.show(this.activity, message).setTimeout(25);
      }

      return connected;
   }

   public void onConnectionResult(boolean connected, boolean flag) {
      // Closes every loading dialog, including one opened by checkConnection, before acting on the
      // result.
      LoadingDialog.dismissAll();
      if(connected) {
         this.activity.submitRegistration();
      } else {
         ToastUtil.showShort(2131099859);
      }

   }
}
