/*
 * Asks Google Play services whether they are usable on this device and returns true only for
 * ConnectionResult.SUCCESS, overwriting a static cached flag on every call.
 */
package com.bririrex.app.sdk.map;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayUtils {

    private static boolean playServicesAvailable = false;

    public static boolean checkGooglePlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        playServicesAvailable = resultCode == ConnectionResult.SUCCESS;
        return playServicesAvailable;
    }
}
