/*
 * Memberless abstract base extended by PowerComponent and WifiController.
 */
package com.bririrex.app.sdk.network.wifi;

public abstract class NetworkComponent {

}
