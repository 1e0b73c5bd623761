/*
 * Receives page-start and page-finish notifications, as forwarded by WebClientHandler.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebPageListener {
	public void onPageStarted(WebView view, String url,Bitmap favicon);
	public void onPageFinished(WebView view, String url);

}
