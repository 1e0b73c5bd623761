/*
 * Reusable frame slot holding a bitmap, whether it is free, and its timestamp.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.graphics.Bitmap;

public class FrameBitmap {
    public Bitmap bitmap;
    public boolean free = true;
    public long dts = 0;
}
