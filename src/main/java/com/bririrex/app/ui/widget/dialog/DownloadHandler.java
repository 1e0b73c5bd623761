/*
 * Runs DownloadDialog's steps on the handler's thread. Codes 0x1001 to 0x1004 map to start,
 * progress, complete and error, msg.obj is cast per code, and any exception is swallowed.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * 对话框消息处理器
 */
class DownloadHandler extends WeakHandler<DownloadDialog>{
    final DownloadDialog dialog;
    
    DownloadHandler(DownloadDialog dialog, DownloadDialog target) {
        super(target);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
			switch (msg.what) {
			case 0x1001:
				dialog.onDownloadStart();
				break;

			case 0x1002:
				// Progress messages carry a boxed Long posted by DownloadListener.isCancelled.
				long complete = (Long) msg.obj;
				dialog.onProgress(complete);
				break;
    
			case 0x1003:
			    dialog.onComplete((String) msg.obj);
			    break;
			    
			case 0x1004:
				dialog.onError((String)msg.obj);
				break;

			default:
				break;
			}
        } catch (Exception e) {
        }
    }

}
