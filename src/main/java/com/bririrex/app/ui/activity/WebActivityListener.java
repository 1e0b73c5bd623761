/*
 * Connection callback for the web screen: a lost connection finishes the activity and shows a
 * short toast, while a live one loads the activity's url unless the WebView is activated.
 * checkConnection always returns false and does nothing else.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;

class WebActivityListener implements WifiCallback {
   final WebActivity activity;

   WebActivityListener(WebActivity activity) {
      this.activity = activity;
   }

   public void onResult(int result) {
   }

   public boolean isConnecting() {
      return false;
   }

   public boolean checkConnection(boolean connected, boolean flag) {
      return false;
   }

   public void onConnectionResult(boolean connected, boolean flag) {
      if(!connected) {
         this.activity.finish();
         ToastUtil.showShort(2131099859);
      } else if(!this.activity.webView.isActivated()) {
         this.activity.webView.loadUrl(this.activity.url);
      }

   }
}
