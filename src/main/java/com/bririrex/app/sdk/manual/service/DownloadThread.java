/*
 * Works through the service's download queue: while downloading holds, it copies the queue head
 * into currentItem and downloads it synchronously under a downloadGate permit. Items leave the
 * queue through the listener, doDownload's failure branch or pauseDownload, which lets the next
 * one reach the head.
 */
package com.bririrex.app.sdk.manual.service;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.manual.model.ManualInfo;

class DownloadThread extends Thread {
	final ManualService owner;
	DownloadThread(ManualService outer, String name) {
		super(name);
		owner = outer;
	}
	
	@Override
	public void run() {
		while(owner.downloading) {
				synchronized (owner.listLock) {
					if(owner.downloadingItems.isEmpty()) {
						owner.downloading = false;
						break;
					}
				}
				
				if(SdkManager.getInstance().sessionManager.downloadGate.tryAcquire()) {
					synchronized (owner.listLock) {
						if(!owner.downloadingItems.isEmpty()) {
							owner.currentItem = owner.downloadingItems.get(0);
						}
					}
					owner.doDownload(owner.currentItem);
					SdkManager.getInstance().sessionManager.downloadGate.release();
				} else {
					// Without a permit the whole queue is abandoned rather than retried.
					for(ManualInfo info : owner.downloadingItems) {
						info.downloadState = 0;
						owner.dispatchMessage(1114141, info); //下载失败
					}
					
					owner.downloadingItems.clear();
					owner.stoppedItems.clear();
					owner.downloading = false;
					break;
				}
		}
	
		// Cleared where the loop ends itself, so the next startDownload starts a new thread.
	}
}
