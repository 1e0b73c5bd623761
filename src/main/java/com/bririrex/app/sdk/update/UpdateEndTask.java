/*
 * A named task that, when run, calls UpdaterMgr.downloadAllFiles to fetch every update file.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.utils.NamedRunnable;

/**
 * 升级文件下载任务
 */
class UpdateEndTask extends NamedRunnable {
    final UpdaterMgr updaterMgr;

    UpdateEndTask(UpdaterMgr updaterMgr, String name) {
         super(name);
        this.updaterMgr = updaterMgr;
    }


    @Override
    public void doWork() {
        updaterMgr.downloadAllFiles();//下载
    }
}
