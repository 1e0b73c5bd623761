/*
 * Callback interface with a single no-argument completion method.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

public interface Listener {
    void onFinished();
}
