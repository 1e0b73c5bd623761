/*
 * Runs SplashActivity's startup in three steps. onPreExecute sets up views, listeners and
 * permission checks on the UI thread. initInBackground initialises the SDK and installs a
 * ToastNotifier as the app's uiManager on a worker thread. onInitDone then routes to the intro or
 * home screen and may start background syncing.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.prefs.PrefsHelper;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.ToastNotifier;
import com.bririrex.app.ui.service.UiLiveTimer;

/**
 * 初始化SDK
 */
class SplashInitTask extends AsyncTask<Object, Void, Integer> {
    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return initInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onInitDone(result);
    }

    @Override
    protected void onPreExecute() {
        activity.initViews();
        activity.initListeners();
        // 权限检查
        activity.checkPermissions();
    }

    protected Integer initInBackground(Object... params) {
        // 初始化SDK
        activity.initSdk();

        VApplication.getInstance().uiManager = new ToastNotifier(VApplication.getContext());

        // The result is always 0, so onInitDone never sees a failure code.
        return 0;
    }

    protected void onInitDone(Integer errCode) {
        Logger.info("SplashActivity", "splash onresume init done...");
        PrefsHelper.getValue("app_first_run_tagboolean", true);
        // The intro opens only when the sandbox is enabled, the first-run flag is still true (it
        // defaults to true when never stored), and the product is not Custom_NE. The flag is
        // cleared at once, so later launches go home.
        if (GlobalConfig.sandboxEnabled
                && (Boolean) PrefsHelper.getValue("app_first_run_tagboolean", true)
                && GlobalConfig.productType != ProductType.Custom_NE) {
            PrefsHelper.putValue("app_first_run_tagboolean", false);
            Intent intent = new Intent(activity, IntroActivity.class);
            intent.putExtra("form_splash", 1);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in_500, R.anim.fade_out_exit_500);
        } else {
            activity.goToHome();
        }

        // This check runs after either route, so the live timer and BgProcessService start even
        // when the intro opens.
        if (SyncConfig.rebootRequired) {
            UiLiveTimer.startLiveTimer();
            Intent intent = new Intent(activity, BgProcessService.class);
            activity.startService(intent);
        }
    }
}
