/*
 * On any broadcast delivered to it, logs and defers to BgProcessService.startIfNeeded, so the
 * service starts only when the reloaded config still requires it.
 */
package com.bririrex.app.sdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.utils.Logger;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("BootReceiver", "phone reboot...");
        BgProcessService.startIfNeeded(context);
    }
}
