/*
 * Abstract base for download callbacks with a public attachment slot for caller data.
 */
package com.bririrex.app.sdk.callback2;

public abstract class BaseCallback implements CancellableListener {
    public Object attachment;
}
