/*
 * A named task that runs the update check, UpdaterMgr.checkUpdateInfo, when executed.
 */
package com.bririrex.app.sdk.update;

import com.bririrex.app.sdk.utils.NamedRunnable;

class UpdateStartTask extends NamedRunnable {
    final UpdaterMgr updaterMgr;

    UpdateStartTask(UpdaterMgr updaterMgr, String name) {
        super(name);
        this.updaterMgr = updaterMgr;
    }

    @Override
    public void doWork() {
        updaterMgr.checkUpdateInfo();//升级检测
    }
}
