/*
 * Holds a content URI, parsed once when the class loads, that addresses a content provider.
 */
package com.bririrex.app.sdk.provider;

import android.net.Uri;

public class ProviderUri {
    public static final Uri contentUri = Uri.parse("content://com.mola.apps.camera.c05");
}
