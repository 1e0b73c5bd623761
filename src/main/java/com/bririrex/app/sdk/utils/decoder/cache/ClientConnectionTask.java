/*
 * Serves one accepted player connection on an executor thread: if the proxy is still running, it
 * reads the request with MediaProxy.readRequest and passes any non-null result to handleRequest.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.net.Socket;

import org.apache.http.HttpRequest;

class ClientConnectionTask implements Runnable {
    final Socket      socket;
    final MediaProxy proxy;

    ClientConnectionTask(MediaProxy proxy, Socket socket) {
        this.proxy = proxy;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            if (proxy.running) {
                Logger.debug("HttpMediaProxy", "new client connected thread start.");
                HttpRequest request = proxy.readRequest(socket);
                if (request != null) {
                    proxy.handleRequest(request, socket);
                }
            }
        } catch (Exception e) {
            Logger.debugException("HttpMediaProxy", e);
        } finally {
            // Runs on every path, exceptions included, so the socket is released whether or not a
            // request was parsed or served.
            IoUtils.closeQuietly(socket);
        }
    }
}
