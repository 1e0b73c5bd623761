package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.widget.WebChromeHandler;
import com.bririrex.app.ui.widget.WebClientHandler;
import com.bririrex.app.ui.widget.WebPageListener;

/**
 * 通用网页界面: extras "title" (标题) 和 "web_url" (地址); 有网络时加载页面
 */
public class WebActivity extends AbsActionbarActivity implements WebPageListener {

    String url;
    WebView webView;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    WebChromeHandler chromeClient;

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(StringUtils.isEmpty(title) ? "" : title);
        initWebView();
        // 检查网络: 没有网络时关闭界面, 有网络时加载 url
        ConnectDialogs.addWifiListener(new WebActivityListener(this));
    }

    protected void initWebView() {
        setContentView(R.layout.web_activity);
        url = getIntent().getStringExtra("web_url");
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        webView = (WebView) findViewById(R.id.web_view_body);
        progressBar = (ProgressBar) findViewById(R.id.webview_line_progress);

        webView.setWebViewClient(new WebClientHandler(this));
        chromeClient = new WebProgressChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setActivated(true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    /** 页面加载进度显示在进度条上 */
    static class WebProgressChromeClient extends WebChromeHandler {
        final WebActivity activity;

        WebProgressChromeClient(WebActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            activity.progressBar.setProgress(progress);
        }
    }
}
