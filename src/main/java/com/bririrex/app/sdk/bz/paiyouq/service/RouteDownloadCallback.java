/*
 * Receives progress events for one route package download and reports back to its task. On success
 * it extracts the archive into the manager's trace directory and sets the task's downloaded flag,
 * which the task reads once its download call returns. Errors are only logged, so a failure leaves
 * the flag false.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TarUtils;

/**
 * 轨迹压缩包下载的回调
 */
class RouteDownloadCallback implements CancellableListener {
    final RouteDownloadTask task;

    RouteDownloadCallback(final RouteDownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public boolean isCancelled(long arg0) {
        // Never asks to cancel, so a download runs until it succeeds or fails.
        return false;
    }

    @Override
    public void onTotalLength(long length) {
    }

    @Override
    public void onError(DownloadException exception) {
        Logger.exception(TraceManager.TAG, exception);
    }

    @Override
    public void onSuccess(String fullSrc) {
        TarUtils.untar(fullSrc, task.manager.traceDir, true);
        task.downloaded = true;
    }

    @Override
    public void onComplete(String path) {
    }
}
