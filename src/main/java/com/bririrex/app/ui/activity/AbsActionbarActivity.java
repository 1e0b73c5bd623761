package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;

/**
 * Base of the app's action bar screens. It records whether the SDK was ready when the screen was
 * created (subclasses finish at once when it was not), keeps the SDK's network core at hand, owns
 * the screen orientation policy, and takes the events its fragments send up: onDataChanged for a
 * fragment's request, onSdkReady / onSdkStopped when a fragment shows or hides its action menu.
 */
public abstract class AbsActionbarActivity extends ActionBarActivity {

    /** True when the SDK had finished init when this screen was created. */
    protected boolean initialized;
    /** The same flag under the name some screens read. */
    protected boolean isAppInited;
    /** The SDK's network core (SdkManager.sessionManager); null when the SDK was not ready. */
    public NetworkManager sdkModule;
    /** The wifi side of the network core, for connection state checks. */
    public WifiController liveStatus;

    /** While locked, the screen rules its own orientation and onResume leaves it alone. */
    private boolean orientationLocked = false;
    private boolean foreground = false;
    private boolean actionMenuShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = SdkManager.getInstance().isReady();
        isAppInited = initialized;
        if (initialized) {
            sdkModule = SdkManager.getInstance().sessionManager;
            if (sdkModule != null) {
                liveStatus = sdkModule.wifiController;
            }
        } else {
            Logger.info("AbsActionbarActivity", getClass().getSimpleName() + " created before the sdk is ready");
        }
        setHomeEnabled(true);
        applyDefaultOrientation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        VApplication app = VApplication.getInstance();
        if (app != null) {
            app.currentActivity = this;
        }
        applyDefaultOrientation();
        // The status refresh reconnects to the current camera when the link was lost while this
        // screen was away; screens that manage the connection themselves turn it off.
        if (shouldRefreshStatus() && SdkManager.getInstance().isReady() && liveStatus != null) {
            liveStatus.reconnectIfNeeded();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        VApplication app = VApplication.getInstance();
        if (app != null && app.currentActivity == this) {
            app.currentActivity = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Whether onResume refreshes the connection status. */
    protected boolean shouldRefreshStatus() {
        return true;
    }

    /**
     * A fragment or controller of this screen reports a change or asks for an action; the action is
     * a view id (android.R.id.checkbox: play this device, android.R.id.content: device selected ...).
     * Screens that answer an action override this.
     */
    public void onDataChanged(int action, Object object) {
        Logger.debug("AbsActionbarActivity", "onDataChanged action=" + action + " value=" + object);
    }

    /** A fragment shows its action menu: the options menu is rebuilt with it. */
    public void onSdkReady() {
        actionMenuShown = true;
        supportInvalidateOptionsMenu();
    }

    /** A fragment hides its action menu; screens put back their own action bar here. */
    public void onSdkStopped() {
        actionMenuShown = false;
    }

    /** Opens the connection (router) settings of a connected device. */
    public void openConnectSetting(int action, Device device) {
        if (device == null) {
            return;
        }
        Logger.debug("AbsActionbarActivity", "openConnectSetting action=" + action + " uuid=" + device.devUuid);
        Intent intent = new Intent(getSafeContext(), RouterCfgActivity.class);
        intent.putExtra("extra_uuid", device.devUuid);
        intent.putExtra("extra_bssid", device.bssid);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /** This activity while it lives, the application context once it is finishing. */
    public Context getSafeContext() {
        if (isFinishing()) {
            Context app = VApplication.getContext();
            if (app != null) {
                return app;
            }
        }
        return this;
    }

    public Context getContext() {
        return this;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isLandscapeScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLandscape() {
        return isLandscapeScreen();
    }

    public boolean isTablet() {
        return UiUtils.isLargeScreen(this);
    }

    public void setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    /**
     * landscape: landscape is allowed (with sensor) or forced (without); sensor: follow the sensor.
     * (false, false) portrait; (false, true) either portrait; (true, true) any; (true, false) landscape.
     */
    public void setOrientation(boolean landscape, boolean sensor) {
        int orientation;
        if (landscape) {
            orientation = sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            orientation = sensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    /** Phones stay in portrait, tablets turn freely, unless the screen has locked its orientation. */
    private void applyDefaultOrientation() {
        if (orientationLocked) {
            return;
        }
        if (isTablet()) {
            setOrientation(true, true);
        } else {
            setOrientation(false, false);
        }
    }

    /** Shows or hides the back arrow of the action bar. */
    public void setHomeEnabled(boolean enabled) {
        // Screens without an action bar (no title windows) have nothing to set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
            getSupportActionBar().setHomeButtonEnabled(enabled);
        }
    }

    /** Plain window: action bar with the back arrow (or none), the keyboard hidden at start. */
    public void initWindowStyle(boolean homeEnabled) {
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHomeEnabled(homeEnabled);
    }

    public void showTip(String tip) {
        ToastUtil.showShort(tip);
    }

    public void showTip(int resId) {
        ToastUtil.showShort(resId);
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
