/*
 * Background task for one stored action file chosen by index: if that file exists, it creates a
 * FileUploader and formats the UploadFile address from the device's IP.
 */
package com.bririrex.app.ui.plane;

import com.bririrex.app.sdk.http2.FileUploader;

class UploadRunnable implements Runnable {
	final PlaneLiveMediaCtrller owner;
	final int index;

	UploadRunnable(final PlaneLiveMediaCtrller owner, final int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		// index must be within actionFiles, or the array access throws.
		if (owner.actionFiles[index].exists()) {
			FileUploader fu = new FileUploader();
			String uploadUrl = String.format("http://%s/UploadFile", owner.device.ipAddress);
		}
	}
}
