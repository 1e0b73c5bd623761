/*
 * Runs on the SDK executor after a mode switch and starts the requested media with the stored URL
 * and stream type. The task's autoStart flag is passed as playMedia's isLocal argument.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;

class SetMediaTask extends NamedRunnable {

    final SwitchMediaTask task;
    
    SetMediaTask(SwitchMediaTask mediaTask, String name) {
        super(name);
        task = mediaTask;
    }

    @Override
    public void doWork() {
        try {
            task.player.playMedia(task.url, task.playType, task.autoStart);
        } catch (TcpPlayerException e) {
            Logger.error("TcpAndMediaPlayerLib", e);
        }
    }

}
