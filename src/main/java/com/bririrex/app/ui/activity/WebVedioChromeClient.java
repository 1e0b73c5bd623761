/*
 * Keeps the base handler's progress handling and copies each page-load progress value, which
 * WebView reports from 0 to 100, onto the activity's progress bar.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.bririrex.app.ui.widget.WebChromeHandler;

final class WebVedioChromeClient extends WebChromeHandler {
   final WebVedioActivity activity;

   public WebVedioChromeClient(WebVedioActivity activity, Activity hostActivity) {
      super(hostActivity);
      this.activity = activity;
   }

   public void onProgressChanged(WebView view, int progress) {
      super.onProgressChanged(view, progress);
      this.activity.progressBar.setProgress(progress);
   }
}
