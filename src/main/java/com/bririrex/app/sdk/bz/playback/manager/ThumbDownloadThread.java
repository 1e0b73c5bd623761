/*
 * Downloads thumbnail tar packages for one device, one at a time, asking
 * ThumbManager.findUndownloadedName for each next key. Finished folders go to
 * ThumbManager.loadFolders in batches. Keys that failed three times are skipped. The loop ends
 * when no key remains, the manager is idle, or the device disconnects.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.transport.DownloadClient;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ThumbDownloadThread extends Thread{
	final ThumbManager	   owner;
	final Device cameraInfo;
	String             currentKey;
	ArrayList<String>  downloadedNames = new ArrayList<String>();
	HashMap<String, Integer> failureCounts         = new HashMap<String, Integer>();

	ThumbDownloadThread(ThumbManager owner, String threadName, Device cameraInfo){
		super(threadName);
		this.owner = owner;
		this.cameraInfo = cameraInfo;
	}

	private Set<String> collectFailedKeys(){
		Set<String> failedKeys = new HashSet<String>();
		Iterator<Map.Entry<String, Integer>> iterator = this.failureCounts.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String, Integer> entry = iterator.next();
			// A key with count 3 is excluded; a key with count 2 is still retried.
			if(entry.getValue() >= 3){
				failedKeys.add(entry.getKey());
			}
		}
		return failedKeys;
	}

	@Override
	public void run(){
		DownloadClient client;
		try{
			// The root path is switched to this device before any search, because the
			// folder-existence checks use rootPath.
			owner.updateRootPath(cameraInfo);
			client = cameraInfo.getTransport(Device.TYPE_DEFAULT);
		}catch(DownloadException2 e1){
			Logger.error("PlaybackMgr",e1);
			return;
		}
		ThumbDownloadListener listener = new ThumbDownloadListener(this);
		currentKey = owner.findUndownloadedName(owner.getLatestTime(), collectFailedKeys());
		while(true){
			if(currentKey == null || owner.idle){
				owner.downloadRunning = false;
				break;
			}
			if(!cameraInfo.isConnected){
				break;
			}
			client.download(currentKey, new File(ThumbManager.rootPath + currentKey), listener);
			// The next key is chosen after the download, so a key that just failed comes back
			// until its count reaches 3.
			String failedKeyCandicate = owner.findUndownloadedName(owner.getLatestTime(), collectFailedKeys());
			// 分批加载已下载的文件夹
			if(downloadedNames.size() >= 10){
				owner.loadFolders(downloadedNames);
				downloadedNames.clear();
			}else if(failedKeyCandicate == null || owner.idle
			        || owner.thumbInfos.size() == 0 && downloadedNames.size() >= 2){
				// A smaller batch is flushed when no key is left, when the manager turns idle, or,
				// while no thumbnails are loaded yet, once two folders are ready.
				owner.loadFolders(downloadedNames);
				downloadedNames.clear();
			}
			currentKey = failedKeyCandicate;
		}
	}
}
