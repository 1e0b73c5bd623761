/*
 * Logs every broadcast action it receives for SplashActivity. The two key-check actions,
 * permission check error and network error, each add a specific error line; other actions are only
 * logged.
 */
package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.utils.Logger;

class SplashKeyErrorReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    SplashKeyErrorReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.error("SplashActivity", "action: " + action);
        if (action.equals("permission check error")) {
            Logger.error("SplashActivity",
                    "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
        } else if (action.equals("network error")) {
            Logger.error("SplashActivity", "key 验证网络出错!");
        }
    }
}
