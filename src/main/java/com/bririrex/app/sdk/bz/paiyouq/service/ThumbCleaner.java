/*
 * Thread that scans GlobalConfig.routeThumbDir and returns at once if it is not a directory. It
 * deletes each file for which thumbDao.existsLike(name, "thumb_url") is false and skips .nomedia
 * entries.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import com.bririrex.app.sdk.GlobalConfig;

import java.io.File;

/**
 * Resource fragment thumbnail cleanup thread
 */
class ThumbCleaner extends Thread {
    final PaiyouqManager manager;

    ThumbCleaner(PaiyouqManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public void run() {
        File thumbDir = new File(GlobalConfig.routeThumbDir);
        if(thumbDir == null || !thumbDir.isDirectory()){
            return;
        }
        for (File thumb : thumbDir.listFiles()) {
            // Removing the _thumb.JPG suffix gives the name matched against the table; for
            // example, abc.mp4_thumb.JPG becomes abc.mp4.
            String remoteFileName = thumb.getName().replace("_thumb.JPG", "");
            if (remoteFileName.contains(".nomedia")) {
                continue;
            }

            if(!manager.thumbDao.existsLike(remoteFileName, "thumb_url")){
                thumb.delete();
            }
        }
    }
}
