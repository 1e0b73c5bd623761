/*
 * Drives this device family's live view on top of LiveMediaController2. initOverlay binds the
 * extra icons, sets them from the channel flags, subscribes to five device message ids and starts
 * a background sync. An allowed click goes through the recording and operationInProgress checks,
 * then startParamTask hands it to ParamSetTask. That task clears the flag and flips the flags and
 * icons once the device answers. Device messages and record commands restart the stream through
 * executeCommand, which blocks, so ParamSetTask calls it from its background step. release must
 * run to unsubscribe.
 */
package com.bririrex.app.ui.third.nvt;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.LiveMediaController2;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.TcpPlayerException;
import com.bririrex.app.ui.widget.OptionAdapter2;
import com.bririrex.app.ui.widget.PopupHelper;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogButtonType;

/**
 * Live view controller for this device family; it adds flip (motion detection), mirror (date
 * imprint), night, audio and record toggles and two parameter popups (capture size, live view
 * size). It also handles device messages that interrupt the stream.
 */
public class NvtLiveMediaController extends LiveMediaController2 implements MessageListener {
    /**
     * These icons are package-private so ParamSetTask can switch their images after a successful
     * change.
     */
    ImageView flipIcon;
    ImageView mirrorIcon;
    ImageView nightIcon;
    /**
     * Set by startParamTask and cleared only in ParamSetTask.onPostExecute. While it is true,
     * clicks and popup picks show a wait toast instead of sending a second command.
     */
    boolean operationInProgress = false;
    private ImageView recordIcon;
    /**
     * Held only while batteryStatus is 4, so that refreshModeIcon can stop the animation when the
     * status changes.
     */
    private AnimationDrawable recordAnimation;
    /**
     * Anchors for the two parameter popups. Their clicks go to onClick.
     */
    private View secondaryParamView;
    private View primaryParamView;

    public NvtLiveMediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View rootView) {
        super(activity, player, rootView);
    }

    @Override
    protected void initOverlay() {
        super.initOverlay();
        setInfoPanelVisible(true);
        this.secondaryParamView = this.rootView.findViewById(R.id.secondary_param_view);
        this.secondaryParamView.setOnClickListener(this);
        this.primaryParamView = this.rootView.findViewById(R.id.primary_param_view);
        this.primaryParamView.setOnClickListener(this);
        this.flipIcon = (ImageView) this.rootView.findViewById(R.id.flip_icon);
        this.flipIcon.setOnClickListener(this);
        this.mirrorIcon = (ImageView) this.rootView.findViewById(R.id.mirror_icon);
        this.mirrorIcon.setOnClickListener(this);
        this.nightIcon = (ImageView) this.rootView.findViewById(R.id.night_icon);
        this.nightIcon.setOnClickListener(this);
        // Each icon starts from the channel's cached flag. ParamSetTask flips that same flag and
        // icon after a successful command, so each flag and its icon must stay paired.
        this.actionButton.setImageResource(this.channel.isOpenMIC ?
                                                   R.drawable.vidpl_microphone_on_selector : R.drawable.vidpl_microphone_off_selector);
        this.flipIcon.setImageResource(this.channel.isAutoRecord ? R.drawable.icon_vidpl_flip_on : R.drawable.icon_vidpl_flip_def);
        this.mirrorIcon.setImageResource(this.channel.isRecordAudio ? R.drawable.icon_vidpl_mirror_on : R.drawable.icon_vidpl_mirror_def);
        this.nightIcon.setImageResource(this.channel.wdrSwitch ? R.drawable.icon_vidpl_night_on : R.drawable.icon_vidpl_night_def);
        this.lockButton.setImageResource(R.drawable.vidpl_record_selector);
        this.recordIcon = (ImageView) this.rootView.findViewById(R.id.record_icon);
        // These are the five ids handled in onMessage(int, Object). release removes all of them
        // with one unregister call.
        SdkManager.getInstance().dataManager.registerListener(589826, this);
        SdkManager.getInstance().dataManager.registerListener(589825, this);
        SdkManager.getInstance().dataManager.registerListener(589827, this);
        SdkManager.getInstance().dataManager.registerListener(589828, this);
        SdkManager.getInstance().dataManager.registerListener(589829, this);
        // Record and battery state are refreshed on a background thread, so the overlay does not
        // wait for the device.
        syncDevice();
    }

    private void syncDevice() {
        SystemUtils.executeTask(new DeviceSyncTask(this));
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
    }

    @Override
    protected void onPlayerState(PlayerState state) {
        super.onPlayerState(state);
        // Only while recording, each player state swaps the lock button between the record and
        // stop images and inverts its Boolean tag, so the button alternates. The tag must already
        // hold a Boolean, because it is cast and unboxed here.
        if (this.deviceInfo.recordInfo.running) {
            this.lockButton.setImageResource(((Boolean) this.lockButton.getTag()).booleanValue() ?
                                                     R.drawable.vidpl_record_selector : R.drawable.vidpl_stop_selector);
            this.lockButton.setTag(Boolean.valueOf(!((Boolean) this.lockButton.getTag()).booleanValue()));
        }
    }

    @Override
    protected void onDeviceBound(Device device) {
        // Opens the settings screen for the bound device, which is identified by the extra_uuid
        // and extra_bssid extras.
        Intent intent = new Intent(this.activity, NvtDevSettingActivity.class);
        intent.putExtra("extra_uuid", device.devUuid);
        intent.putExtra("extra_bssid", device.bssid);
        this.activity.startActivity(intent);
    }

    // Handles the message ids registered in initOverlay
    @Override
    public boolean onMessage(int msgId, Object data) {
        switch (msgId) {
            // 589826 sends a record start and 589825 sends a record stop, and each restarts the
            // stream. The other ids only restart the player without sending a command. Every case
            // returns false.
            case 589826:
                executeCommand(true, true);
                return false;
            case 589825:
                executeCommand(false, true);
                return false;
            case 589827:
                executeCommand(true, false);
                // After the restart, the local record state is marked stopped. The toast is posted
                // to uiHandler so that it runs on that handler's thread.
                this.deviceInfo.recordInfo.stop();
                this.uiHandler.post(new ToastRunnable(this));
                return false;
            case 589828:
                executeCommand(true, false);
                this.deviceInfo.recordInfo.stop();
                this.uiHandler.post(new ShowToastRunnable(this));
                return false;
            case 589829:
                // Unlike 589827 and 589828, this case leaves recordInfo as it is.
                executeCommand(false, false);
                this.uiHandler.post(new ShowNoticeRunnable(this));
                return false;
            default:
                return false;
        }
    }

    /**
     * Stops the player, sends the record start or stop (1 or 0) when send is true, and restarts the
     * stream.
     * It blocks for about 3 s with send false (1 s + 2 s), or for the request time plus 2 s. Call
     * it only off the UI thread.
     */
    Response executeCommand(boolean work, boolean send) {
        this.player.stop();
        // With send false, no request is made, and this new Response is what the caller gets.
        Response response = new Response();
        if (send) {
            response = this.liveInfo.setVideoRecord(this.deviceInfo, work ? 1 : 0);
        } else {
            try {
                Thread.sleep(1000l);
            } catch (InterruptedException e) {
                Logger.error("NvtLiveMediaCtrller", e);
            }
        }
        // If play throws TcpPlayerException, the exception is caught and ignored, the 2 s wait is
        // skipped and the response is still returned.
        try {
            this.player.play(this.currentPath, getPlaybackType());
            try {
                Thread.sleep(2000l);
            } catch (InterruptedException e2) {
                Logger.error("NvtLiveMediaCtrller", e2);
            }
        } catch (TcpPlayerException ex) {
        }
        return response;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The record status icon is brought up to date with batteryStatus each time the overlay is
        // shown.
        refreshModeIcon();
    }

    @Override
    public void onMenuClick() {
        // Each guard shows a toast and stops. ApplySettingsTask runs only when the device is in
        // work mode 1, is not recording, and the network is available.
        if (this.deviceInfo.params.workMode != 1) {
            ToastUtil.showShort(R.string.msg_dev_not_normal_work_mode);
        } else if (this.deviceInfo.recordInfo.running) {
            ToastUtil.showShort(R.string.msg_contorl_not_in_recording);
        } else if (TarUtils.isNetworkAvailable()) {
            SystemUtils.executeTask(new ApplySettingsTask(this));
        } else {
            ToastUtil.showLong(R.string.msg_device_setting_no_network);
        }
    }

    void startParamTask(int taskType, int paramIndex, Object value) {
        // The flag is set before the task starts, so a second click that arrives while the task
        // runs is refused in onClick or in the popup listeners.
        this.operationInProgress = true;
        SystemUtils.executeTask(new ParamSetTask(this, taskType, paramIndex, value));
    }

    private boolean isOperationAllowed(int viewId) {
        // While recording, the five setting views are refused with a toast. When not recording,
        // their case falls through to default and the method returns true, as it does for every
        // other view, including action_btn and lock_btn.
        switch (viewId) {
            case R.id.flip_icon:
            case R.id.mirror_icon:
            case R.id.night_icon:
            case R.id.primary_param_view:
            case R.id.secondary_param_view:
                if (this.deviceInfo.recordInfo.running) {
                    ToastUtil.showLong(R.string.msg_contorl_player_operation);
                    return false;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
        // Drops the registration made in initOverlay, so device messages no longer reach this
        // controller.
        SdkManager.getInstance().dataManager.unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (isOperationAllowed(v.getId())) {
            // Once a click is allowed, the operationInProgress check applies to every view, even
            // views with no case below.
            if (this.operationInProgress) {
                ToastUtil.showShort(R.string.msg_control_waitting_command_execute);
                return;
            }
            switch (v.getId()) {
                case R.id.action_btn:
                    // Sends the opposite of the cached flag as "0" or "1". The flag itself changes
                    // only when ParamSetTask succeeds. For example, with isOpenMIC true, "0" is
                    // sent.
                    startParamTask(9, 0, this.channel.isOpenMIC ? "0" : "1");
                    break;
                case R.id.flip_icon:
                    startParamTask(10, 0, this.channel.isAutoRecord ? "0" : "1");
                    break;
                case R.id.lock_btn:
                    // A locked resStatis, or a work mode other than 1, blocks the record button
                    // before any command is sent.
                    if (this.deviceInfo.resStatis.isLocked) {
                        ToastUtil.showShort(R.string.msg_no_stop_recording_by_locked);
                    } else if (this.deviceInfo.params.workMode != 1) {
                        ToastUtil.showShort(R.string.msg_start_recording_must_normal_work_mode);
                    } else {
                        // When the device is bound to another phone, starting a recording first
                        // asks the user to confirm; stopping never asks.
                        if (!this.deviceInfo.recordInfo.running && this.deviceInfo.isBoundToOtherPhone()) {
                            // Here operationInProgress stays false until the user confirms,
                            // because only then does RecStartConfirmClickListener start the task.
                            ConfirmDialog dialog = new ConfirmDialog(this.activity, "nvt_rec_start_dlg");
                            dialog.setButtonType(DialogButtonType.TWO_BUTTON_VIEW);
                            dialog.setMessage(this.activity.getString(R.string.msg_start_rec_permission_limit));
                            dialog.setConfirmListener(new RecStartConfirmClickListener(this, dialog));
                            dialog.cancelable = true;
                            dialog.show();
                        } else if (this.deviceInfo.recordInfo.running) {
                            // While recording, the value 0 stops the recording; otherwise the
                            // value 1 starts it. ParamSetTask passes the value to executeCommand
                            // with send true.
                            startParamTask(13, 0, Integer.valueOf(0));
                        } else {
                            startParamTask(13, 0, Integer.valueOf(1));
                        }
                    }
                    break;
                case R.id.mirror_icon:
                    startParamTask(11, 0, this.channel.isRecordAudio ? "0" : "1");
                    break;
                case R.id.night_icon:
                    startParamTask(12, 0, this.channel.wdrSwitch ? "0" : "1");
                    break;
                case R.id.primary_param_view:
                    // The adapter's selected row is the position of recordQuality in volumeValues,
                    // so the current capture size appears selected.
                    OptionAdapter2 optionAdapter = new OptionAdapter2(this.activity,
                                                                      R.array.pic_video_params,
                                                                      R.layout.live_option_item,
                                                                      JsonUtils.indexOfIntAsString(this.deviceInfo.params.recordQuality,
                                                                                                   NvtSettingDeviceParamsFragment.volumeValues));
                    ListView listView = (ListView) View.inflate(this.activity, R.layout.list_item_popwindow, null);
                    listView.setAdapter(optionAdapter);
                    // The popup is kept in popupWindow so ParamSetTask can dismiss it when the
                    // change finishes.
                    this.popupWindow = new PopupHelper().showAnchored(this.activity, this.primaryParamView, listView, 1, null);
                    listView.setOnItemClickListener(new PrimaryParamItemClickListener(this, optionAdapter));
                    break;
                case R.id.secondary_param_view:
                    // Same flow as the primary popup, except that recordFormat is looked up in
                    // brightnessValues and the list gets a different background.
                    optionAdapter = new OptionAdapter2(this.activity,
                                                       R.array.album_params,
                                                       R.layout.live_option_item,
                                                       JsonUtils.indexOfIntAsString(this.deviceInfo.params.recordFormat,
                                                                                    NvtSettingDeviceParamsFragment.brightnessValues));
                    listView = (ListView) View.inflate(this.activity, R.layout.list_item_popwindow, null);
                    listView.setAdapter(optionAdapter);
                    listView.setBackgroundResource(R.drawable.bg_popupwindow_pillarbox);
                    this.popupWindow = new PopupHelper().showAnchored(this.activity, this.secondaryParamView, listView, 1, null);
                    listView.setOnItemClickListener(new SecondaryParamItemClickListener(this, optionAdapter));
                    break;
                default:
            }
        }
    }

    public void refreshModeIcon() {
        // recording_off stays in place for any batteryStatus outside 0 to 5.
        int icon = R.drawable.recording_off;
        switch (this.deviceInfo.batteryStatus) {
            case 0:
                icon = R.drawable.recording_status_normal;
                break;
            case 1:
                icon = R.drawable.recording_urgent;
                break;
            case 2:
                icon = R.drawable.recording_parking_normal;
                break;
            case 3:
                icon = R.drawable.recording_status_alert;
                break;
            case 4:
                icon = R.drawable.anim_recording_normal;
                // Status 4 also dispatches message 264452 in the background every time the icon is
                // refreshed.
                SystemUtils.executeTask(new SendCommandTask(this));
                break;
            case 5:
                icon = R.drawable.recording_status_standby;
                break;
        }
        this.recordIcon.setImageResource(icon);
        if (this.deviceInfo.batteryStatus == 4) {
            // The cast works only because anim_recording_normal is an AnimationDrawable. The
            // isRunning check avoids starting it twice.
            this.recordAnimation = (AnimationDrawable) this.recordIcon.getDrawable();
            if (!this.recordAnimation.isRunning()) {
                this.recordAnimation.start();
                return;
            }
            return;
        }
        // For example, status 4 followed by status 5 sets the standby icon, stops the animation
        // and clears the field, so the next status 4 starts a fresh animation.
        if (this.recordAnimation != null) {
            this.recordAnimation.stop();
            this.recordAnimation = null;
        }
    }
}
