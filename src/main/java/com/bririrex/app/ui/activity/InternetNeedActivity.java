package com.bririrex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bririrex.app.sdk.network.wifi.WifiController;

/**
 * A screen whose content comes from the internet. While it is resumed it watches connectivity:
 * when the phone has internet (mobile or a wifi that is not a camera hotspot) the screen hears
 * onNetworkChanged(true) at once; otherwise the wifi controller waits for the original network to
 * come back (InternetNeedListener) and reports the result. Subclasses load their data in
 * onDataLoaded.
 */
public abstract class InternetNeedActivity extends AbsActionbarActivity {

    private BroadcastReceiver connectivityReceiver;
    private boolean checking = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                            && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        checkInternet();
                    }
                }
            };
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        checkInternet();
    }

    @Override
    protected void onPause() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onPause();
    }

    /** Reports the internet state now, or starts a wait for it when the phone is offline. */
    protected void checkInternet() {
        WifiController controller = liveStatus;
        if (controller == null) {
            onNetworkChanged(false);
            return;
        }
        if (controller.isConnectedOrAvailable()) {
            onNetworkChanged(true);
        } else if (!checking) {
            checking = true;
            controller.checkNetwork(new InternetNeedListener(this));
        }
    }

    /** Called with the internet state; the data hook runs on the UI thread. */
    public void onNetworkChanged(final boolean online) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checking = false;
                if (!isFinishing()) {
                    onDataLoaded(online);
                }
            }
        });
    }

    /** The screen's data may load now (online) or cannot (offline). */
    protected void onDataLoaded(boolean online) {
    }
}
