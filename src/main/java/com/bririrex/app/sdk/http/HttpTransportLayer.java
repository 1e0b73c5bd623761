package com.bririrex.app.sdk.http;

import android.util.SparseArray;

import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteRequest;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.ResponseParser;
import com.bririrex.app.sdk.remote.json.RawResponseParser;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.endpoint.HttpEndpoint;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.response.RawRspHandler;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类描述：远程通信的实体，基于http协议，与车机端进行交互
 *
 */
public class HttpTransportLayer implements DownloadClient {
    /**
     * Used only to URL-encode the body for GET requests.
     */
    private static String CHARSET = "UTF-8";
    private static HttpSyncClient syncClient = new HttpSyncClient();
    public HttpEndpoint config;

    private HttpDownloader fileUploader;
    private final Command[] quietTypes = new Command[] { };
    private String baseUrl = null;
    /**
     * 响应数据处理器
     */
    private SparseArray<ResponseParser> handlers = new SparseArray<ResponseParser>(3);

    /**
     * Returns the cached parser for outputType, creating it on first use: 0 gives
     * RawResponseParser and 1 gives RawRspHandler; the result is stored in handlers, so later
     * calls reuse the same instance.
     */
    private ResponseParser  getHandler(int outputType) {
        ResponseParser handler = handlers.get(outputType);
        if (handler == null) {
            switch (outputType) {
                case 0:
                    handler = new RawResponseParser();
                    break;
                case 1:
                    handler = new RawRspHandler();
                    break;
            }

            handlers.put(outputType, handler);
        }
        return handler;
    }

    private String prefixUrl(String url){
        return baseUrl + url;
    }

    /**
     * Matches by reference against quietTypes; a match suppresses both the send and the response
     * debug logs in send.
     */
    private boolean isQuietType(Command cmd) {
        boolean isQuietType = false;
        for (Command cmd2 : quietTypes) {
            if (cmd2 == cmd) {
                isQuietType = true;
                break;
            }
        }
        return isQuietType;
    }

    @Override
    public Response  send(Request request) {
        Response rsp = null;
        try {
            // When params equal the G_DEV_TYPE API name, the path is "/?" plus params; otherwise
            // the endpoint's commandPath is put in front of params.
            String tmpUrl = Command.G_DEV_TYPE.apiName.equals(request.params)?
                    "/?"+request.params:config.commandPath + request.params;
            String url = prefixUrl(tmpUrl);
            if(!isQuietType(request.command)) {
                Logger.debug("HttpTransportLayer", "[HTTP SEND]\n\t url:" + url + "\n\t[params]:" + request.body);
            }

            HttpRequest2 httpReq;
            // A timeout equal to flagMid selects GET, with the URL-encoded body appended to the
            // URL; any other value selects POST, and the body is written after the headers are
            // set.
            if(((RemoteRequest)request).timeout == NetConstants.flagMid) {
                String strEncode = URLEncoder.encode(request.body, CHARSET).toString();
                httpReq = HttpRequest2.get(url + strEncode);
            } else {
                httpReq = HttpRequest2.post(url);
            }

            // The login-session request carries empty session values; every other command sends
            // the device's current session in both the sessionid header and the SessionID cookie.
            if(request.command == Command.DEV_LOGIN_SESSION_REQ) {
                httpReq.header("sessionid","");
                httpReq.header("Cookie", "SessionID=");
            } else {
                httpReq.header("sessionid", request.device.session);
                httpReq.header("Cookie", "SessionID=" + request.device.session);
            }

            // Only POST writes the body here, because GET already carries it in the URL.
            if(((RemoteRequest)request).timeout != NetConstants.flagMid)
                httpReq.send(request.body);

            // The parser is chosen by the device's devApiType, not by the command; it receives the
            // raw body text and the HTTP status code.
            rsp = getHandler(request.device.devApiType).parseResponse(httpReq.body(), httpReq.code());
            if(!isQuietType(request.command)) {
                Logger.debug("HttpTransportLayer", "[HTTP RSP]\n\t errcode:" + rsp.faultNo
                        + "\n\t[content]" + rsp.data
                        + "\n-----------------------------------------");
            }
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is caught; it is logged, and send returns null.
            Logger.error("HttpTransportLayer", e);
        }
        return rsp;
    }

    @Override
    public void init(Endpoint config) throws DownloadException2 {
        // Rejects any endpoint that is not an HttpEndpoint and leaves config and baseUrl
        // unchanged.
        if(!(config instanceof HttpEndpoint)) {
            throw new DownloadException2("config is not right.");
        }
        this.config = (HttpEndpoint)config;
        StringBuilder url = new StringBuilder();
        url.append(((HttpEndpoint)config).scheme).append("://").append(((HttpEndpoint)config).host);
        url.append(":").append(((HttpEndpoint)config).port);
        baseUrl = url.toString();
        Logger.info("HttpTransportLayer", "base url:"+baseUrl);
    }

    @Override
    public void uploadFile(String url, File saveFile, CancellableListener listener) {
        // A slash is inserted here but not in send, so upload paths are given without a leading
        // slash.
        url = baseUrl+"/"+url;
        // The downloader is created on the first call and reused afterwards.
        if(fileUploader == null) {
            fileUploader = new HttpDownloader();
        }
        try {
            // Transfers from url into saveFile through HttpDownloader.download; an IOException is
            // wrapped in DownloadException and passed to listener.onError when a listener is
            // present.
            fileUploader.download(url, saveFile, listener);
        } catch (IOException e) {
            if(listener != null)
                listener.onError(new DownloadException(e));
        }
    }

}
