package com.bririrex.app.ui.plane;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.service.PlaneService;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.MediaController2;

/**
 * Base of the plane controllers: holds the plane, its service and the unit settings, binds the
 * control overlay and turns OSD and stick events into the hooks the subclasses override.
 * The screen builds the controller, hands it the device (setPlaybackSource) and then calls
 * bindRootView, which runs onBindView and then initView on the overlay.
 */
public abstract class PlaneVideoController extends MediaController2 implements View.OnClickListener, MessageListener {
    /** The plane being flown; the service's current plane until setPlaybackSource names one. */
    protected PlaneDevice device;
    protected PlaneService planeService;
    /** App settings: units (config.paraUnit, 0 imperial) and the settings messages. */
    protected LocaleManager configService;
    /** True while the map fills the screen instead of the video. */
    protected boolean isMapMode = false;

    public PlaneVideoController(Activity activity, AbsMediaPlayer player, View parentView) {
        super(activity, player, parentView);
        planeService = SdkManager.getInstance().planeManager;
        configService = SdkManager.getInstance().localeManager;
        device = planeService.device;
        if (device == null) {
            Device current = SdkManager.getInstance().dataManager.getCurrentDevice();
            if (current instanceof PlaneDevice) {
                device = (PlaneDevice) current;
            }
        }
    }

    @Override
    public void setPlaybackSource(Device dev) {
        super.setPlaybackSource(dev);
        if (dev instanceof PlaneDevice) {
            device = (PlaneDevice) dev;
        }
    }

    /**
     * Binds the overlay (onBindView, where each level finds its views) and only then sets it up
     * (initView), so the set-up sees every view the subclasses found.
     */
    @Override
    public void bindRootView() {
        super.bindRootView();
        initView(rootView);
    }

    @Override
    protected void onBindView(View root) {
        rootView = root;
        // The control-mode button switches between sticks and tilt steering (see
        // PlaneBasicMediaCtrller.onClick).
        View modeLayout = rootView.findViewById(R.id.plane_menu_ctr_mode_layout);
        if (modeLayout != null) {
            modeLayout.setOnClickListener(this);
        }
    }

    /** Sets the overlay up once every view is bound; subclasses call super first. */
    protected void initView(View view) {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onMessage(Message msg) {
    }

    /** Plane service and settings messages; subclasses registered for them call super first. */
    @Override
    public boolean onMessage(int msgCode, Object data) {
        return false;
    }

    public void show(boolean visible) {
        if (visible) {
            showOsd(0);
        } else {
            hideOsd(false);
        }
    }

    @Override
    public void onOsdShown() {
        onPanelShow();
    }

    @Override
    public void onVisibilityChanged(boolean hideLeft) {
        onPanelHide();
    }

    public void onPanelShow() {
    }

    public void onPanelHide() {
    }

    /** A stick was touched: a plane flying an automatic mode is handed back to the pilot. */
    public void onRockerDown() {
        switchToManual();
    }

    public void onRockerUp() {
    }

    /** Takes the plane out of an automatic flight mode; the live controller says how. */
    public void switchToManual() {
    }

    public void onResume() {
    }

    /** Called once when the screen goes away: drops the OSD and its listeners. */
    public void freeController() {
        release();
    }

    /** Gives the separator line of a menu item the visibility of its icon. */
    protected void syncVisibility(int viewId, int visibility) {
        View view = rootView != null ? rootView.findViewById(viewId) : null;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Lays the overlay out again after buttons were shown or hidden. */
    protected void refreshLayout() {
        if (rootView != null) {
            rootView.requestLayout();
            rootView.invalidate();
        }
    }

    /** An animation-list drawable, ready to start. */
    protected AnimationDrawable loadAnim(int resId) {
        return (AnimationDrawable) activity.getResources().getDrawable(resId);
    }
}
