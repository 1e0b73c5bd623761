/*
 * Base for screens tied to one device. It listens to the SDK data manager from onCreate to
 * onDestroy. When a configuration is set for the device the subclass reports, it runs
 * FinishWithMessageRunnable.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;

public abstract class DeviceAssociationActivity extends AbsActionbarActivity implements ConfigListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().dataManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().dataManager.removeListener(this);
    }
    
    public abstract Device getCurrentDevice(); 
    
    @Override
    public void onConfigSet(Device device) {
        // Both devices must be non-null, and UUIDs are compared ignoring case. runOnUiThread makes
        // the runnable execute on the UI thread, whatever thread delivered the callback.
        if(device != null && getCurrentDevice() != null && device.devUuid.equalsIgnoreCase(getCurrentDevice().devUuid)){
            runOnUiThread(new FinishWithMessageRunnable(this, device));
        }
    }
    
    @Override
    public void onConfigClear(Device device) {
    }

}
