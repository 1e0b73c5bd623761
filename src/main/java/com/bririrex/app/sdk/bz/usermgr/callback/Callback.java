/*
 * Lifecycle hooks for an operation: start, success or failure, and end.
 */
package com.bririrex.app.sdk.bz.usermgr.callback;

public interface Callback {
    void onSuccess(final Object obj);

    void onFailure(final Object obj, final Exception ex);

    void onStart(final Object obj);

    void onEnd(final Object obj);
}
