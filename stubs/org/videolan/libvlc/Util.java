// Stand-in for old VLC-Android's Util: the LibVLC singleton, thumbnail cropping and SDK-level tests.
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class Util {
    public static LibVLC getLibVlcInstance(Context context) throws LibVlcException {
        return LibVLC.getInstance();
    }

    /** Returns the top-left width x height part of the bitmap (no border detection). */
    public static Bitmap cropBorders(Bitmap bitmap, int width, int height) {
        return Bitmap.createBitmap(bitmap, 0, 0, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()));
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJelly_Bean_Mr1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBeanMR1OrBefore() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** True when the device has no hardware back key, so the system draws a navigation bar. */
    public static boolean hasNavBar() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
