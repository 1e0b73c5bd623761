/*
 * Serves one client of the local HTTP server on a pool thread. run parses the request line and the
 * Range and User-Agent headers. writeResponse then sends the downloader's stored response headers,
 * rewritten when the range does not start at 0, and streams the cached file from that offset.
 * Before each 64 KB read it waits until the shared downloader reports the bytes as available, so a
 * client can read a file that is still being fetched. A socket error stops the downloader's range
 * task for this handler's start offset.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.http.HttpRequest;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHttpRequest;

class RequestHandler implements Runnable {

    final LocalHttpServer server;
    Socket socket;
    /**
     * Set by run. It is null when no request line could be read, and then no response is written.
     */
    private HttpRequest request;
    /**区间开始位置*/
    private long rangeStart;
    /**已发送的字节数*/
    private long bytesSent;

    public RequestHandler(LocalHttpServer _server, Socket moleSocket) {
        this.server = _server;
        rangeStart = 0;
        bytesSent = 0;
        this.socket = moleSocket;
    }

    /** Read and return the HttpRequest from the open socket. */
    private HttpRequest readRequest(Socket socket) {
        HttpRequest request = null;
        InputStream istream = null;
        BufferedReader reader = null;
        try {
            istream = socket.getInputStream();
            reader = new BufferedReader(new InputStreamReader(istream), 1024);
            // The first line is the request line, for example "GET /video HTTP/1.1". It is parsed
            // only after the header lines have been scanned.
            String requestLine = reader.readLine();
            String str;
            String range = null;
            String agent = null;
            boolean getRange = false;
            boolean getAgent = false;
            Logger.debug(LocalHttpServer.TAG, "=============readRequest==============");
            // Header scanning stops once both wanted headers are found, at the empty line that
            // ends the headers, at end of stream, or when the reader has no more data ready
            // without blocking.
            do {
                str = reader.readLine();
                Logger.debug(LocalHttpServer.TAG, str);
                // Names match case-insensitively, but only with exactly one space after the colon.
                // The value is what follows that prefix: 7 characters for "range: " and 12 for
                // "user-agent: ".
                if (str != null && str.toLowerCase().startsWith("range: ")) {
                    range = str.substring(7);
                    getRange = true;
                }
                if (str != null && str.toLowerCase().startsWith("user-agent: ")) {
                    agent = str.substring(12);
                    getAgent = true;
                }
            } while ((!getRange || !getAgent) && !TextUtils.isEmpty(str) && reader.ready());
            Logger.debug(LocalHttpServer.TAG, "=============readRequest==============");

            if (requestLine != null) {
                StringTokenizer st = new StringTokenizer(requestLine);
                String method = st.nextToken();
                // Drops the leading slash, so "/abc?x=1" becomes "abc?x=1". The version is always
                // recorded as HTTP/1.1, whatever the client sent.
                String uri = st.nextToken().substring(1);
                ProtocolVersion pv = new ProtocolVersion("HTTP", 1, 1);
                request = new BasicHttpRequest(method, uri, pv);

                if (range != null) {
                    request.addHeader("Range", range);
                    String startStr = null;
                    // Skips the 6-character unit prefix. "bytes=1000-2000" gives start "1000", and
                    // the end value is ignored. "bytes=-500" gives an empty start, so rangeStart
                    // stays 0.
                    int indexOfDash = range.indexOf('-');
                    if (range.contains("-"))
                        startStr = range.substring(6, indexOfDash);
                    else
                        startStr = range.substring(6, range.length());
                    // A non-numeric start makes Long.parseLong throw NumberFormatException. That
                    // is not an IOException, so it leaves run uncaught.
                    if (!TextUtils.isEmpty(startStr))
                        rangeStart = Long.parseLong(startStr);
                }

                if (agent != null) {
                    request.addHeader("User-Agent", agent);
                }
            }
        } catch (IOException i) {
        }
        return request;
    }

    /** Send the response to the client */
    private void writeResponse(Socket socket) {
        // Wait for downloader to initialise
        while (server.running && server.downloader.getFileSize() < 0) {
            // A negative size means the downloader has not set it yet. The loop polls every 200 ms
            // and gives up waiting if the server stops running.
            try {
                Logger.debug(LocalHttpServer.TAG, "loader file is not create wait 100ms");
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Logger.logException(LocalHttpServer.TAG, e);
            }
        }

        // Define output stream
        OutputStream output = null;
        RandomAccessFile rfile = null;
        String responseStr;

        // With no range, or a range starting at 0, the stored headers are sent unchanged.
        if (rangeStart == 0)
            responseStr = server.downloader.responseHeaders.toString();
        else { // range request
            StringBuffer sb = new StringBuffer();
            String[] split = server.downloader.responseHeaders.toString().split("\n");
            for (String line : split) {
                if (line.contains("Content-Range")) {
                    // For rangeStart 1000, "Content-Range: bytes 0-4999/5000" becomes
                    // "Content-Range: bytes 1000-4999/5000".
                    String contentRange = line.replace("0-", rangeStart + "-");
                    sb.append(contentRange).append("\n");
                }
                else if (line.contains("Content-Length")) {
                    // Keeps the first 15 characters, "Content-Length:", and appends the remaining
                    // byte count. With a file size of 5000 and rangeStart 1000, this gives
                    // "Content-Length:4000".
                    String substring = line.substring(0, 15);
                    String str = substring.concat(String.valueOf(server.downloader.getFileSize() - rangeStart));
                    sb.append(str).append("\n");
                }
                else
                    sb.append(line).append("\n");
            }
            // Each copied line already ends in a newline, so this extra one makes the empty line
            // that ends the header block.
            sb.append("\n");
            responseStr = sb.toString();
        }

        Logger.debug(LocalHttpServer.TAG, "=========================================");
        Logger.debug(LocalHttpServer.TAG, responseStr);
        Logger.debug(LocalHttpServer.TAG, "=========================================");
        try {
            output = socket.getOutputStream();

            // All headers are flushed before the first body byte is written.
            byte[] array = responseStr.toString().getBytes();
            output.write(array, 0, array.length);
            output.flush();

            // Define streaming configs
            byte[] buff = new byte[64 * 1024];
            int read = 0;
            // The cached copy at server.localUrl is read from here while the downloader fills it.
            rfile = new RandomAccessFile(server.localUrl, "rw");

            // Seek to location in case of range request
            rfile.seek(rangeStart);

            while (server.running) {
                // Wait until the requested bytes have been downloaded
                while (server.running
                        && !server.downloader.ensureRangeDownloaded(rangeStart, bytesSent,
                        buff.length)) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Logger.logException(LocalHttpServer.TAG, e);
                    }
                }

                // Write from file to outputstream
                read = rfile.read(buff, 0, buff.length);
                if (read > -1) {
                    output.write(buff, 0, read);
                    output.flush();
                } else {
                    Logger.debug(LocalHttpServer.TAG, "write file end : " + bytesSent);
                    break;
                }
                // The running total feeds the next ensureRangeDownloaded call.
                bytesSent += read;
            }
        } catch (IOException e) {
            // Stop the range download on socket error
            server.downloader.stopRangeTask(rangeStart);
            Logger.error(LocalHttpServer.TAG, "IOException in socket range : " + rangeStart);
        } finally {
            // The output stream, socket and file are each closed if they were opened, whether
            // streaming ended normally or with an error.
            try {
                if (output != null)
                    output.close();
                if (socket != null)
                    socket.close();
                if (rfile != null)
                    rfile.close();
            } catch (IOException e) {
                Logger.logException(LocalHttpServer.TAG, e);
            }
        }
    }

    @Override
    public void run() {
        // A null request means nothing usable was read, so no response is sent.
        request = readRequest(socket);
        if (request != null) {
            writeResponse(socket);
        }
    }
}
