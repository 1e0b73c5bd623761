/*
 * A WifiNetwork subtype that adds no members of its own.
 */
package com.bririrex.app.sdk.bz.plane.control;

import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;

public class RepeatInfoDetail extends WifiNetwork {
}
