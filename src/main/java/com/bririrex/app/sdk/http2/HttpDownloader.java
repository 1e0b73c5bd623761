package com.bririrex.app.sdk.http2;

import android.net.Uri;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    protected final int connectTimeout = 30 * 1000;
    protected final int readTimeout = 30 * 1000;
    /** 下载缓存模式，1：大到1.6M，其它为8k */
    public int bufferMode = 2;

    /**
     * Returns 0 when exactly dw bytes were copied, 4100 when cancelled, 4097 on a length mismatch.
     * allCount is an int, so lengths past 2 GB overflow.
     */
    private int copyStream(InputStream is, OutputStream os, int dw,
            int bufferSize, File temp, CancellableListener listener)
            throws IOException {
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;
        int allCount = 0;
        while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
            try {
                // Throttles the copy, adding 5 ms per read.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            allCount += bytesRead;
            os.write(buffer, 0, bytesRead);
            // 取消下载
            if (listener != null && listener.isCancelled(allCount)) {
                return 4100;
            }
        }
        if (allCount == dw) {
            return 0;
        } else {
            Logger.debug("HttpDownloader","contentLength:" + dw + "allCount:" + allCount);
            return 4097;
        }

    }

    /**
     * 固定参数的 http 连接器
     */
    protected HttpURLConnection openConnection2(String urlString)
            throws IOException {
        // The allowed characters keep URL structure and existing percent escapes; only the rest is
        // encoded.
        String encodeUrl = Uri.encode(urlString, "@#&=*+-_.,:!?()/~'%");
        URL url = new URL(encodeUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Empty Accept-Encoding asks for an unencoded body, so the content length matches the
        // bytes read.
        conn.setRequestProperty("Accept-Encoding", "");
        return conn;
    }

    /**
     * 下载到文件，出错时回调 listener 后抛出异常
     */
    public void download(String imageUri, File outputFile,
            CancellableListener listener) throws IOException {
        int bufferSize = 8 * 1024;
        if(bufferMode == 1) {
            // 160 * 10240 = 1,638,400 bytes, the 1.6M mode.
            bufferSize = 160 * 10240;
        }
        FileUtils.ensureDirectory(outputFile.getParent());

        HttpURLConnection conn = openConnection2(imageUri);

        int dw = conn.getContentLength();
        Logger.debug("HttpDownloader",imageUri + "::content Length--:" + dw);
        if (dw > 0) {
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), bufferSize);
            BufferedOutputStream os = null;
            try {
                if (listener != null) {
                    listener.onTotalLength(dw);
                }
                os = new BufferedOutputStream(new FileOutputStream(outputFile), bufferSize);
                int result = copyStream(bis, os, dw, bufferSize, outputFile, listener);
                // Closed before the callbacks so the file is complete when listeners read it; the
                // finally block closes them again.
                IoUtils.closeQuietly(os);
                IoUtils.closeQuietly(bis);
                if (result == 4100) {
                    // On cancel the partial file is left on disk and no exception is thrown.
                    listener.onComplete(imageUri);
                } else if (result != 0) {
                    if (listener != null) {
                        listener.onError(new DownloadException(
                                "the download size is not equal contentLength:"
                                        + dw, result));
                    }
                    throw new IOException(
                            "the download size is not equal contentLength:"
                                    + dw);
                }else {
                    if(listener !=null) {
                        listener.onSuccess(outputFile.getCanonicalPath());
                    }
                }
            } finally {
                IoUtils.closeQuietly(os);
                IoUtils.closeQuietly(bis);
            }
        } else {
            if (listener != null) {
                listener.onError(new DownloadException("the content Length is null.", 4098));
            }
            throw new IOException("the content Length is null" + dw);
        }
    }
}
