package com.bririrex.app.sdk.device.info;

/**
 * The device Wi-Fi band and channel settings (band 0: 2.4G, band 1: 5G; channel 0 means auto).
 */
public class NetworkConfig {
    public int band;
    public int channel;
    public int width;
    public int mode;
    public int current;

    public int channel24;
    public int channel5;
    public int currentChannel24;
    public int currentChannel5;

    public int band0Channel;
    public int band0AutoChannel;
    public int band1Channel;
    public int band1AutoChannel;
}
