/*
 * Device settings screen for the device found from the "extra_uuid" and "extra_bssid" intent
 * extras. A main list shows the device state: storage text, sound and event switches, and video
 * quality. Its rows open dialogs, a separate info activity, or sub-pages swapped into a fragment
 * container over the list. Back presses, the action-bar home button and right flings unwind that
 * stack. As a TransferListener it also drives the device update progress dialog: transfer
 * callbacks store progress in shared fields and post numbered messages to NvtDevSettingHandler,
 * which updates the dialog and calls back into this activity.
 */
package com.bririrex.app.ui.third.nvt;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.DeviceParamInfo;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.callback2.TransferListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.DeviceAssociationActivity;
import com.bririrex.app.ui.activity.DeviceInfoActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.player.GestureUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;
import com.bririrex.app.ui.widget.switcher.Switch;

public class NvtDevSettingActivity extends DeviceAssociationActivity implements GestureDetector.OnGestureListener,ConfigListener,MessageListener,TransferListener{
    private final static String TAG = "NvtDevSettingActivity";
    private final static String FORMAT_SDCARD_DIALOG_TAG = "format_sdcard_dlg";

    /**
     * Receives the numbered update messages from the transfer callbacks; the activity is passed
     * twice, as the object the handler calls and as the handler's owner.
     */
    public WeakHandler<NvtDevSettingActivity> handler = new NvtDevSettingHandler(this,this);
    View contentView;
    private ActionBar actionbar = null;
    private ViewGroup fgmContainer;
    private View mainContent;
    private TextView tfcardSubtitle;
    Switch soundSwitch;
    private TextView mileageSubtitle;
    private Switch eventSwitch;

    private TextView videoModeSubtitle;
    protected View.OnClickListener clickListener;
    /**
     * Set by handleSettingClick when an item is opened, and cleared by refreshView and
     * actionBarBackProcess.
     */
    private boolean actionFlag = false;
    ProgressDialog progressDialog;
    /**
     * Progress of the current update transfer: created in onTotalLength, read by the handler and
     * formatUpdateProgress, and cleared by releaseUpdateResources.
     */
    FileProgress updateProgress;
    /**
     * False while the file downloads, and true once the handler has seen the first
     * download-complete message; it decides whether the bar shows half or full progress and what
     * onSuccess does.
     */
    boolean updateStarted;
    CancelableTimer countdownTimer;
    /**
     * Sub-page currently in the container; it gets the first chance to consume a hardware back,
     * and it is null while the main list shows.
     */
    private AbsFragment currentFragment;
    private Context context;
    DeviceManager deviceManager;
    Device device;
    /**
     * The device's params object, read by refreshView for the event switch and the quality label.
     */
    DeviceParamInfo deviceSettings;

    /**
     * Unwinds one level of navigation. With the container visible, a hardware back
     * (isActionBarBack false) is first offered to currentFragment, and if that returns true
     * nothing else happens; the home button skips the offer. With two or more back-stack entries
     * one is popped and the container stays. With one or none the stack is emptied and the main
     * list is shown and refreshed. With the container hidden the activity finishes. Example: list,
     * then advanced, then a mode-7 page gives two entries; the first back returns to advanced and
     * the second to the list.
     */
    private void actionBarBackProcess(boolean isActionBarBack) {
        if (fgmContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fgmManager = getSupportFragmentManager();
            int backStackEntryCount = fgmManager.getBackStackEntryCount();
            if (currentFragment != null && !isActionBarBack && currentFragment.onBackPressed()) {
                return;
            }

            if (backStackEntryCount > 1) {
                fgmManager.popBackStack();
            }
            else {
                if (backStackEntryCount > 0) {
                    fgmManager.popBackStack();
                }

                currentFragment = null;
                //back to action item view
                mainContent.setAnimation(AnimationUtils.loadAnimation(NvtDevSettingActivity.this, R.anim.cast_left_right_out));
                mainContent.setVisibility(View.VISIBLE);
                fgmContainer.setAnimation(AnimationUtils.loadAnimation(NvtDevSettingActivity.this, R.anim.alpha_out));
                fgmContainer.setVisibility(View.GONE);
                actionbar.setTitle(getString(R.string.dev_setting_title));
                // Re-reads the device so the list shows its current values after returning from a
                // sub-page.
                refreshView();
            }
        }
        else {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.left_right_out);
        }
        actionFlag = false;
    }

    /**
     * Closes the progress dialog, cancels the countdown timer and drops the progress record. It is
     * called from handler cases 4, 5, 7 and 8 and from finish(), so each step checks for null or
     * simply overwrites, and a call with no update running is harmless.
     */
    final void releaseUpdateResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        updateProgress = null;
    }

    protected boolean needAssociation() {
        // Overrides the base activity's check; only a matchFlag of exactly 1 returns true.
        return device.matchFlag == 1;
    }

    /**
     * Runs InitDeviceTask through SystemUtils.executeTask; onCreate starts it once, after the
     * views are found.
     */
    final void refreshDeviceState(){
        SystemUtils.executeTask(new InitDeviceTask(this));
    }

    /**
     * 删除设备
     */
    private void showDeleteDeviceDialog() {
        // The confirm action is ReconnectClickListener, and unlike showUnbindDialog no cancel
        // listener is set.
        ConfirmDialog deleteDialog = new ConfirmDialog(this, "delete_devcie_confirm_dlg");
        deleteDialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
        deleteDialog.setMessage(getString(R.string.dev_value_lost));
        deleteDialog.autoDismiss = true;
        deleteDialog.setConfirmClickListener(new ReconnectClickListener(this,deleteDialog));
        deleteDialog.show();
    }

    /**
     * Asks before unbinding: DeleteDeviceClickListener runs on confirm and
     * DialogCancelClickListener on cancel. The dialog tag is the same one that
     * showDeleteDeviceDialog and showFormatDialog use.
     */
    private void showUnbindDialog() {
        ConfirmDialog deleteDialog = new ConfirmDialog(this, "delete_devcie_confirm_dlg");
        deleteDialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
        deleteDialog.setMessage(getString(R.string.dev_confirm_unbind));
        deleteDialog.autoDismiss = true;
        deleteDialog.setConfirmClickListener(new DeleteDeviceClickListener(this,deleteDialog));
        deleteDialog.setCancelClickListener(new DialogCancelClickListener(this,deleteDialog));
        deleteDialog.show();
    }

    /**
     * Starts a one-second repeating timer after the download so the bar keeps advancing. countdown
     * is in milliseconds and is divided in whole seconds, so it must be at least 1000. Each tick,
     * ProgressTimerTask receives the remaining bytes divided by that many seconds. With the
     * handler's 6000 and 1200 remaining bytes, each tick carries 200. The first tick comes after
     * one second.
     */
    void startUpdateCountdown(final FileProgress progress, final int countdown) {
        countdownTimer = new CancelableTimer("update_continue_timer");
        long intervel = progress.getRemainingBytes() / (countdown / 1000);
        countdownTimer.schedule(new ProgressTimerTask(this, progress, intervel), 1000, 1000);
    }

    /**
     * Hands a switch change to SwitchSettingTask with its type code (1 for sound and 2 for event
     * record, as handleSettingClick passes them), the value text and the switch itself.
     */
    private void runSettingTask(int type, Switch sw, String value) {
        SystemUtils.executeTask(new SwitchSettingTask(this, type, value,sw));
    }

    /**
     * Rebuilds the main list from the device object. A disconnected device shows only the
     * reconnect panel, and a connected one shows the loading footer and fills every row. The
     * update button is hidden first and shown again only when updateStatus is 1.
     */
    final void refreshView() {
        actionFlag = false;
        findViewById(R.id.dev_update_btn).setVisibility(View.GONE);
        if (!device.isConnected) {
            findViewById(R.id.inc_loading_footer).setVisibility(View.GONE);
            findViewById(R.id.inc_reconnect_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.inc_loading_footer).setVisibility(View.VISIBLE);
            findViewById(R.id.inc_reconnect_panel).setVisibility(View.GONE);
            TextView updatePanel = (TextView) findViewById(R.id.dev_update_btn);
            if(device.updateStatus == 1 ){
                updatePanel.setVisibility(View.VISIBLE);
                // The key for the update lookup depends on the product type: Custom_DOD devices
                // use updateSourceUrl (as UpdaterMgr.isDeviceUpgradeReady does), the rest use model.
                String upgradeId = GlobalConfig.productType == ProductType.Custom_DOD ? device.updateSourceUrl : device.model;
                UpdateInfo ui = SdkManager.getInstance().downloadManager.updateInfoDb.queryByModel(upgradeId);
                if(ui != null){
                    updatePanel.setText(getString(R.string.dev_update) + " (" + ui.version + ")");
                }else{
                    updatePanel.setText(getString(R.string.dev_update));
                }
            }else{
                updatePanel.setVisibility(View.GONE);
            }
            tfcardSubtitle.setText(ProductCatalog.getStorageText(device.sdcardState,device));
            // The switch is on only when this phone's session device id equals bindedPhoneFlag;
            // getDeviceId() must return non-null because equals is called on it.
            if (SdkManager.getInstance().sessionManager.getDeviceId().equals(device.bindedPhoneFlag)) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }
            // Shows params.sound followed by a percent sign, so 60 becomes "60%".
            mileageSubtitle.setText(device.params.sound + "%");
            eventSwitch.setChecked(deviceSettings.isEventRecord);
            // 获取质量数组
            String[] qualityArray = getResources().getStringArray(R.array.graphic_qc);
            // graphicQC is used directly as an index, so it must lie within the graphic_qc array
            // or this line throws.
            videoModeSubtitle.setText(qualityArray[deviceSettings.graphicQC]);
        }
    }

    /**
     * Builds "done/total(percent%)" from the FileProgress size texts. The percent uses integer
     * math, so 512 of 2048 bytes gives 25 and 2047 of 2048 gives 99. A total of zero or less
     * returns an empty string, which avoids division by zero.
     */
    String formatUpdateProgress(final FileProgress progress) {
        StringBuilder progressText = new StringBuilder();
        if(progress.totalBytes > 0){
            progressText.append(progress.getDoneSizeText()).append("/").append(progress.getTotalSizeText()).append("(").append(progress.doneBytes*100/progress.totalBytes).append("%)");
        }
        return progressText.toString();
    }

    @Override
    public void onBackPressed() {
        // actionBarBackProcess pops the fragment back stack or finishes itself, so super is not
        // called.
        onActionBack();
    }

    /**
     * Public entry that behaves as a hardware back, so currentFragment gets the first chance to
     * consume it.
     */
    public void onActionBack() {
        actionBarBackProcess(false);
    }

    /**
     * Creates the update dialog with a 60 * 1000 ms timeout; the handler feeds it percentages from
     * 0 to 100.
     */
    final void showUpdatingDialog() {
        String remaining = getString(R.string.dev_update_remaining);
        progressDialog = new ProgressDialog(this, 100, remaining);
        progressDialog.setTimeout(60 * 1000);
    }

    /**
     * First transfer callback. A new progress record replaces any earlier one and updateStarted is
     * reset, so a new transfer starts in the download phase. onProgress relies on this having run
     * first.
     */
    @Override
    public void onTotalLength(long totalBytes) {
        updateProgress = new FileProgress();
        updateProgress.totalBytes = totalBytes;//SIZE OF UPDATE FILE
        updateStarted = false;
        handler.sendEmptyMessage(1);
    }

    /**
     * updateProgress comes from onTotalLength, which must run first; the handler then turns
     * doneBytes into the bar value.
     */
    @Override
    public void onProgress(long doneBytes) {
        updateProgress.doneBytes = doneBytes;//SIZE DOWNLOADED
        handler.sendEmptyMessage(2);
    }

    /**
     * The error message is posted before logging; a null exception, which onMessage passes, is
     * simply not logged.
     */
    @Override
    public void onError(Exception e) {
        handler.sendEmptyMessage(4);
        if (e != null) {
            Logger.error(TAG, e);
        }
    }

    /**
     * A success before updateStarted is the download finishing, and it only posts message 3; the
     * handler then sets updateStarted and starts the countdown. A success after that posts 6 to
     * change the dialog text and sends the update command to the device. Fault 0 posts 7, fault
     * 4114 posts nothing, and any other fault posts 8.
     */
    @Override
    public void onSuccess(String path) {
        if(updateStarted){
            handler.sendEmptyMessage(6);
            int res = RemoteInvoker.invoke(device, Command.DEV_SEND_UPDATE_CMD, null).faultNo;
            if (res != 0 && res != 4114) {
                handler.sendEmptyMessage(8);
            } else if(res == 0){
                handler.sendEmptyMessage(7);
            }
        }else{
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first, then any update dialog and timer are closed whenever the
        // activity finishes, including through actionBarBackProcess.
        super.finish();
        releaseUpdateResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate added for message id 263681.
        SdkManager.getInstance().dataManager.removeListener((MessageListener) this);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 向右滑动动作
     */
    private void onRightStrip(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts only when it moved more than 50 pixels to the right; any nonzero
        // horizontal velocity then runs the same path as a hardware back.
        if (e2.getX() - e1.getX() > 50) {
            if (Math.abs(velocityX) > 0) {
                actionBarBackProcess(false);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings that pass GestureUtils.isWithinAngle with 30 are consumed and checked as a right
        // swipe; all others return false.
        if (GestureUtils.isWithinAngle(e1, e2, 30)) {
            onRightStrip(e1, e2, velocityX, velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled here. It calls actionBarBackProcess(true), so
        // the current sub-page is not asked first.
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                actionBarBackProcess(true);
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public boolean onMessage(int msgId, Object obj) {
        // Message id 263681, registered in onCreate, is treated as a transfer error with no
        // exception; the method returns false for every message.
        if (msgId == 263681) {
            onError(null);
        }
        return false;
    }

    @Override
    public void onConfigClear(Device d) {
        // Clears for other devices are ignored. For this device the base handling runs, and a
        // RefreshRunnable is posted to the application's main handler.
        if (d.equals(device)) {
            super.onConfigClear(device);
            VApplication.getInstance().mainHandler.post(new RefreshRunnable(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen returns to the foreground, so values changed by sub-pages
        // or tasks show up.
        refreshView();
    }

    /**
     * Replaces the container content with fgm and records it on the back stack, so each call adds
     * one entry that actionBarBackProcess can pop. commitAllowingStateLoss lets the commit go
     * through even after the activity state is saved. The container and list swap visibility, with
     * animations, only when the container was hidden; a null fragment is ignored.
     */
    public void showFragment(AbsFragment fgm) {
        if (fgm != null) {
            FragmentManager fgmManager = getSupportFragmentManager();
            FragmentTransaction transaction = fgmManager.beginTransaction();
            transaction.replace(R.id.rl_fgm_container, fgm);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            if (fgmContainer.getVisibility() != View.VISIBLE) {
                fgmContainer.setAnimation(AnimationUtils.loadAnimation(NvtDevSettingActivity.this, R.anim.fade_in));
                fgmContainer.setVisibility(View.VISIBLE);
                mainContent.setAnimation(AnimationUtils.loadAnimation(NvtDevSettingActivity.this, R.anim.cast_left_right_in));
                mainContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Device getCurrentDevice() {
        return device;
    }

    /**
     * Called from onCreate, so the format, guide and unbind rows start hidden.
     */
    public void hideActionViews(){
        findViewById(R.id.dev_format).setVisibility(View.GONE);
        findViewById(R.id.dev_guide_panel).setVisibility(View.GONE);
        findViewById(R.id.dev_unbind).setVisibility(View.GONE);
    }

    /**
     * One SettingClickListener serves every row, while the event switch gets a checked-change
     * listener; eventSwitch must already be found, which onCreate does first.
     */
    protected void bindClickListeners(){
        clickListener = new SettingClickListener(this);
        findViewById(R.id.name).setOnClickListener(clickListener);
        findViewById(R.id.pwd).setOnClickListener(clickListener);
        findViewById(R.id.sound_switch).setOnClickListener(clickListener);
        findViewById(R.id.dev_guide_panel).setOnClickListener(clickListener);
        findViewById(R.id.dev_qc).setOnClickListener(clickListener);
        findViewById(R.id.dev_advanced).setOnClickListener(clickListener);
        findViewById(R.id.clear_files).setOnClickListener(clickListener);
        findViewById(R.id.dev_info).setOnClickListener(clickListener);
        findViewById(R.id.dev_unbind).setOnClickListener(clickListener);
        findViewById(R.id.dev_update_btn).setOnClickListener(clickListener);
        eventSwitch.setOnCheckedChangeListener(new SettingCheckedListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.setting_dev_main);
        contentView = findViewById(R.id.dev_setting_main);
        getSupportActionBar().setTitle(R.string.dev_setting_title);
        deviceManager = SdkManager.getInstance().dataManager;
        // The device must be found from the two intent extras, since its params are read on the
        // next line.
        device = deviceManager.findDeviceByIpAndId(getIntent().getStringExtra("extra_uuid"), getIntent().getStringExtra("extra_bssid"));
        deviceSettings = device.params;
        actionbar = getSupportActionBar();

        // The views are found before hideActionViews, refreshDeviceState and bindClickListeners
        // run, because those methods use them.
        fgmContainer = (ViewGroup) findViewById(R.id.rl_fgm_container);
        mainContent = findViewById(R.id.nested_scollview);
        tfcardSubtitle = (TextView) findViewById(R.id.tf_subtitle);
        soundSwitch = (Switch) findViewById(R.id.sound_switch);
        mileageSubtitle = (TextView) findViewById(R.id.mileage_subtitle);
        eventSwitch = (Switch) findViewById(R.id.event_switch);
        videoModeSubtitle = (TextView) findViewById(R.id.video_mode_subtitle);

        // Registers for message id 263681, which onMessage maps to a transfer error; onDestroy
        // removes this listener.
        SdkManager.getInstance().dataManager.addListener(263681, this);
        hideActionViews();
        refreshDeviceState();
        bindClickListeners();
    }

    /**
     * Info and advanced open directly. While the device records, every other item must first pass
     * the prompt that stops the recording.
     */
    void handleMainClick(View v) {
        switch (v.getId()) {
            case R.id.dev_info:
                // Passes the device's uuid and bssid under the same extra keys this screen reads.
                Intent intent = new Intent(context, DeviceInfoActivity.class);
                intent.putExtra("extra_uuid", device.devUuid);
                intent.putExtra("extra_bssid", device.bssid);
                startActivity(intent);
                break;
            case R.id.dev_advanced:
                // The advanced page gets this activity so it can open its own sub-pages through
                // showFragment.
                currentFragment = new NvtSettingDeviceAdvancedFragment(this,device);
                showFragment(currentFragment);
                break;
            default:
                // While the device records, the user is asked first; confirming stops the
                // recording (FormatDeviceTask) before the setting opens.
                if (device.recordInfo.running) {
                    ConfirmDialog dialog = new ConfirmDialog(this, FORMAT_SDCARD_DIALOG_TAG);
                    dialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
                    dialog.setMessage(getString(R.string.vdevice_format_sdcard));
                    dialog.autoDismiss = true;
                    dialog.setConfirmClickListener(new FormatDeviceClickListener(this,dialog,v));
                    dialog.setCancelClickListener(new FormatDialogClickListener(this,v,dialog));
                    dialog.show();
                } else {
                    handleSettingClick(v);
                }
                break;
        }
    }

    /**
     * Runs the action for a row once any recording prompt has passed. actionFlag is set for every
     * id, even unknown ones, and sub-pages stored in currentFragment take part in back handling.
     */
    void handleSettingClick(View v) {
        actionFlag = true;
        switch (v.getId()) {
            case R.id.clear_files:
                // Removal is offered only for devices not bound to this phone; a bound device only
                // shows a toast.
                if (!device.isBoundToCurrentPhone()){
                    showDeleteDeviceDialog();// 删除设备
                } else {
                    ToastUtil.showLong(R.string.conlist_exit_ali_qrcord_bind);
                }
                break;
            case R.id.dev_guide_panel:
                // Mode 0 shows the volume seek bar in NvtSettingDeviceParamsFragment, and mode 1
                // below shows the graphic quality list.
                currentFragment = new NvtSettingDeviceParamsFragment(0,device);
                showFragment(currentFragment);
                break;
            case R.id.dev_update_btn:
                // The update row opens the confirmation from showFormatDialog, which first
                // requires a ready SD card.
                showFormatDialog();
                break;
            case R.id.dev_unbind:
                showUnbindDialog();
                break;
            case R.id.name:
                currentFragment = new SettingDeviceAccountFragment(device, "setting_username");
                showFragment(currentFragment);
                break;
            case R.id.pwd:
                currentFragment = new SettingDeviceAccountFragment(device, "setting_password");
                showFragment(currentFragment);
                break;
            case R.id.dev_qc:
                currentFragment = new NvtSettingDeviceParamsFragment(1,device);
                showFragment(currentFragment);
                break;
            case R.id.event_switch:
                // Type 2 takes "1" or "0" from the switch's checked state at the time of the
                // click.
                runSettingTask(2, eventSwitch, eventSwitch.isChecked() ? "1" : "0");
                break;
            case R.id.sound_switch:
                String value;
                // Turning the switch on sends this phone's session device id, which refreshView
                // later compares with bindedPhoneFlag. Turning it off sends the literal text
                // "null", not a null reference.
                if (soundSwitch.isChecked()) {
                    value = SdkManager.getInstance().sessionManager.getDeviceId();
                } else {
                    value = "null";
                }
                runSettingTask(1, soundSwitch, value);
                break;
            default:
                break;
        }
    }

    void handleSwitchClick(View v) {
        // Only the event switch is toggled; clicks on other views do nothing here.
        if (v.getId() == R.id.event_switch) {
            eventSwitch.setChecked(!eventSwitch.isChecked());
        }
    }

    private void showFormatDialog() {
        // Without a ready SD card only a toast shows; otherwise ConfirmResetClickListener runs on
        // confirm.
        if (!device.isSdcardReady()) {
            ToastUtil.showLong(R.string.state_read_cardstate);
        } else {
            ConfirmDialog resetDialog = new ConfirmDialog(this, "delete_devcie_confirm_dlg");
            resetDialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
            resetDialog.setMessage(getString(R.string.dev_confirm_format));
            resetDialog.autoDismiss = true;
            resetDialog.setConfirmClickListener(new ConfirmResetClickListener(this,resetDialog));
            resetDialog.show();
        }
    }
}
