package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.transport.exception.DownloadException2;

import java.io.File;

/**
 * 有状态的传输层：init 后 start，用完 stop
 */
public abstract class BaseTransportLayer implements DownloadClient {
    public boolean initialized = false;
    public boolean started = false;

    @Override
    public Response send(Request request) {
        return sendRequest(request);
    }

    public Response sendRequest(Request request) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not support this operation.");
    }

    @Override
    public void init(Endpoint endpoint) throws DownloadException2 {
        init2(endpoint);
    }

    public void init2(Endpoint endpoint) throws DownloadException2 {
    }

    public void start() throws DownloadException2 {
        start2();
    }

    public void start2() throws DownloadException2 {
    }

    public abstract void stop();

    /**
     * 断开连接
     */
    public void close() throws DownloadException2 {
        stop();
    }

    @Override
    public void uploadFile(String url, File file, CancellableListener listener) {
    }
}
