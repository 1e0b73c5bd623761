/*
 * TCP-received bytes tagged with sender address and port, stored through UdpPacket's constructor.
 */
package com.bririrex.app.sdk.tcp;

import com.bririrex.app.sdk.remote.UdpPacket;

import java.net.InetAddress;

public class TcpPacket extends UdpPacket {
    public TcpPacket(byte[] data, int bytesRead, InetAddress addr, int port) {
        super(data, bytesRead, addr, port);
    }
}
