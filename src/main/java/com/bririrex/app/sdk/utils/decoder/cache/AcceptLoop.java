/*
 * Accepts connections for a LocalHttpServer on its own thread. While the server's running flag is
 * set, each accepted socket gets a RequestHandler, which is added to the server's clients
 * collection and then run on the server's thread pool.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

class AcceptLoop implements Runnable {
    final LocalHttpServer server;

    AcceptLoop(LocalHttpServer _server) {
        this.server = _server;
    }

    @Override
    public void run() {
        while (this.server.running) {
            try {
                // A timeout or I/O error while accepting is ignored, and the loop goes back to
                // check the running flag.
                Socket socket = this.server.serverSocket.accept();
                if (socket != null) {
                    RequestHandler handler = new RequestHandler(this.server, socket);
                    this.server.clients.add(handler);
                    this.server.threadPool.execute(handler);
                }
            } catch (SocketTimeoutException e) {
                // Do nothing
            } catch (IOException e) {
                // Do nothing
            }
        }
    }
}
