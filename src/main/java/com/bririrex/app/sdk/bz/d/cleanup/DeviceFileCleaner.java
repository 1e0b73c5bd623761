/*
 * Runs as a background thread that scans the cover directory and deletes each plain file whose
 * name starts with "device_" but matches no cover image name of the owner's current devices.
 */
package com.bririrex.app.sdk.bz.d.cleanup;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 清理垃圾资源线程
 */
class DeviceFileCleaner extends Thread {
	final DeviceManager owner;

	DeviceFileCleaner(DeviceManager deviceManager, String threadName) {
		super(threadName);
		this.owner = deviceManager;
	}

	@Override
	public void run() {
		File coverFolder = new File(GlobalConfig.coverDir);
		if (coverFolder.exists() && coverFolder.isDirectory()) {
			File[] coverFiles = coverFolder.listFiles();
			if (coverFiles != null) {
				boolean fileExist;
				for (File file : coverFiles) {
					if (!file.isDirectory() && file.getName().startsWith("device_")) {
						fileExist = false;
						for (Device device : owner.devices) {
							if (file.getName().equals(FileUtils.getFileName(device.coverImgPath))) {
								fileExist = true;
								break;
							}
						}
						// A file is removed only after every device has been checked; with no
						// devices, every matching file is deleted.
						if (!fileExist) {
							file.delete();
						}
					}
				}
			}
		}
	}
}
