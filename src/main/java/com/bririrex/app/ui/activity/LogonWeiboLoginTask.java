package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.bririrex.app.R;
import com.bririrex.app.sdk.http.HttpRequest2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a Weibo authorization bundle into a user profile fetch and then closes the logon screen.
 * The fetch runs in the background, and a loading dialog covers it from onPreExecute to
 * onPostExecute.
 */
class LogonWeiboLoginTask extends AsyncTask<Object, String, Integer> {
    final LogonWeiboListener listener;
    final Bundle authBundle;

    LogonWeiboLoginTask(LogonWeiboListener listener, Bundle authBundle) {
        this.listener = listener;
        this.authBundle = authBundle;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // 从 Bundle 中解析 Token
        return fetchWeiboUser(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onUserFetched(result);
    }

    protected Integer fetchWeiboUser(Object... params) {
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(authBundle);
        String uid = authBundle.getString("uid");
        // The profile is requested only with a valid session and a non-empty uid; otherwise
        // nothing is fetched.
        if (mAccessToken != null && mAccessToken.isSessionValid() && !StringUtils.isEmpty(uid)) {
            // http请求，获取用户信息
            String url = "https://api.weibo.com/2/users/show.json";
            Map<String, String> param = new HashMap<String, String>();
            param.put("source", "YOUR_WEIBO_APP_KEY");
            param.put("access_token", mAccessToken.getToken());
            param.put("uid", uid);

            HttpRequest2 rt2 = HttpRequest2.get(HttpRequest2.appendParams(url, param));
            int rcode = rt2.code();
            // Only 2xx codes pass: 200 through 299 are accepted, and 300 or higher is ignored.
            // Only a non-empty body reaches handleWeiboUserInfo, and it runs on the background
            // thread.
            if (rcode >= HttpURLConnection.HTTP_OK
                    && rcode < HttpURLConnection.HTTP_MULT_CHOICE) {
                String rbody = rt2.body();
                Logger.debug("LogonActivity", "rcode:" + rcode + ",rbody1:" + rbody);
                if (!StringUtils.isEmpty(rbody)) {
                    listener.activity.handleWeiboUserInfo(rbody);
                }
            }
        }

        // The result is always 0, so onUserFetched cannot tell success from failure.
        return 0;
    }

    protected void onUserFetched(Integer result) {
        if (listener.activity.loadingDialog != null) {
            listener.activity.loadingDialog.dismiss();
            listener.activity.loadingDialog = null;
        }
        // The screen finishes whatever the fetch did, after the dialog is cleared.
        listener.activity.finish();
        listener.activity.overridePendingTransition(2130968585, R.anim.nothing);
    }

    @Override
    protected void onPreExecute() {
        listener.activity.loadingDialog = LoadingDialog.create(listener.activity.getSafeContext(), listener.activity.getString(R.string.logging));
        listener.activity.loadingDialog.setTimeout(10);
    }
}
