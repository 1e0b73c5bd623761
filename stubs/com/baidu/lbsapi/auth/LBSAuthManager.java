// Stand-in for the Baidu map SDK's LBSAuthManager (not served by any registry): the SDK's entry to its key
// (licence) check, which it runs through the SDK's own AuthTask (src/main/java/com/baidu/lbsapi/auth).
package com.baidu.lbsapi.auth;

import android.content.Context;

import java.util.HashMap;

public class LBSAuthManager {

    private LBSAuthManager() {
    }

    /** Sends the key and the app's package to the key check server; the callback gets its JSON answer. */
    public static void authenticate(Context context, String key, AuthCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ak", key);
        params.put("mcode", context.getPackageName());
        new AuthTask(context).execute(params, callback);
    }
}
