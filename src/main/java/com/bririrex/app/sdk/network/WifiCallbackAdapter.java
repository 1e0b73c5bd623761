/*
 * Defaults onResult to a no-op and isConnecting and checkConnection to false, leaving
 * onConnectionResult for subclasses.
 */
package com.bririrex.app.sdk.network;

abstract public class WifiCallbackAdapter implements WifiCallback {
    @Override
    public void onResult(int result) {
    }
    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean checkConnection(boolean camera, boolean wifi) {
        return false;
    }
}
