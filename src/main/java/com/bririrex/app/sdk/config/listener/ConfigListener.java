/*
 * Callback contract that receives a Device when its configuration is set or when it is cleared.
 */
package com.bririrex.app.sdk.config.listener;

import com.bririrex.app.sdk.device.info.Device;

public interface ConfigListener {
    public void onConfigSet(Device device);

    public void onConfigClear(Device device);
}
