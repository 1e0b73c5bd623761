// Stand-in for Google Play services' GooglePlayServicesUtil (not served by any registry): answers as on a
// phone without Google Play services.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
