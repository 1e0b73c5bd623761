/*
 * Turns callbacks from the download started in doDownload into item state, list updates and
 * dispatched messages. onTotalLength, onError and isCancelled act on owner.currentItem, so they
 * rely on DownloadThread having stored the item being transferred there. onSuccess and onComplete
 * look the item up by path or URL instead.
 */
package com.bririrex.app.sdk.manual.service;

import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.FileUtils;

class ManualDownloadListener implements CancellableListener{
	final ManualService owner;
	ManualDownloadListener(ManualService outer) {
		owner = outer;
	}

	@Override
	public void onTotalLength(long length) {
		owner.currentItem.size = length;
		owner.currentItem.downloadState = 1;
		owner.dispatchMessage(1114137, owner.currentItem); //准备下载
	}

	@Override
	public void onError(DownloadException e) {
		//发生错误，删除已下载的文件
		synchronized (owner.listLock) {
			owner.stoppedItems.remove(owner.currentItem);
			owner.downloadingItems.remove(owner.currentItem);
		}
		owner.currentItem.downloadState = 0;
		owner.dispatchMessage(1114141, owner.currentItem); //下载失败
		FileUtils.deleteFile(owner.currentItem.contentPath);
	}

	@Override
	public void onSuccess(String localPath) {
		// localPath is compared with the canonical form of each item's contentPath.
		ManualInfo info = owner.findByPath(localPath);
		if(info != null){
			synchronized (owner.listLock) {
				owner.stoppedItems.remove(info);
				owner.downloadingItems.remove(info);
			}
			info.downloadState = 3;
			owner.saveItem(info);
			owner.dispatchMessage(1114139, info); //下载成功
		}
	}

	@Override
	public void onComplete(String url) {
		synchronized (owner.listLock) {
			ManualInfo info = owner.findByContentUrl(url);
			if(info != null){
				synchronized (owner.listLock) {
					owner.stoppedItems.remove(info);
					owner.downloadingItems.remove(info);
				}
				info.downloadState = 0 ;
				owner.dispatchMessage(1114140, info); //下载暂停
				FileUtils.deleteFile(info.contentPath);
			}
		}
		
	}

	@Override
	public boolean isCancelled(long writeLen) {
		// Polled with the bytes written so far; returning true stops the transfer, which is how
		// pauseDownload's entry in stoppedItems takes effect. Example: 512000 of 1024000 bytes
		// gives 50, dispatched only if progress was not already 50.
		if(owner.stoppedItems.contains(owner.currentItem)){
			owner.currentItem.downloadState = 0;
			owner.dispatchMessage(1114140, owner.currentItem); //下载暂停
		}else{
			owner.currentItem.downloadState = 2;
			int progress = (int) (100f * writeLen / owner.currentItem.size);
			if(progress != owner.currentItem.progress){
				owner.currentItem.progress = progress;
				owner.dispatchMessage(1114138, owner.currentItem); //下载进度
			}
		}
		return owner.stoppedItems.contains(owner.currentItem);
	}

}
