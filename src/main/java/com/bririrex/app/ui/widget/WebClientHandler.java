/*
 * WebViewClient that forwards page start and finish events to a WebPageListener after the default
 * handling, and loads every navigation in the same WebView.
 */
package com.bririrex.app.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClientHandler extends WebViewClient {
	public WebPageListener listener;

	public WebClientHandler(WebPageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// listener must be non-null, or each page event throws.
		listener.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		listener.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL keeps navigation inside this WebView.
		view.loadUrl(url);
		return true;
	}

}
