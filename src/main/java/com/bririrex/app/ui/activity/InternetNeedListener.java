/*
 * Wi-Fi callback for the internet-required screen. Only onConnectionResult acts, by passing the
 * connection state to the activity's onNetworkChanged; the other methods report no connection in
 * progress and return the given state unchanged.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.network.WifiCallback;

class InternetNeedListener implements WifiCallback {
    final InternetNeedActivity activity;
    
    InternetNeedListener(InternetNeedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(int result) {

    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean checkConnection(boolean stateResult, boolean fromUser) {
        // Returns the state it was given, so this callback never overrides a check result.
        return stateResult;
    }

    @Override
    public void onConnectionResult(boolean stateResult, boolean fromUser) {
        activity.onNetworkChanged(stateResult);
    }
 }
