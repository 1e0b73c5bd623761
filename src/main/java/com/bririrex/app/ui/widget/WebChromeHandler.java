/*
 * WebChromeClient that confirms every JavaScript before-unload prompt itself, so pages leave
 * without showing a dialog.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeHandler extends WebChromeClient {

	private Activity activity;

	public WebChromeHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		System.out.println("");
		// Returning true tells the WebView that the prompt has been handled.
		result.confirm();
		return true;
	}

}
