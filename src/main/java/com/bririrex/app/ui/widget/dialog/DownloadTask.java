/*
 * AsyncTask that runs HttpDownloader.download in the background. Afterwards it dismisses the
 * dialog and shows an error toast with the file name when the call threw.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.ui.connect.ToastUtil;

import java.io.File;
import java.text.MessageFormat;

/**
 * 下载任务
 */
class DownloadTask extends AsyncTask {
	final DownloadDialog dialog;
	final HttpDownloader downloader;
	final String url;
	final File file;
	final CancellableListener listener;
	final String fileName;
	
	DownloadTask(DownloadDialog dialog, HttpDownloader downloader, String url, File file, CancellableListener listener, String fileName) {
	    super();
	    this.dialog = dialog;
	    this.downloader = downloader;
	    this.url = url;
	    this.file = file;
	    this.listener = listener;
	    this.fileName = fileName;
    }
	
	protected Boolean doDownload(Object... params){
		try {
			downloader.download(url, file, listener);
		} catch (Exception e) {
			// Any exception from download becomes false, and showResult then shows the error
			// toast.
			return false;
		}
		return true;
	}
	
	protected void showResult(Boolean result){
		// The dialog is dismissed here on every result, in addition to the dismiss in
		// DownloadDialog.onComplete and onError.
		dialog.dismiss();
		if(!result){
			String strFormat = dialog.context.getString(R.string.vcamera_download_error);
	        ToastUtil.showLong(MessageFormat.format(strFormat, fileName));
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.doDownload(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showResult((Boolean)result);
	}
}
