/*
 * Two-step Wi-Fi connection contract: connectWifi blocks and returns an integer code, and
 * onConnectResult accepts such a code and reports it.
 */
package com.bririrex.app.sdk.network.wifi;

interface ConnectWork {

    Integer connectWifi();

    void onConnectResult(Integer errCode);

}
