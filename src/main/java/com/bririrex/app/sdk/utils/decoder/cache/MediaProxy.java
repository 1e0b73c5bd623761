/*
 * Runs a loopback HTTP proxy for a media player. start launches an accept loop on its own thread,
 * and each accepted socket becomes a ClientConnectionTask on the cache manager's executor, which
 * calls readRequest and then handleRequest. handleRequest rewrites the URI to a remote base URL.
 * It then either serves the manager's current cache file directly, or forwards the request
 * upstream, relays the upstream status and headers, and streams the body from a cache file
 * registered for that URI. Calls must go bindServer, start, stop; the accept loop, connection
 * tasks and request handling each check running to bail out.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;

/**
 * 本地http请求{@link MediaProxy}
 * 原理很简单，通过ServerSocket监听某个端口，当有新的连接过来的时候，本类会把得到的
 * HttpRequest进行处理，然后再通过HttpClient把相应的数据发到服务端。
 * 
 */
public class MediaProxy implements Runnable {

    private ServerSocket serverSocket;
    private Thread serverThread;

    /**
     * Starts at 0 so bindServer gets an ephemeral port, then holds the port actually bound.
     */
    public int        port;

    public boolean    running = false;
    private ProgressListener errorListener;

    MediaFileCacheMgr cacheMgr = null;

    private void onClientConnected(Socket client) {
        Logger.debug("HttpMediaProxy", "new client connected");
        // Needs initExecutor to have run; start calls it before setting running.
        if (running) {
            MediaFileCacheMgr.getInstance().executor.execute(new ClientConnectionTask(this, client));
        }
    }

    final void handleRequest(HttpRequest request, Socket client) throws IOException {
        if (request == null) {
            return;
        }

        // 拿到请求uri
        String uri;
        long rang_begin = 0;
        String uri_range = request.getFirstHeader("Range") == null ? null :
                                                                   request.getFirstHeader("Range")
                                                                           .getValue();
        if (!StringUtils.isEmpty(uri_range)) {
            Logger.debug("HttpMediaProxy", "rang param:" + uri_range);
            // The value is expected as 'bytes=N-...': substring(6) drops 'bytes=' and the digits
            // before '-' are the start. Example: 'bytes=1000-' gives 1000, while 'bytes=-500' has
            // '-' at index 0 and leaves the start at 0, as does an unparsable number.
            String uri_range_value = uri_range.substring(6);
            int rangsplitindex = uri_range_value.indexOf('-');
            if (rangsplitindex > 0) {
                try {
                    rang_begin = Long.parseLong(uri_range_value.substring(0, rangsplitindex));
                } catch (NumberFormatException e) {
                    Logger.debugException("HttpMediaProxy", e);
                }
            }
        } else {
            Logger.debug("HttpMediaProxy", "no rang param.");
        }
        uri = request.getRequestLine().getUri();
        // readRequest removed the leading '/', so a path like '---dir/a.mp4' becomes a full remote
        // URL whose base depends on planeInfo.usbShareEnabled.
        uri = uri.replace("---",
                SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled
                        ? "http://192.168.42.200/" : "http://203.0.113.1/");
        Logger.debug("HttpMediaProxy", "processing request:" + uri);
        CacheFile cachefile = cacheMgr.getCurrentFile();
        // This is a hit only when the request names the manager's current file; other cached files
        // go through the upstream path below.
        if (null != cachefile && cachefile.url.equalsIgnoreCase(uri)) {
            Logger.debug("HttpMediaProxy", "cache file is exist:" + uri);
            StringBuilder monirsp = new StringBuilder();
            monirsp.append("HTTP/1.1 206 Partial Content").append("\n");
            monirsp.append("Server: MEDIA_HTTP_SERVER/2.1.3 CAM WEB 1.0").append("\n");
            monirsp.append("Cache-Control: max-age=7200").append("\n");
            monirsp.append("Connection: keep-alive").append("\n");
            monirsp.append("Content-Type: video/mp4").append("\n");
            monirsp.append("Accept-Ranges: bytes").append("\n");
            // Example: with fileSize 5000 and a start of 1000 this writes 'bytes 1000-4999/5000'
            // and Content-Length 4000. The status is 206 even when no Range was sent.
            monirsp.append(String.format("Content-Range: bytes %s-%s/%s",
                    rang_begin,
                    cachefile.fileSize - 1,
                    cachefile.fileSize)).append("\n");
            monirsp.append("Content-Length: " + (cachefile.fileSize - rang_begin)).append("\n");
            monirsp.append("\n");
            OutputStream output = client.getOutputStream();
            byte[] monibyte = monirsp.toString().getBytes();
            output.write(monibyte, 0, monibyte.length);
            Logger.debug("HttpMediaProxy", "moni rsp headers done:\n" + monirsp);
            /** 把缓存文件的内容输出到client */
            cachefile.streamToSocket(client, rang_begin);
            Logger.debug("HttpMediaProxy", "streaming complete");
            return;
        }

        // 发送到服务端的连接彻底与正常的client分离
        DefaultHttpClient httpClient = new DefaultHttpClient();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Upstream connections come from a ProxyConnManager, so they are ProxyClientConnection
        // objects that parse responses with ResponseLogParser.
        SingleClientConnManager httpConMan = new ProxyConnManager(this, httpClient.getParams(),
                schemeRegistry);
        DefaultHttpClient client2server = new DefaultHttpClient(httpConMan, httpClient.getParams());
        HttpResponse response = null;
        HttpGet get = new HttpGet(uri);

        // 循环构造request的Header
        Header[] headers = request.getAllHeaders();
        // The headers readRequest kept, at most Range and User-Agent, are copied onto a GET,
        // whatever method the player sent.
        for (Header h : headers) {
            get.addHeader(h);
        }
        try {
            // 把request发送到服务端
            response = client2server.execute(get);
            Logger.debug("HttpMediaProxy", "send request to remote done:" + uri);
        } catch (Exception e) {
            Logger.error("HttpMediaProxy", "Error send request to remote", e);
            if (errorListener != null)
                errorListener.onProgress(-1);
        }

        // A failed send, or a stop during the request, ends here after releasing the upstream
        // connection; ClientConnectionTask still closes the player's socket.
        if (response == null || !running) {
            httpConMan.shutdown();
            return;
        }

        Logger.debug("HttpMediaProxy", "anylse rang...");
        // Negative when the server gave no length; it becomes the size of any cache file newly
        // created below.
        long contentsize = response.getEntity().getContentLength();
        StatusLine responseLine = response.getStatusLine();
        HttpResponse proxyResponse = new BasicHttpResponse(responseLine);
        proxyResponse.setHeaders(response.getAllHeaders());
        // 将服务端返回的相应按照HTTP协议编译成string, 为输出给client做准备
        StringBuilder httpResponseHeaders = new StringBuilder();
        // The status line and headers are copied verbatim, so the player sees the server's own
        // status, Content-Range and Content-Length.
        httpResponseHeaders.append(proxyResponse.getStatusLine().toString()).append("\n");
        Header[] hs = proxyResponse.getAllHeaders();
        for (Header h : hs) {
            httpResponseHeaders.append(h.getName()).append(": ").append(h.getValue()).append("\n");
        }
        httpResponseHeaders.append("\n");
        OutputStream output = null;
        try {
            // 获取与client的连接
            byte[] httpResponseHeadersBytes = httpResponseHeaders.toString().getBytes();
            output = client.getOutputStream();
            // 把服务端返回response的headers输出给client，相当于给client回了一条信息。。
            output.write(httpResponseHeadersBytes, 0, httpResponseHeadersBytes.length);
            Logger.debug("HttpMediaProxy", "rsp headers done:\n" + httpResponseHeaders);
            /** 关闭与服务端的连接 */
            httpConMan.shutdown();
            if (!client.isClosed())
                cacheMgr.getOrCreateCacheFile(uri, contentsize).streamToSocket(client, rang_begin);
        } catch (Exception e) {
            Logger.verboseException("HttpMediaProxy", e);
        } finally {
            Logger.debug("HttpMediaProxy", "streaming complete");
            IoUtils.closeQuietly(output);
        }
    }

    final HttpRequest readRequest(Socket client) {
        HttpRequest request = null;
        InputStream is;
        String firstLine;
        String range = null;
        String user_agent = null;
        boolean gettingUA = false, getRanges = false; // 标志位
        try {
            is = client.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
            firstLine = reader.readLine();
            Logger.verbose("HttpMediaProxy", firstLine != null ? firstLine : "firstLine is null");

            do {
                String line = reader.readLine();
                Logger.verbose("HttpMediaProxy", line);
                // Matching ignores case; substring(7) and substring(12) drop 'range: ' and
                // 'user-agent: ', keeping values such as 'bytes=1000-'.
                if (line != null && line.toLowerCase().startsWith("range: ")) {
                    range = line.substring(7);
                    getRanges = true;
                }
                if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
                    user_agent = line.substring(12);
                    gettingUA = true;
                }

                // Reading stops once both wanted headers are seen, at the blank line that ends the
                // headers, or when no more input is ready, so other headers are skipped.
                if (getRanges && gettingUA)
                    break;
                if (StringUtils.isEmpty(line))
                    break;
            } while (reader.ready());
        } catch (Exception e) {
            Logger.error("HttpMediaProxy", "Error parsing request", e);
            // A read error returns null, which ClientConnectionTask treats as nothing to serve.
            return request;
        }

        if (firstLine == null) {
            Logger.warn("HttpMediaProxy", "player client closed connection without a request.");
        } else {
            StringTokenizer st = new StringTokenizer(firstLine);
            String method = st.nextToken();
            String uri = st.nextToken();
            Logger.debug("HttpMediaProxy", uri);
            // Example: 'GET /---dir/a.mp4 HTTP/1.1' yields method GET and uri '---dir/a.mp4', the
            // form handleRequest rewrites.
            uri = uri.substring(1); // 去掉开头的'/'
            Logger.debug("HttpMediaProxy", uri);
            String realMethod;

            realMethod = method;
            request = new BasicHttpRequest(realMethod, uri, new ProtocolVersion("HTTP", 1, 1));
            if (range != null)
                request.addHeader("Range", range);
            if (user_agent != null)
                request.addHeader("User-Agent", user_agent);
        }
        return request;
    }

    public void bindServer() {
        try {
            serverSocket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
            port = serverSocket.getLocalPort();
            // cacheMgr is set only when binding succeeds, and start checks serverSocket first, so
            // start never runs with cacheMgr unset.
            this.cacheMgr = MediaFileCacheMgr.getInstance();
        } catch (Exception e) {
            Logger.error("HttpMediaProxy", "initializing server error:", e);
        }
    }

    public int getPort() {
        return port;
    }

    public synchronized void start() {
        if (null == serverSocket) {
            Logger.errorMessage("HttpMediaProxy", "local socket server is not inited.");
            return;
        }
        cacheMgr.initExecutor();
        running = true;
        serverThread = new Thread(this, "http_media_proxy_svr");
        serverThread.start();
    }

    public void stop() {
        Logger.verbose("HttpMediaProxy", "stop http media proxy server.");
        // Clearing running first lets the accept loop exit once close makes the pending accept
        // throw.
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            Logger.debugException("HttpMediaProxy", e);
        } finally {
            // 清空缓存并关闭线程池
            MediaFileCacheMgr.getInstance().executor.execute(new ProxyShutdownTask(this));

        }
    }

    @Override
    public void run() {
        Logger.debug("HttpMediaProxy", "media proxy server start running...");
        while (running) {
            try {
                Socket client = serverSocket.accept();
                onClientConnected(client);
            } catch (Exception e) {
                Logger.error("HttpMediaProxy", "socket server new connect error.", e);
            }
        }
        Logger.debug("HttpMediaProxy", "shutting down media proxy server.");
    }

}
