/*
 * Carries a received datagram as a Response, keeping its bytes in data2 while the inherited data
 * string stays empty.
 */
package com.bririrex.app.sdk.remote;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

public class UdpPacket extends Response {
    public byte[] data2;
    public int length;
    public InetAddress address;
    public int port;

    public UdpPacket(byte[] data, int length, InetAddress address, int port) {
        if(data != null) {
            // Copies only the first length bytes, so the packet holds no reference to the caller's
            // buffer.
            this.data2 = new byte[length];
            System.arraycopy(data, 0, this.data2, 0, length);
        }
        this.length = length;
        this.address = address;
        this.port = port;
    }

    @Override
    public String toString() {
        try {
            if(this.data2 != null) {
                return new String(this.data2, "UTF-8");
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
