/*
 * Handles callbacks for the tar downloads of one ThumbDownloadThread and writes results into that
 * thread's fields. A failure raises the count for the thread's current key. A success unpacks the
 * tar into rootPath and records the folder name for batch loading.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.download.parallel.DownloadException;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TarUtils;

import java.io.File;

class ThumbDownloadListener implements CancellableListener {
	final ThumbDownloadThread owner;

	ThumbDownloadListener(ThumbDownloadThread owner) {
		this.owner = owner;
	}

	@Override
	public void onTotalLength(long totalLength2) {
	}

	@Override
	public void onError(DownloadException e) {
		// Once a key's count reaches 3, collectFailedKeys excludes it from later searches.
		if (owner.failureCounts.containsKey(owner.currentKey)) {
			owner.failureCounts.put(owner.currentKey,
					owner.failureCounts.get(owner.currentKey) + 1);
		} else {
			owner.failureCounts.put(owner.currentKey, 1);
		}
		DateUtils.sleepQuietly(333);
	}

	@Override
	public void onSuccess(String tarFile) {
		TarUtils.untar(tarFile, ThumbManager.rootPath, true);
		String folderName = FileUtils.getFileName(tarFile);
		File checkFolder = new File(ThumbManager.rootPath + folderName);
		// The download counts only if untarring produced a directory under the name getFileName
		// derives from the tar path; otherwise it is recorded as a failure through onError.
		if(checkFolder.exists() && checkFolder.isDirectory()){
			owner.downloadedNames.add(folderName);
		}else{
			this.onError(null);
		}
		Logger.info("PlaybackMgr", "thumb tar download  untar ok:" + tarFile +"===" + owner.downloadedNames.size());
	}

	@Override
	public void onComplete(String response) {
	}

	@Override
	public boolean isCancelled(long max) {
		// Downloads stop whenever the manager's idle flag is true, for example after resume.
		return owner.owner.idle;
	}
}
