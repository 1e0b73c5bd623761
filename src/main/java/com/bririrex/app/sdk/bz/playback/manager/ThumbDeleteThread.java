/*
 * Runs ThumbManager.deleteOldFolders on its own thread, using the device and the list of folder
 * names to keep that it was given.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import com.bririrex.app.sdk.device.info.Device;

import java.util.List;

class ThumbDeleteThread extends Thread{
	final ThumbManager			owner;
	final Device				cameraInfo;
	final List					names;

	ThumbDeleteThread(ThumbManager owner, String threadName, Device cameraInfo, List names){
		super(threadName);
		this.owner = owner;
		this.cameraInfo = cameraInfo;
		this.names = names;
	}

	@Override
	public void run(){
		owner.deleteOldFolders(cameraInfo, names);
	}
}
