package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.transport.exception.DownloadException2;

import java.io.File;

/**
 * 与设备通信的连接存根
 */
public interface DownloadClient {

    /**
     * 发送请求并等待响应
     */
    public Response send(Request request);

    /**
     * 按节点配置初始化连接
     */
    public void init(Endpoint endpoint) throws DownloadException2;

    /**
     * 更换节点，重新初始化
     */
    public default void setEndpoint(Endpoint endpoint) throws DownloadException2 {
        init(endpoint);
    }

    /**
     * 文件传输，url 为设备上的路径
     */
    public void uploadFile(String url, File file, CancellableListener listener);

    /**
     * 把设备上的文件下载到本地
     */
    public default void download(String url, File outputFile, CancellableListener listener) {
        uploadFile(url, outputFile, listener);
    }
}
