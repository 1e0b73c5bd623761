/*
 * Empties the shared temp thumbnail folder, then empties the playback root except the temp folder
 * and one folder per listed device. Both sweeps run on this thread, not the caller's.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

class ClearDeviceFoldersThread extends Thread{
	final ThumbManager			owner;
	final List cameraInfos;

	ClearDeviceFoldersThread(ThumbManager owner, String threadName,
	        List cameraInfos){
		super(threadName);
		this.owner = owner;
		this.cameraInfos = cameraInfos;
	}

	@Override
	public void run(){
		ArrayList<String> whiteList = new ArrayList<String>();
		whiteList.add(".nomedia");
		whiteList.add("temp");
		// At this point the white list holds only .nomedia and temp, so the device folder names
		// are not yet in it.
		FileUtils.clearDir(GlobalConfig.pbDir + "temp", whiteList.toArray(new String[whiteList.size()]));
		if(cameraInfos != null && !cameraInfos.isEmpty()){
			for(Object sessionObj : cameraInfos){
				// Each element is cast to Device, so a list holding any other type throws
				// ClassCastException here.
				Device cameraInfo = (Device) sessionObj;
				whiteList.add(FileUtils.getDeviceDirName(cameraInfo.bssid));
			}
		}
		FileUtils.clearDir(GlobalConfig.pbDir, whiteList.toArray(new String[whiteList.size()]));
	}
}
