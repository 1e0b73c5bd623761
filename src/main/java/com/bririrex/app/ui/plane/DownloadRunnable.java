/*
 * Background task that fetches the device's current action path file over HTTP from the device's
 * IP address into the local action directory, replacing any earlier copy of that file.
 */
package com.bririrex.app.ui.plane;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.http2.HttpDownloader;

import java.io.File;
import java.io.IOException;

class DownloadRunnable implements Runnable {
	final PlaneLiveMediaCtrller owner;

	DownloadRunnable(final PlaneLiveMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HttpDownloader hd = new HttpDownloader();
		File downloadFile = new File(GlobalConfig.actionDir + owner.device.track.actionPathName);
		String downloadUrl = "http://" + owner.device.ipAddress + "/" + owner.device.track.actionPathName;
		try {
			// Stops before touching the file system when the name resolves outside actionDir, for
			// example a name that contains "../" segments.
			if (!isInsideDir(new File(GlobalConfig.actionDir), downloadFile)) {
				return;
			}
			// An older local copy is deleted first, so the download writes a fresh file.
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
			hd.download(downloadUrl, downloadFile, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator keeps a sibling directory such as "actions2" from matching the
		// base "actions".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
