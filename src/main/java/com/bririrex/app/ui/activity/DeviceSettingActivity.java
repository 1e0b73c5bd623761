/*
 * Shows and edits the settings of one device, found from the intent extras, as a panel of rows
 * with switches, values and an update badge. Sub-screens are fragments that slide in over the
 * panel and are closed by back, home or a right swipe. SDK message callbacks and file-transfer
 * callbacks only post message codes to a handler that updates the UI. Transfer progress is shared
 * state: onTotalLength creates updateProgress, onProgress fills its done bytes, and
 * updateProgressDialog and formatProgress read it. onCreate registers the listeners, onDestroy
 * removes them, and onResume redraws the panel.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.config.manager.VConfigManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.player.GestureUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;
import com.bririrex.app.ui.widget.switcher.Switch;

import java.text.MessageFormat;

/**
 * Gesture callbacks handle the swipe-back, ConfigListener the clearing of a device's config,
 * MessageListener the SDK messages, and TransferListener the upload progress.
 */
public class DeviceSettingActivity extends DeviceAssociationActivity implements GestureDetector.OnGestureListener,
        ConfigListener, MessageListener, TransferListener {

    private View mainView;
    /**
     * Its direct children are the rows that applyDimensions resizes, and it is hidden while the
     * device is disconnected.
     */
    private LinearLayout settingsContainer;

    /**
     * Null until the first onTotalLength call, which replaces it with a fresh object.
     */
    FileProgress updateProgress;
    /**
     * Each startUpdateTimer call replaces this reference with a new timer.
     */
    CancelableTimer updateTimer;
    /**
     * Null until showProgressDialog runs, and updateProgressDialog does nothing while it is null.
     */
    ProgressDialog progressDialog;
    /**
     * Whichever of this and settingsPanel is visible decides whether back closes a fragment or
     * finishes the activity.
     */
    private ViewGroup fragmentContainer;
    private View settingsPanel;
    /**
     * Taken from the SDK in onCreate; updateVisibility reads its config for the cycle time, the
     * alarm switch and the mode label.
     */
    VConfigManager configHolder;
    DeviceManager deviceManager;
    /**
     * Looked up by config.modeIndex, so that index must lie within the array.
     */
    String[] modeNames;

    /**
     * One listener instance is shared by every clickable row.
     */
    protected View.OnClickListener clickListener;

    Switch enableSwitch;
    Switch switchB;
    Switch switchC;
    Switch switchD;
    Switch switchE;

    private TextView summaryText;
    private TextView percentText;
    private TextView labelText;
    private TextView modeText;
    private TextView configText;
    private ImageView iconView;
    private ActionBar actionBar = null;

    Device device;
    DeviceParamInfo deviceInfo;
    /**
     * closeSettings first lets this fragment handle back, and clears it once the last back-stack
     * entry is popped.
     */
    AbsFragment currentFragment;
    Context context;
    /**
     * Set by showFragment so that only one fragment is pushed until refreshView clears it again.
     */
    private boolean fragmentShown = false;
    boolean progressPending = false;
    /**
     * Every callback in this class reports through this handler by message code: 1 for total
     * length, 2 for progress, 3 for success, 4 for error, and the SDK ids unchanged.
     */
    public WeakHandler<DeviceSettingActivity> handler = new DeviceSettingHandler(this, this);

    /**
     * Builds a size and percent text, or an empty string when totalBytes is zero or less, which
     * also avoids dividing by zero. For example, 512 of 2048 bytes gives the two size texts and
     * "(25%)". The percent is rounded down because the division is on integers after multiplying
     * by 100.
     */
    String formatProgress(FileProgress progress) {
        StringBuilder value = new StringBuilder();
        if (progress.totalBytes > 0) {
            value.append(progress.getDoneSizeText()).append("/").append(progress.getTotalSizeText());
            value.append("(").append(progress.doneBytes * 100 / progress.totalBytes).append("%)");
        }
        return value.toString();
    }

    /**
     * Picks margin, height and padding dimensions for landscape or portrait; any other orientation
     * leaves all three at zero. Each row gets the top margin, and each view inside a row gets the
     * height and the left and right padding.
     */
    private void applyDimensions(int orientation) {
        int childCount = settingsContainer.getChildCount();
        int defaultHeight = 0;
        int defaultPadding = 0;
        int defaultMargin = 0;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            defaultMargin = getResources().getDimensionPixelSize(2131230765);
            defaultHeight = getResources().getDimensionPixelSize(2131230767);
            defaultPadding = getResources().getDimensionPixelSize(2131230769);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            defaultMargin = getResources().getDimensionPixelSize(2131230766);
            defaultHeight = getResources().getDimensionPixelSize(2131230768);
            defaultPadding = getResources().getDimensionPixelSize(2131230770);
        }

        int i = 0;
        // The loop ends normally by returning once i reaches childCount.
        while (true) {
            try {
                if (i >= childCount) return;
                ViewGroup row = (ViewGroup) settingsContainer.getChildAt(i);
                LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) row.getLayoutParams();
                rowParams.topMargin = defaultMargin;
                row.setLayoutParams(rowParams);
                int innerChildCount = row.getChildCount();
                int j = 0;
                while (j < innerChildCount) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getChildAt(j).getLayoutParams();
                    params.height = defaultHeight;
                    row.getChildAt(j).setPadding(defaultPadding, 0, defaultPadding, 0);
                    row.getChildAt(j).setLayoutParams(params);
                    j++;
                }
                i++;
            } catch (Exception e) {
                Logger.debug("DeviceSettingActivity", e.toString());
                break;
            }
        }
    }

    /**
     * Hands the switch, the parameter map, the name and the current value to a SwitchSettingTask
     * run by SystemUtils.executeTask, so the work runs through the SDK task executor rather than
     * inline here.
     */
    final void runSettingTask(final int action, final Switch targetSwitch, final ValueMaps paramMap, final String paramName, final String currentValue) {
        SystemUtils.executeTask(new SwitchSettingTask(this, paramMap, paramName, currentValue, action, targetSwitch));
    }

    /**
     * Shows updateProgress on the upgrade dialog, as each progress message does.
     */
    void updateProgressDialog() {
        // Progress messages that arrive before the dialog or the progress object exist are
        // skipped.
        if (progressDialog != null && updateProgress != null) {
            progressDialog.setProgress(updateProgress.getProgressPercent(), formatProgress(updateProgress));
        }
    }

    /**
     * Works out a per-second step from the bytes left and the duration in milliseconds. For
     * example, 30000 bytes left over 10000 ms gives 10 seconds and 3000 bytes per tick. The task
     * first runs after one second and then every second.
     */
    void startUpdateTimer(FileProgress progress, int duration) {
        updateTimer = new CancelableTimer("update_continue_timer");
        long progressPerSecond = progress.getRemainingBytes() / (duration / 1000);
        updateTimer.schedule(new ProgressTimerTask(this, progress, progressPerSecond), 1000, 1000);
    }

    /**
     * With a fragment on screen, this redraws the panel and resets fragmentShown, then pops one
     * entry unless the fragment handles back itself. isForceClosed skips the fragment's own
     * handling. With no fragment on screen, it finishes instead.
     */
    private void closeSettings(boolean isForceClosed) {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            refreshView();
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // the current fragment may consume the back action itself
            if (this.currentFragment == null || isForceClosed || !this.currentFragment.onBackPressed()) {
                // With more than one entry, only the top fragment is popped and the container
                // stays visible.
                if (backStackCount > 1) {
                    fragmentManager.popBackStack();
                } else {
                    if (backStackCount > 0) {
                        fragmentManager.popBackStack();
                    }
                    // The last fragment is gone, so the panel slides back in, the container slides
                    // out, and the title returns to the panel title.
                    this.currentFragment = null;
                    settingsPanel.setAnimation(AnimationUtils.loadAnimation(this, 2130968602));
                    settingsPanel.setVisibility(View.VISIBLE);
                    fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, 2130968599));
                    fragmentContainer.setVisibility(View.GONE);
                    // The title text depends on the product type.
                    if (GlobalConfig.productType == ProductType.Custom_NE)
                        this.actionBar.setTitle(getString(2131100414));
                    else
                        this.actionBar.setTitle(getString(2131099755));
                }
            }
        } else {
            // This goes through the overridden finish, which sends the user to MainActivity when
            // the device is disconnected.
            finish();
        }
    }

    /**
     * The repeater query is sent only while the plane manager is ready, but the settings load task
     * is started either way.
     */
    final void queryRepeaterInfo() {
        if (SdkManager.getInstance().planeManager.ready) {
            SdkManager.getInstance().planeManager.dispatchCommand(PlaneCommand.API_Repeater_Query_Info, null);
        }
        SystemUtils.executeTask(new LoadSettingsTask(this));
    }

    /**
     * Shows a cancelable confirmation dialog whose action is handled by DeleteDeviceClickListener.
     */
    final void showRebootDialog() {
        MessageCancelDialog dialog = DialogFactory.createMessageDialog(this, getString(2131100310));
        dialog.cancelable = true;
        dialog.setActionClickListener(new DeleteDeviceClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Without a usable SD card, this shows a long toast and opens no dialog.
     */
    final void showResetDialog() {
        if (!this.device.isSdcardUsable()) {
            ToastUtil.showLong(2131100569);
            return;
        }
        MessageCancelDialog dialog = DialogFactory.createMessageDialog(this, getString(2131100312));
        dialog.cancelable = true;
        dialog.setActionClickListener(new ConfirmActionListener(this, dialog));
        dialog.show();
    }

    /**
     * Clears fragmentShown and hides the update badge first, then fills in the panel. A
     * disconnected device gets only the disconnected view and returns early, so no switch or text
     * value is touched.
     */
    final void refreshView() {
        fragmentShown = false;
        summaryText.setText(ProductCatalog.stripModelPrefix(device.ssid, device));
        findViewById(2131559570).setVisibility(View.GONE);

        if (!device.isConnected) {
            findViewById(2131559571).setVisibility(View.GONE);
            findViewById(2131559488).setVisibility(View.GONE);
            findViewById(2131559572).setVisibility(View.VISIBLE);
            return;
        }

        findViewById(2131559488).setVisibility(View.VISIBLE);
        findViewById(2131559572).setVisibility(View.GONE);

        // A device bound to another phone loses two rows and never shows the update badge.
        if (device.isBoundToOtherPhone()) {
            findViewById(2131559663).setVisibility(View.GONE);
            findViewById(2131559526).setVisibility(View.GONE);
        } else {
            if (!TarUtils.isEnabled()) {
                findViewById(2131559530).setVisibility(View.GONE);
            }

            TextView redDot = (TextView) findViewById(2131559570);
            if (GlobalConfig.productType == ProductType.Custom_NE) {
                redDot.setVisibility(View.GONE);
            } else {
                // Only updateStatus 1 shows the badge. The version text is looked up by
                // updateSourceUrl for Custom_DOD and by model otherwise; without a stored entry,
                // the plain label is shown.
                if (device.updateStatus == 1) {
                    redDot.setVisibility(View.VISIBLE);
                    UpdateInfo updateInfo = SdkManager.getInstance().downloadManager.updateInfoDb.queryByModel(
                            GlobalConfig.productType == ProductType.Custom_DOD ? device.updateSourceUrl : device.model);
                    if (updateInfo != null)
                        redDot.setText(getString(2131100303) + " (" + updateInfo.version + ")");
                    else
                        redDot.setText(getString(2131100303));
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
        }

        summaryText.setText(ProductCatalog.stripModelPrefix(device.ssid, device));
        enableSwitch.setChecked(device.isBoundToCurrentPhone());
        percentText.setText(deviceInfo.sound + "%");
        switchB.setChecked(deviceInfo.isOpenMIC);
        // Checked only when both eventBefore and eventAfter are 5; any other pair unchecks it.
        switchC.setChecked(deviceInfo.eventBefore == 5 && deviceInfo.eventAfter == 5);

        String[] qualityOptions = getResources().getStringArray(2131165191);
        // graphicQC and displayMode are used directly as array indices, so they must be within the
        // string arrays.
        modeText.setText(qualityOptions[deviceInfo.graphicQC]);

        String[] displayOptions = getResources().getStringArray(2131165188);
        configText.setText(displayOptions[deviceInfo.displayMode]);

        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no alarm
        // of type 1281.
        if (SdkManager.getInstance().cacheManager.hasAlarmOfType(1281)) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates a dialog with a maximum of 100 and sets it to 40, replacing any earlier dialog
     * reference.
     */
    final void showProgressDialog() {
        String message = getString(2131099934);
        progressDialog = new ProgressDialog(this, 100, message);
        progressDialog.setProgress(40);
    }

    /**
     * Copies the version from the first matching update entry onto the device, marks its update
     * status as -1, saves it and re-initializes the download manager's update list. Entries after the first match are
     * ignored.
     */
    final void applyMatchedVersion() {
        for (UpdateInfo info : SdkManager.getInstance().downloadManager.updateInfoList) {
            // The match is case-insensitive, on updateSourceUrl for Custom_DOD and on model
            // otherwise, the same key refreshView uses for the badge.
            if (GlobalConfig.productType == ProductType.Custom_DOD ?
                    info.model.equalsIgnoreCase(device.updateSourceUrl) : info.model.equalsIgnoreCase(device.model)) {
                device.version = info.version;
                device.updateStatus = -1;
                SdkManager.getInstance().dataManager.deviceStore.update(device);
                SdkManager.getInstance().downloadManager.initialize();
                break;
            }
        }
    }

    /**
     * Each query runs on its own thread, so the two commands have no set order between them.
     */
    private void queryVersions() {
        new SendCommandThread(Command.API_PLANE_CTR_QUERYVER).start();
        new SendCommandThread(Command.API_PLANE_CTR_QUERYCONFIG).start();
    }

    /**
     * Must come before onProgress, which writes into the object created here. A fresh FileProgress
     * per transfer keeps counts from an earlier transfer out of the new one.
     */
    @Override
    public void onTotalLength(long totalBytes) {
        updateProgress = new FileProgress();
        updateProgress.totalBytes = totalBytes;
        progressPending = false;
        handler.sendEmptyMessage(1);
    }

    /**
     * Ignores null and any call while a fragment is already shown. commitAllowingStateLoss lets
     * the transaction go through even after the activity's state is saved, and the slide
     * animations run only when the container was hidden.
     */
    public void showFragment(AbsFragment fragment) {
        if (fragment != null && !fragmentShown) {
            fragmentShown = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(2131558508, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            if (fragmentContainer.getVisibility() != View.VISIBLE) {
                fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, 2130968603));
                fragmentContainer.setVisibility(View.VISIBLE);
                settingsPanel.setAnimation(AnimationUtils.loadAnimation(this, 2130968598));
                settingsPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null exception, as passed from onMessage, only posts the error message and logs nothing.
     */
    @Override
    public void onError(Exception exception) {
        handler.sendEmptyMessage(4);
        if (exception != null) {
            Logger.error("DeviceSettingActivity", exception);
        }
    }

    /**
     * The message text is not used; only code 3 is posted.
     */
    @Override
    public void onSuccess(String message) {
        handler.sendEmptyMessage(3);
    }

    protected boolean isAssociated() {
        return device.isBoundToCurrentPhone();
    }

    public void onBackAction() {
        closeSettings(false);
    }

    /**
     * Stores the running byte count and posts code 2 so the handler can refresh the dialog.
     */
    @Override
    public void onProgress(long progress) {
        updateProgress.doneBytes = progress;
        handler.sendEmptyMessage(2);
    }

    /**
     * Three plane message ids are forwarded to the handler under the same code, and 263681 is
     * treated as a transfer error. Returning false does not mark the message as consumed.
     */
    @Override
    public boolean onMessage(int msgId, Object msg) {
        switch (msgId) {
            case 263681:
                onError(null);
                break;
            case 1114142:
                handler.sendEmptyMessage(1114142);
                break;
            case 1114143:
                handler.sendEmptyMessage(1114143);
                break;
            case 1114145:
                handler.sendEmptyMessage(1114145);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Calls from other devices, or with null, are ignored. The redraw is posted to the
     * application's main handler rather than run inline.
     */
    @Override
    public void onConfigClear(Device deviceToClear) {
        if (deviceToClear == null || !deviceToClear.equals(device))
            return;
        super.onConfigClear(device);
        VApplication.getInstance().mainHandler.post(new RefreshDeviceRunnable(this));
    }

    /**
     * When the device is disconnected, this starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP
     * instead of calling super.finish, so activities above an existing MainActivity in the task
     * are closed.
     */
    @Override
    public void finish() {
        if (device.isConnected) {
            super.finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public Device getCurrentDevice() {
        return device;
    }

    /**
     * Sets base row visibility by product type and model. Only new models with devApiType 0 also
     * query versions and apply the per-group rules, and that branch casts the device to
     * PlaneDevice, so such devices must be PlaneDevice instances. Later calls in the branch
     * override earlier ones, so rows 2131559550 and 2131559536 always end up GONE there.
     */
    public void updateVisibility() {
        findViewById(2131559557).setVisibility(View.GONE);
        findViewById(2131559559).setVisibility(View.GONE);
        findViewById(2131559538).setVisibility(
                GlobalConfig.productType == ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
        findViewById(2131559549).setVisibility(
                GlobalConfig.productType == ProductType.Custom_eroad ? View.VISIBLE : View.GONE);
        findViewById(2131559550).setVisibility(
                !ProductCatalog.isNewModel(this.device) ? View.VISIBLE : View.GONE);
        findViewById(2131559571).setVisibility(View.GONE);
        if (device.devApiType == 0) {
            if (ProductCatalog.isNewModel(this.device)) {
                queryVersions();
                findViewById(2131559561).setVisibility(View.GONE);
                findViewById(2131559563).setVisibility(View.GONE);
                findViewById(2131559555).setVisibility(View.GONE);
                findViewById(2131559565).setVisibility(View.GONE);
                if (!((PlaneDevice) device).isGroupL()) {
                    findViewById(2131559527).setVisibility(View.GONE);
                }
                findViewById(2131559540).setVisibility(View.VISIBLE);
                if (!((PlaneDevice) device).isGroupA()) {
                    findViewById(2131559536).setVisibility(View.GONE);
                }
                // The row stays only for group H devices while the plane manager is not ready.
                if (!((PlaneDevice) device).isGroupH() || SdkManager.getInstance().planeManager.ready) {
                    findViewById(2131559537).setVisibility(View.GONE);
                }
                findViewById(2131559550).setVisibility(View.GONE);
                findViewById(2131559553).setVisibility(View.GONE);
                if (!((PlaneDevice) device).isAllModels()) {
                    findViewById(2131559540).setVisibility(View.GONE);
                    findViewById(2131559535).setVisibility(View.GONE);
                    findViewById(2131559541).setVisibility(View.GONE);
                    findViewById(2131559544).setVisibility(View.GONE);
                }
                if (!((PlaneDevice) device).isGroupEmpty()) {
                    findViewById(2131559546).setVisibility(View.GONE);
                }
                // Unlike the rows above, this one is set VISIBLE again when the track is not
                // hidden.
                if (((PlaneDevice) device).track.hidden) {
                    findViewById(2131559535).setVisibility(View.GONE);
                } else {
                    findViewById(2131559535).setVisibility(View.VISIBLE);
                }
                findViewById(2131559536).setVisibility(View.GONE);
                TextView cycleText = (TextView) findViewById(2131559547);
                // picTime is shown in seconds with a fraction, for example 2500 gives 2.5.
                cycleText.setText(MessageFormat.format(getResources().getString(2131100398), configHolder.config.picTime / 1000.0));
                this.switchE = (Switch) findViewById(2131559545);
                if (this.switchE != null) {
                    this.switchE.setChecked(configHolder.config.openAlarm);
                    this.switchE.setOnClickListener(new SwitchSaveListener(this));
                }
                this.modeNames = getResources().getStringArray(2131165199);
                TextView speedText = (TextView) findViewById(2131559542);
                speedText.setText(this.modeNames[configHolder.config.modeIndex]);
            }
        } else {
            findViewById(2131559563).setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because every row is found by id in the current layout. The
     * five extra rows get the listener only for new models.
     */
    protected void bindListeners() {
        clickListener = new SettingClickListener(this);

        findViewById(2131559517).setOnClickListener(clickListener);
        findViewById(2131559527).setOnClickListener(clickListener);
        findViewById(2131559532).setOnClickListener(clickListener);
        findViewById(2131559550).setOnClickListener(clickListener);
        findViewById(2131559538).setOnClickListener(clickListener);
        findViewById(2131559549).setOnClickListener(clickListener);
        findViewById(2131559558).setOnClickListener(clickListener);
        findViewById(2131559559).setOnClickListener(clickListener);
        findViewById(2131559565).setOnClickListener(clickListener);
        findViewById(2131559566).setOnClickListener(clickListener);
        findViewById(2131559569).setOnClickListener(clickListener);
        findViewById(2131559570).setOnClickListener(clickListener);
        findViewById(2131559554).setOnClickListener(clickListener);
        findViewById(2131559556).setOnClickListener(clickListener);
        findViewById(2131559561).setOnClickListener(clickListener);
        findViewById(2131559563).setOnClickListener(clickListener);

        if (ProductCatalog.isNewModel(this.device)) {
            findViewById(2131559535).setOnClickListener(clickListener);
            findViewById(2131559536).setOnClickListener(clickListener);
            findViewById(2131559537).setOnClickListener(clickListener);
            findViewById(2131559541).setOnClickListener(clickListener);
            findViewById(2131559546).setOnClickListener(clickListener);
        }
    }

    @Override
    public void onBackPressed() {
        // closeSettings pops the fragment back stack or finishes itself, so super is not called.
        onBackAction();
    }

    /**
     * Re-applies the row dimensions for the new orientation without recreating the views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyDimensions(newConfig.orientation);
    }

    /**
     * Order matters here: the device is looked up from the "extra_uuid" and "extra_bssid" extras
     * before the layout is chosen, because isNewModel needs it. The views are found after
     * setContentView, and updateVisibility and bindListeners need those views and the config
     * holder set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        deviceManager = SdkManager.getInstance().dataManager;
        configHolder = SdkManager.getInstance().localeManager.store;
        String deviceUuid = getIntent().getStringExtra("extra_uuid");
        String deviceBssid = getIntent().getStringExtra("extra_bssid");
        device = deviceManager.findDeviceByIpAndId(deviceUuid, deviceBssid);
        // deviceInfo is the device's own params object, which refreshView reads.
        deviceInfo = device.params;
        Logger.debug("DeviceSettingActivity", "uuid:" + deviceUuid + ",bssid" + deviceBssid
                + ",device:" + device);
        if (!ProductCatalog.isNewModel(this.device)) {
            setContentView(2130903230);
            getSupportActionBar().setTitle(2131099755);
        } else {
            setContentView(2130903215);
            getSupportActionBar().setTitle(2131100414);
            ((TextView) findViewById(2131559551)).setText(2131100429);
        }

        mainView = findViewById(2131558502);
        settingsContainer = (LinearLayout) findViewById(2131559488);
        actionBar = getSupportActionBar();
        fragmentContainer = (ViewGroup) findViewById(2131558508);
        settingsPanel = findViewById(2131559487);
        summaryText = (TextView) findViewById(2131558682);
        enableSwitch = (Switch) findViewById(2131559532);
        percentText = (TextView) findViewById(2131559552);
        switchD = (Switch) findViewById(2131559558);
        labelText = (TextView) findViewById(2131559560);
        modeText = (TextView) findViewById(2131559562);
        configText = (TextView) findViewById(2131559564);
        switchB = (Switch) findViewById(2131559554);
        switchC = (Switch) findViewById(2131559556);
        iconView = (ImageView) findViewById(2131559567);

        // Four listeners are registered here and removed in onDestroy.
        SdkManager.getInstance().dataManager.addListener(263681, this);
        SdkManager.getInstance().planeManager.addListener(1114142, this);
        SdkManager.getInstance().planeManager.addListener(1114143, this);
        SdkManager.getInstance().planeManager.addListener(1114145, this);
        updateVisibility();

        // 2 and 1 are the values of ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT, the only two
        // cases applyDimensions sizes.
        if (isLandscape()) {
            applyDimensions(2);
        } else {
            applyDimensions(1);
        }

        bindListeners();
        queryRepeaterInfo();
    }

    /**
     * Removes this activity from the data manager and the plane manager, the two managers it
     * registered with in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().dataManager.removeListener((MessageListener) this);
        SdkManager.getInstance().planeManager.removeListener(this);
    }

    /**
     * Returning false here leaves the touch to other handlers.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    /**
     * Only flings within 30 degrees of horizontal count. A right move of more than 50 pixels
     * closes the settings; for example, x going from 100 to 200 is 100 pixels and goes back. Any
     * fling within the angle returns true, even a short one.
     */
    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        boolean result = false;
        if (GestureUtils.isWithinAngle(firstEvent, secondEvent, 30)) {
            // a swipe to the left does nothing, a swipe to the right goes back
            if (firstEvent.getX() - secondEvent.getX() > 50 && Math.abs(velocityX) > 0) {
            } else if (secondEvent.getX() - firstEvent.getX() > 50 && Math.abs(velocityX) > 0) {
                closeSettings(false);
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    /**
     * Home forces the close, so the current fragment cannot keep the back action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                closeSettings(true);
                break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }

    /**
     * Redraws on each resume and resets fragmentShown, so the device's state is read again after
     * returning from elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Nothing beyond the superclass runs here; the listeners stay registered until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
