/*
 * ProgressDialog that downloads a URL into the video or image directory and shows its progress.
 * download shows the dialog and runs a DownloadTask through SystemUtils.executeTask. A
 * DownloadListener receives the downloader's callbacks and posts msg* codes to a DownloadHandler,
 * which then calls onDownloadStart, onProgress, onComplete or onError here. totalLength is set by
 * the listener and read by these steps.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.http2.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

import java.io.File;
import java.text.MessageFormat;

/**下载对话框*/
public class DownloadDialog extends ProgressDialog {
	/**
	 * These codes must match the literal cases in DownloadHandler; msgReserved has no case there.
	 */
	protected final int msgStart = 0x1001;
	protected final int msgProgress = 0x1002;
	protected final int msgComplete = 0x1003;
	protected final int msgError = 0x1004;
	protected final int msgReserved = 0x1005;
	
	private String url;
	long totalLength = 0;
    public FileReadyListener listener;
	protected WeakHandler<DownloadDialog> handler = new DownloadHandler(this, this);

	public DownloadDialog(Context context, int max, String message) {
		super(context, max, message);
	}
	
	final void onDownloadStart() {
		setProgress(0, formatProgress(totalLength, 0));
	}
	
	final void onComplete(String filePath) {
	    setProgress(100, formatProgress(totalLength, totalLength));
	    // The listener is told only when the file exists on disk, but the dialog is dismissed
	    // either way.
	    if(listener != null && new File(filePath).exists())
            listener.onFileReady(filePath);
		dismiss();
	}
	
	final void onError(String errorMsg) {
		dismiss();
		// The error text comes from a format string filled with the message's value, which
		// DownloadListener sets to the file name.
		String strFormat = context.getString(R.string.vcamera_download_error);
        ToastUtil.showLong(MessageFormat.format(strFormat, errorMsg));
	}
	
	protected void onProgress(long completeSize) {
		// The percentage uses the total set by onTotalLength, so 5,000,000 of 20,000,000 bytes
		// gives 25. A total of 0 throws ArithmeticException, which is caught and dropped in
		// DownloadHandler.
		int progress = (int) (completeSize*100/totalLength);
		setProgress(progress, formatProgress(totalLength, completeSize));
	}
	
	public void download(String url, String localName, final boolean video, final boolean galleryEnable) {
		show();
		HttpDownloader downloader = new HttpDownloader();
		this.url = url;
		// With no local name, the name is taken from the URL.
		if(localName == null){
			localName = FileUtils.getFileName(this.url);
		}
		
		File target = null;
		// The target path is the configured directory string with the name appended directly.
		if(video){
			target = new File(GlobalConfig.videoDir + localName);
		}else {
			target = new File(GlobalConfig.imgDir + localName);
		}
		
		final String name = localName;
		final CancellableListener listener = new DownloadListener(this, target, video, galleryEnable, localName);
		SystemUtils.executeTask(new DownloadTask(this, downloader, url, target, listener, name));
	}
}
