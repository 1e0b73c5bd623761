/*
 * Callback contract for a download: it gets the content length, failure, success with a path, a
 * completion notice by file name, and a cancellation check that is given the amount downloaded so
 * far.
 */
package com.bririrex.app.sdk.callback2;

import com.bririrex.app.sdk.download.parallel.DownloadException;

public interface CancellableListener {
    /**
     * 内容长度
     */
    public void onTotalLength(long length);

    /**
     * 下载失败
     */
    public void onError(DownloadException cause);
    
	public void onSuccess(String path);

    /**
     * 下载被取消时回调
     */
    public void onComplete(String fileName);

    /**
     * 是否取消下载
     */
    public boolean isCancelled(long downloadAmount);
}
