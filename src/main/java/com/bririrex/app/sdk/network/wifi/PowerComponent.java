/*
 * Keeps the system PowerManager for NetworkManager; refresh looks it up again from the stored
 * context, so the constructor assigns context before calling it.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.Context;
import android.os.PowerManager;

import com.bririrex.app.sdk.network.NetworkManager;

/**
 * 电源管理组件
 */
public class PowerComponent extends NetworkComponent {

    private Context context;
    public PowerManager powerManager;

    private NetworkManager manager;

    public PowerComponent(NetworkManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        refresh();
    }

    /**
     * 电源管理刷新
     */
    public void refresh() {
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

}
