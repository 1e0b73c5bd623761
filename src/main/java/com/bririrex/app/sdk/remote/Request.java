/*
 * Holds what one send needs: target address and command port from the device, the command, its
 * params, extra data and body text.
 */
package com.bririrex.app.sdk.remote;

import com.bririrex.app.sdk.device.info.Device;

import java.net.InetAddress;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class Request implements Delayed {
    public String params;
    public Device device;
    public InetAddress address;
    public int port;
    public Command command; // 发送的命令
    public Object extra;
    public String body;        // 发送的内容
    protected int delay = 0;   // 延迟

    public Request(Device device) {
        this.device = device;
        if(this.device != null) {
            this.address = this.device.getInetAddress();
            this.port = this.device.cmdPort;
        }
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        return		0;
    }

    public int compareDelay(Delayed delayed) {
        return 0;
    }

    @Override
    public int compareTo(Delayed o) {
        return compareDelay(o);
    }

    public byte[] getBytes() {
        // Encodes with the platform default charset; a null body gives an empty array.
        return body != null ? body.getBytes() : new byte[0];
    }

}
