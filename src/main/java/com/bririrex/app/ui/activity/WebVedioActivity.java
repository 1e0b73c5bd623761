/*
 * Web activity variant for playing web video. initWebView loads its own layout, reads the page URL
 * from the web_url extra, and sets up the WebView with JavaScript, DOM storage, file access,
 * plugins and a wide viewport. Pausing and resuming the activity also pauses and resumes the
 * WebView and its timers. Leaving by finish or back stops any page load first.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.WebClientHandler;

public class WebVedioActivity extends WebActivity {
	
    /**
     * Each WebView call is wrapped to swallow any exception, so these lifecycle steps never fail
     * because of the WebView.
     */
    private void pauseWebViewTimers() {
    	try {
    		webView.pauseTimers();
    	}catch (Exception e){
    	}
    }

    private void pauseWebView() {
    	try {
    		webView.onPause();
    	}catch (Exception e){
    	}
    }
    
    private void resumeWebViewTimers() {
    	try {
    		webView.resumeTimers();
    	}catch (Exception e){
    	}
    }

    private void resumeWebView() {
    	try {
    		webView.onResume();
    	}catch (Exception e){
    	}
    }
	
	@Override
	public void finish() {
		webView.stopLoading();
		super.finish();
	}

	@Override
	protected void initWebView() {
		setContentView(R.layout.activity_web_vedio);
		url = getIntent().getStringExtra("web_url");
		rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);
		webView = (WebView)findViewById(R.id.web_view_body);
		progressBar = (ProgressBar)findViewById(R.id.webview_line_progress);

		WebClientHandler clientHandler = new WebClientHandler(this);
		webView.setWebViewClient(clientHandler);
		chromeClient = new WebVedioChromeClient(this, this);
		webView.setWebChromeClient(chromeClient);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
	}

	@Override
	public void onBackPressed() {
        webView.stopLoading();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOrientation(false, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    // Timers are paused before the view; pauseTimers applies to every WebView in the process,
	    // not just this one.
	    pauseWebViewTimers();
	    pauseWebView();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resume calls super first, then restarts the timers and the view, the reverse of the
		// onPause order.
		super.onResume();
		resumeWebViewTimers();
		resumeWebView();
	}
}
