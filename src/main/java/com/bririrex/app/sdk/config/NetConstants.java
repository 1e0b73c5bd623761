/*
 * Holds network settings as mutable public statics: ports, the device host, URL schemes, a hello
 * string, a multicast group and three flag bits.
 */
package com.bririrex.app.sdk.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetConstants {
    public static int tcpCmdPort    = 6100;
    public static int udpDataPort   = 6200;
    /** ws设备发现协议 */
    public static int wsDiscoveryPort = 3702;
    public static int httpPort      = 80;
    /** The device's fixed address; the system property device.host points it elsewhere. */
    public static String deviceHost = System.getProperty("device.host", "193.168.0.1");
    public static int httpsPort     = 443;
    public static InetAddress multicastAddr;
    public static String httpScheme     = "http";
    public static String httpsScheme    = "https";
    public static String helloMessage   = "hello|vyou";

    static {
        try {
            // getByName parses a literal address without a lookup. If it still throws,
            // multicastAddr is left null, so users must check it.
            multicastAddr = InetAddress.getByName("238.238.238.238");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            multicastAddr = null;
        }
    }

    public static int mediaPort     = 6500;
    public static int controlPort   = 6600;

    /**
     * Distinct bits 1, 2 and 4 can be ORed, e.g. flagLow | flagHigh gives 5.
     */
    public static int flagLow   = 0x1;
    public static int flagMid   = 0x2;
    public static int flagHigh  = 0x4;
}
