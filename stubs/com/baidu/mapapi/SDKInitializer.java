// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): the SDK's start. As that SDK
// does, it starts the key check with the key from the manifest's meta-data (the app has none) and, when the
// check answers any status but 0, sends the app the "permission check error" broadcast with that status.
// A refused SDK draws no map (MapView renders nothing here in any case).
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.lbsapi.auth.AuthCallback;
import com.baidu.lbsapi.auth.LBSAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKInitializer {
    private static final String KEY_META_DATA = "com.baidu.lbsapi.API_KEY";
    private static final String ACTION_PERMISSION_CHECK_ERROR = "permission check error";
    private static final String EXTRA_ERROR_CODE = "error_code";

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        final Context app = context.getApplicationContext();
        LBSAuthManager.authenticate(app, readKey(app), new AuthCallback<String>() {
            @Override
            public void onResult(String result) {
                int status;
                try {
                    status = new JSONObject(result).getInt("status");
                } catch (JSONException e) {
                    status = -1;
                }
                if (status != 0) {
                    app.sendBroadcast(new Intent(ACTION_PERMISSION_CHECK_ERROR).setPackage(app.getPackageName())
                            .putExtra(EXTRA_ERROR_CODE, status));
                }
            }
        });
    }

    private static String readKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String key = meta == null ? null : meta.getString(KEY_META_DATA);
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
