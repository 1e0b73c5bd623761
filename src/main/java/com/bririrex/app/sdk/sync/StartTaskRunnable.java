/*
 * Schedules the repeating download-check alarm that broadcasts to BgCheckDownMgr, and records its
 * PendingIntent on the service.
 */
package com.bririrex.app.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.bririrex.app.sdk.sync.download.BgCheckDownMgr;
import com.bririrex.app.sdk.utils.Logger;

import java.util.Calendar;

class StartTaskRunnable implements Runnable {
    final BgProcessService service;
    StartTaskRunnable(BgProcessService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // taskIntent is rechecked when the runnable runs, so a second post while an alarm exists
        // does nothing.
        if (service.taskIntent == null) {
            Intent intent = new Intent(BgProcessService.instance, BgCheckDownMgr.class);
            service.taskIntent = PendingIntent.getBroadcast(BgProcessService.instance, 0, intent,0);
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            ca.add(Calendar.SECOND, 3*60);
            // The first broadcast fires 3 × 60 = 180 s from now, then repeats every 7 × 60 × 1000
            // = 420000 ms. RTC alarms do not wake a sleeping device.
            service.alarmManager.setRepeating(AlarmManager.RTC, ca.getTimeInMillis(), 7*60*1000, service.taskIntent);
            Logger.info("BgProcessService", "startTask()");
        }
    }
}
