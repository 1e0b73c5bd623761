/*
 * When no user is logged on, shows a login tip, opens LogonActivity with FLAG_ACTIVITY_SINGLE_TOP
 * and returns true. When a user is logged on it returns false and does nothing else.
 */
package com.bririrex.app.ui.connect;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.activity.LogonActivity;

public class LoginChecker {
    public static boolean  checkLogin(Activity activity){
        if (!SdkManager.getInstance().userManager.isUserLogon()) {
            ToastUtil.showShort(R.string.user_login_tips);
            Intent intent = new Intent(activity,
                    LogonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
