/*
 * Performs one request-reply exchange over a fresh TCP connection per call: connect, write the
 * request bytes, read a single line, close. That line becomes the response data; any failure
 * yields a response with faultNo 4117 instead of an exception.
 */
package com.bririrex.app.sdk.tcp;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class TcpSocketUtils {
    public static Response sendTcpRequest(InetAddress addr,int port, Request request) {
        Socket socket = null;
        Response rsp = new Response();
        try {
            socket = new Socket(addr, port);
            // Reads block for at most 60 s; SO_LINGER lets close wait up to 100 s for unsent data.
            socket.setSoTimeout(60000);
            socket.setTcpNoDelay(true);
            socket.setSoLinger(true, 100);
            socket.setKeepAlive(true);
            // The reply is decoded with the platform's default charset.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes());
            out.flush();
            String line;
            StringBuilder builder = new StringBuilder();
            // 只读取一行响应
            if((line = in.readLine()) != null) {
                builder.append(line);
            }
            Logger.debug("TCPSocketUtils", "receive respond:"+builder);
            // A peer that closes without sending anything leaves data empty; the line terminator
            // is never included.
            rsp.data = builder.toString();
        }catch(Exception e) {
            e.printStackTrace();
            // The exception is printed, not rethrown, and the socket is still closed in finally.
            rsp.faultNo = 4117;
        }finally {
            if(socket != null) {
                try {
                    socket.close();
                }catch(IOException e) {
                    Logger.warn("TCPSocketUtils", e.getMessage(), e);
                }
            }
        }
        return rsp;
    }
}
