/*
 * Callback interface receiving progress as a single int value.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

public interface ProgressListener {
    void onProgress(int progress);
}
