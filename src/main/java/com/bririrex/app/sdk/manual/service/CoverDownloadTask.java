/*
 * Downloads video cover images one after another on the shared executor and records each success
 * in the database.
 */
package com.bririrex.app.sdk.manual.service;

import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CoverDownloadTask extends NamedRunnable{
	final ManualService owner;
	final List items;
	CoverDownloadTask(ManualService outer, String name, List i) {
		super(name);
		owner = outer;
		items = i;
	}
	@Override
	public void doWork() {
		for(ManualInfo coverItem : (List<ManualInfo>) items){
				File videoCoverFile = new File(coverItem.thumbnailPath);
				// Fetches only when the file is missing or the item is not downloaded, deleting
				// any old file first; success is judged by the file existing afterwards, and an
				// IOException just moves on to the next item.
				if(!videoCoverFile.exists() || coverItem.downloadState == 0){
					try {
						if(videoCoverFile.exists()){
							videoCoverFile.delete();
						}
						owner.downloader.download(coverItem.thumbnailUrl, videoCoverFile ,null);
						
						if(!videoCoverFile.exists()){
							Logger.log(owner.serviceName, "download imageFile failed." + coverItem.thumbnailUrl);
						}else{
							coverItem.downloadState = 3;
							owner.saveItem(coverItem);
						}
					
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		
	}
	}

}
