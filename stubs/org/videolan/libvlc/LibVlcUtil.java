// Stand-in for old VLC-Android's LibVlcUtil: CPU check (nothing native here, so always compatible) and version test.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Build;

public class LibVlcUtil {
    public static boolean hasCompatibleCPU(Context context) {
        return true;
    }

    public static String getErrorMsg() {
        return "";
    }

    public static boolean isICSOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
