package com.bririrex.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ShareManager;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页: 初始化SDK, 启动后台服务, 首次运行进入引导页, 否则进入主页
 */
public class SplashActivity extends Activity {

    /** 地图SDK key 校验失败的广播 */
    static final String ACTION_KEY_PERMISSION_ERROR = "permission check error";
    /** 地图SDK key 校验网络出错的广播 */
    static final String ACTION_KEY_NETWORK_ERROR = "network error";

    private static final int REQUEST_PERMISSIONS = 1;

    private SplashKeyErrorReceiver keyErrorReceiver;
    private TextView appNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        new SplashInitTask(this).execute();
    }

    void initViews() {
        appNameView = (TextView) findViewById(R.id.splash_app_name);
        appNameView.setText(R.string.app_name);
    }

    void initListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_KEY_PERMISSION_ERROR);
        filter.addAction(ACTION_KEY_NETWORK_ERROR);
        keyErrorReceiver = new SplashKeyErrorReceiver(this);
        // 广播由应用内的地图SDK发出
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(keyErrorReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(keyErrorReceiver, filter);
        }
    }

    /** 请求运行时权限 (定位, 存储, 手机状态) */
    void checkPermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE };
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            Logger.info("SplashActivity", "request permissions: " + missing);
            requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    /** 在后台线程调用: 用应用上下文初始化SDK */
    void initSdk() {
        SdkManager sdk = SdkManager.getInstance();
        if (sdk.isReady()) {
            return;
        }
        sdk.context = getApplicationContext();
        sdk.handler = new Handler(Looper.getMainLooper());
        try {
            // the app's version: the about screen shows it and the update check compares with it
            sdk.tag = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("SplashActivity", e);
        }
        sdk.init();
        ShareManager.getInstance().init(getApplicationContext());
        Logger.info("SplashActivity", "sdk init done.");
    }

    void goToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in_500, R.anim.fade_out_exit_500);
    }

    @Override
    protected void onDestroy() {
        if (keyErrorReceiver != null) {
            unregisterReceiver(keyErrorReceiver);
            keyErrorReceiver = null;
        }
        super.onDestroy();
    }
}
