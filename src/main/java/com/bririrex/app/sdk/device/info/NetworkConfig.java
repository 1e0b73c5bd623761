package com.bririrex.app.sdk.device.info;

/**
 * The device Wi-Fi band and channel settings (band 0: 2.4G, band 1: 5G; channel 0 means auto), one field
 * each for the reply parser, the set command and the drone's Wi-Fi page.
 */
public class NetworkConfig {
    /** The band in use ("cur"); with channel, what a set sends. */
    public int band;
    public int channel;

    /** Each band's configured channel (0 = automatic) and the channel in use there (-1 = not known). */
    public int channel24;
    public int channel5;
    public int currentChannel24 = -1;
    public int currentChannel5 = -1;
}
