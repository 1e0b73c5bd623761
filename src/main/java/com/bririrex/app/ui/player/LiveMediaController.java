/*
 * Runs the player overlay for playback and live views, with a time seek bar fed by recorded
 * segments, a cover-flow strip of thumbnails ending in a live entry, and a crop bar that queues
 * lock-video downloads. Segment lists come from the push manager in initOverlay and later through
 * message 15, and setRecordList hands them to both bars. Touching the bar enters thumbnail preview
 * (thumbMode), where player position updates are ignored and a chosen thumbnail waits in
 * pendingSeek until the overlay hides and applyPendingSeek switches playback. Crop mode
 * (scrollLocked) blocks seeking and, while a lock download runs, the thumbnail strip too. Mic,
 * event, display and quality buttons post setting commands on background tasks and read their
 * state from channel fields.
 */
package com.bririrex.app.ui.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.device.message.handler.FeatureChecker;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.bz.playback.model.TimeSegment;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;
import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;
import com.bririrex.app.sdk.bz.playback.manager.ThumbListener;
import com.bririrex.app.sdk.location.model.Counter;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.network.wifi.StoragePathMgr;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.OptionAdapter2;
import com.bririrex.app.ui.widget.PopupHelper;
import com.bririrex.app.ui.widget.TimeSeekbar;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.ThumbAdapter;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.seekbar.TimeCropSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * As a ThumbListener it receives thumbnail lists in onThumbsUpdated, and as a MessageListener it
 * receives push messages in onMessage(int, Object), which forwards them to uiHandler.
 */
public class LiveMediaController extends LiveMediaController2 implements ThumbListener, MessageListener {
    /**
     * Takes the same segment list as seekBar in setRecordList, and its getCropVideo supplies the
     * clip that confirmCrop queues for locking.
     */
    TimeCropSeekBar         cropSeekBar;
    ThumbAdapter            thumbAdapter;
    CoverFlow               thumbCoverFlow;
    private ImageView       startCropButton;
    ImageView               confirmCropButton;
    private RelativeLayout  toolbarLayout;
    private View            thumbHintView, normalBar, touchOverlay;
    private ImageView       playButton;
    ImageView               eventButton, qualityButton, displayModeButton;
    private List<PlaybackFileInfo> segments;

    /**
     * Thumbnail picked during preview. applyPendingSeek consumes it, and every way out of preview
     * sets it back to null.
     */
    ThumbInfo               pendingSeek = null;
    /**
     * thumbMode is written only by updateViewVisibility. scrollLocked is set by setScrollLocked
     * and is true from enterCropMode until exitCropMode, and canSeek returns its negation.
     */
    boolean                 thumbMode = false, scrollLocked = false;
    /**
     * Shared thumbnail helper from the SDK biz manager. initOverlay replaces its callback with a
     * listener bound to this controller.
     */
    ResDownloadHandler      cropController;

    /** Mic toggle (ctrller_audio_btn), comment input and comment count views of the overlay. */
    ImageView               audioButton;
    private View            commentEdit;
    private TextView        commentCountText;
    /** Dismissed by SettingUpdateTask once a setting command has finished. */
    android.app.Dialog      progressDialog;
    /** Last position in device seconds, set from the time text and the player. */
    long                    currentTime = 0;
    /**
     * Reset to 0 whenever crop mode is left.
     */
    int                     cropIndex = 0;

    /**
     * Must be true before refreshCropState will enter preview. Both the segment list and the
     * thumbnail list update it.
     */
    private boolean         hasRecords  = false;
    /**
     * Filled only for new models by updateRecordTotals. totalRecordDuration is in seconds and
     * feeds the elapsed/total time text.
     */
    private long            firstRecordTime = 0, totalRecordDuration = 0;

    public LiveMediaController(AbsActionbarActivity activity, AbsMediaPlayer player, View view) {
        super(activity, player, view);
    }

    /**
     * Sizes the thumbnail cells to fit the screen: seven per row on the longer side in landscape,
     * five on the shorter side in portrait, with height at 96/160 of width. Example: a 1080x1920
     * portrait screen gives 1080/5 = 216 wide and 216*96/160 = 129 high (integer division). A
     * 1920x1080 landscape screen gives 1920/7 = 274 wide and 164 high.
     */
    public void updateThumbSize() {
        // 缩略图大图预览
        DisplayMetrics disMetrics = UiUtils.getRealMetrics(activity);
        int des_width = disMetrics.widthPixels, des_height = disMetrics.heightPixels;
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int columns = isLand ? 7 : 5;
        if(isLand) {
            // Takes the longer side whichever way round the metrics report it, so real metrics
            // that lag the rotation still give landscape cells.
            des_width = (des_width >= des_height ? des_width : des_height) / columns;
        }
        else {
            des_width = (Math.min(des_width, des_height)) / columns;
        }
        des_height = des_width * 96 / 160;
        // Can run before initOverlay creates the adapter, so a null adapter is skipped.
        if (thumbAdapter != null) {
            Logger.debug("VyLiveMediaCtrller", "updateThumbImgSize,width:" + des_width + ",desHeight:" + des_height);
            thumbAdapter.setItemSize(des_width, des_height);
        }
    }

	@Override
    protected void initOverlay() {
        super.initOverlay();

        startCropButton = (ImageView) rootView.findViewById(R.id.start_crop_button);
        confirmCropButton = (ImageView) rootView.findViewById(R.id.confirm_crop_button);
        startCropButton.setOnClickListener(this);
        confirmCropButton.setOnClickListener(this);
        normalBar = rootView.findViewById(R.id.ctrler_normal_bar);
        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.ctrler_toolbar_layout);

        // 缩略图预览视图
        thumbHintView = rootView.findViewById(R.id.thumb_hint_view);
        cropSeekBar = (TimeCropSeekBar) rootView.findViewById(R.id.seek_bar_day);
        touchOverlay = rootView.findViewById(R.id.controls_touch_overlay);
        playButton = (ImageView) rootView.findViewById(R.id.ctrller_play_btn);
        playButton.setOnClickListener(this);
        thumbCoverFlow = (CoverFlow) rootView.findViewById(R.id.thumb_slider);

        // Starts from whatever segment list the push manager already holds. Later lists arrive
        // through message 15.
        segments = SdkManager.getInstance().pushManager.playbackFiles;
        setRecordList(segments);
        // 缩略图预览
        thumbAdapter = new ThumbAdapter(activity);

        updateThumbSize();

        thumbCoverFlow.setAdapter(thumbAdapter);
        // Registers for onThumbsUpdated, and release() removes this registration again.
        fileInfo.addListener(this, true);

        // Subscribes to push message 264450. onMessage(int, Object) turns it into a uiHandler
        // message, and release() unsubscribes.
        SdkManager.getInstance().pushManager.addListener(264450, this);
        thumbCoverFlow.setOnItemClickListener(new SelectedItemClickListener(this));
        thumbCoverFlow.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        thumbCoverFlow.scrollListener = new CoverFlowScrollListener(this);
        touchOverlay.setOnClickListener(new ControlsClickListener(this));
        cropSeekBar.setOnSeekListener(new SeekBarChangeListener(this));

        audioButton = (ImageView) rootView.findViewById(R.id.ctrller_audio_btn);
        audioButton.setOnClickListener(this);
        commentEdit = rootView.findViewById(R.id.comment_edit);
        commentCountText = (TextView) rootView.findViewById(R.id.comment_count);
        eventButton = (ImageView) rootView.findViewById(R.id.osd_event_button);
        eventButton.setOnClickListener(this);
        displayModeButton = (ImageView) rootView.findViewById(R.id.osd_display_button);
        displayModeButton.setOnClickListener(this);
        qualityButton = (ImageView) rootView.findViewById(R.id.osd_quality_button);
        qualityButton.setOnClickListener(this);

        // The live time bar (media_progress, bound as seekBar2) is also the seekBar this class reads.
        seekBar = seekBar2;
        ((TimeSeekbar) seekBar).setAllowTouchListener(new LockCheckCallback(this));
        cropController = SdkManager.getInstance().bizManager.thumbnailHelper;
        // Download progress and completion of lock videos now report to this controller, which
        // crop mode relies on.
        cropController.callback = new DownloadStatusListener(this);

        updateActionButtons();

        // Runs last so that every view the loaded settings may touch is already bound.
        refreshThumbs();
    }

    @Override
    public void onPositionChanged(long time) {
        if (!thumbMode) {
            super.onPositionChanged(time);
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {

            case 15:
                if (msg.obj != null) {
                    // Copies the list so the controller keeps its own list object and does not
                    // share the sender's.
                    List<PlaybackFileInfo> tmpInfos = new ArrayList<PlaybackFileInfo>();
                    tmpInfos.addAll((List<PlaybackFileInfo>) msg.obj);
                    setRecordList(tmpInfos);
                }
                else {
                    setRecordList((List<PlaybackFileInfo>) null);
                }
                break;

            case 16:
                if (msg.obj != null) {
                	try {
                		// A non-numeric string throws here, and the error is only logged.
                		startHeartbeat(Long.parseLong((String) msg.obj));
					} catch (Exception e) {
						Logger.error("VyLiveMediaCtrller", e);
					}
                }
                break;

            case 4098:
                if (msg.obj != null) {
                    Bundle bundle = (Bundle) msg.obj;
                    String videoUrl = bundle.getString("url");
                    // A URL with no known segment means live playback, so the bar is rebuilt and
                    // moved to the live sentinel 2147483647 (Integer.MAX_VALUE), the value this
                    // class uses for live throughout.
                    TimeSegment seg = switcher.findSegment(videoUrl);
                    if (seg == null) {
                        initSeekBar();
                        setPosition(2147483647L);
                    }
                    else {
                        setPosition(seg.startTime);
                    }
                }
                break;

            case 17:
                if (msg.obj != null) {
                    setPlaybackMode((PlaybackMode) msg.obj, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setTimeText(TextView timeText, long time, int flag) {
        Logger.debug("VyLiveMediaCtrller", "updateTextViewWithTimeFormat totalSecond :" + time);
        if (time != 0) {
            currentTimeText.setVisibility(View.VISIBLE);
            currentTime = time;
            if ((time == 2147483647L) || (time == seekBar.getMax())) {
                timeText.setText(activity.getResources().getString(R.string.common_live));
                thumbCoverFlow.setSelection(thumbCoverFlow.getCount() - 1);
                seekBar.setProgress(seekBar.getMax());
            }
            else {
                // A negative time is treated as its absolute value from here on.
                time = Math.abs(time);
                if (flag == 1) {
                    if (!SdkManager.getInstance().pushManager.state.updating && thumbCoverFlow.getCount() > 0) {
                        int position = fileInfo.findNearestIndex(time * 1000);
                        Logger.debug("VyLiveMediaCtrller", "set thumb form bar pos is :" + position);
                        // findNearestIndex returns Integer.MAX_VALUE when no recorded thumbnail
                        // matches, and the method then calls itself with the live sentinel so the
                        // live branch draws the screen.
                        if(position == Integer.MAX_VALUE) {
                            setTimeText(timeText, 2147483647L, flag);
                        }
                        else {
                            thumbCoverFlow.setSelection(position);
                        }
                    }
                }
                else if (flag == 0) {
                    int position = ((TimeSeekbar) seekBar).getProgressByDate(time);
                    seekBar.setProgress(position);
                }
                if(ProductCatalog.isNewModel(deviceInfo)) {
                    if (totalRecordDuration > 0) {
                        // Elapsed seconds are taken from the bar, not from time. Example: progress
                        // 30 with a date precision of 10 gives 300 s. With a total of 250 s this
                        // is clamped to 249, so the text reads 249 s against 250 s and never
                        // reaches the end.
                        long curPlayDuration = (long) seekBar.getProgress() * ((TimeSeekbar) seekBar).getDatePrec();
                        if(curPlayDuration >= totalRecordDuration) {
                            curPlayDuration = totalRecordDuration - 1;
                        }
                        timeText.setText(DateUtils.formatElapsedTime(curPlayDuration * 1000) + "/" + DateUtils.formatElapsedTime(totalRecordDuration * 1000));
                    }
                    else{
                        timeText.setText("");
                    }
                }
                else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
                    // The formatter uses GMT+0 so device seconds are shown as they are, with no
                    // local time-zone shift added.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    timeText.setText(formatter.format(new Date(time * 1000)));
                }
            }
        }
    }

    @Override
    public void onRecordState(Counter counter, boolean isRecording) {
        super.onRecordState(counter, isRecording);
        // 录像时间标题布局
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        int lmargin = activity.getResources().getDimensionPixelSize(R.dimen.media_ctrler_toolbar_lmargin);
        int rmargin = activity.getResources().getDimensionPixelSize(R.dimen.media_ctrler_toolbar_rmargin);
        layoutParams.leftMargin = isRecording ? rmargin : lmargin;
        layoutParams.rightMargin = isRecording ? rmargin : lmargin;
        toolbarLayout.setLayoutParams(layoutParams);

        // 播放器布局
        ViewGroup.LayoutParams relativeParams = rootView.getLayoutParams();
        // A null counter or a count of 0 or 3 gives a full-height player. A count of 1 or 2 while
        // not recording gives half the longer screen side (960 px on a 1080x1920 display) and
        // hides the toolbar. Any other count leaves the height and toolbar visibility unchanged.
        if (counter == null || counter.count == 0 || counter.count == 3) {
            relativeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            toolbarLayout.setVisibility(View.VISIBLE);
        }
        else if (counter.count == 1 || counter.count == 2) {
            if (isRecording) {
                relativeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                toolbarLayout.setVisibility(View.VISIBLE);
            }
            else {
                DisplayMetrics mDisplayMetrics = activity.getResources().getDisplayMetrics();
                relativeParams.height = Math.max(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels) / 2;
                toolbarLayout.setVisibility(View.GONE);
            }
        }
        rootView.setLayoutParams(relativeParams);
    }

    @Override
    protected void onPlayerState(PlayerState playerState) {
        super.onPlayerState(playerState);
        // 是否允许进行裁剪操作
        if (segments == null || segments.size() == 0) {
            seekBar.setEnabled(false);
            hasRecords = false;
        }
        else {
            seekBar.setEnabled(true);
            hasRecords = true;
        }
        super.onPlayerState(playerState);
    }

    @Override
    public void onThumbsUpdated(List<ThumbInfo> thumbInfos) {
        // 更新缩略图集合
        Logger.debug("VyLiveMediaCtrller", "updateThumb: " + thumbInfos.size() + "play seekbar max:" + seekBar.getMax());
        int count = thumbInfos.size();
        final ThumbInfo[] infos;
        if (thumbInfos.size() > 0) {
            infos = thumbInfos.toArray(new ThumbInfo[count + 1]);
            ThumbInfo liveThumb = new ThumbInfo("/assets/live_thumb.png", 2147483647L);
            liveThumb.isLive = true;
            infos[count] = liveThumb;
            hasRecords = true;
        }
        else {
            // With no recorded thumbnails the strip is emptied and no live entry is added, so
            // preview cannot be entered.
            infos = new ThumbInfo[0];
            hasRecords = false;
        }
        // The adapter is updated on the uiHandler thread, not in this callback.
        uiHandler.post(new SourceListUpdater(this, infos));
    }

    public void refreshCropState(boolean enter, boolean hint) {
        // 进入(退出)缩略图预览模式的控件状态
        if (enter && hasRecords) {
            if (!SdkManager.getInstance().sessionManager.settings.supportThumb || thumbMode) {
                return;
            }

            if (thumbCoverFlow.getCount() <= 0) {
                updateViewVisibility(false, true);
                return;
            }
            updateViewVisibility(true, true);

            // 0 means no position has been taken yet, so the bar's progress is used as the
            // starting point.
            if (currentPosition == 0) {
                currentPosition = seekBar.getProgress();
            }
            switchAndRefresh(currentPosition, -1, false);
            if (hint && !SdkManager.getInstance().pushManager.state.updating) {
                // Integer.MAX_VALUE stands for live and is mapped to the bar maximum before it is
                // turned into a date. The (int) cast then truncates that date.
                int temp_pos = (currentPosition == Integer.MAX_VALUE) ? seekBar.getMax() : currentPosition;
                updateTimeDisplay((long) (int) ((TimeSeekbar) seekBar).getDateByProgress(temp_pos), currentPosition);
            }
        }
        else {
            updateViewVisibility(false, false);
            pendingSeek = null;
        }
    }

    @Override
    public boolean hideOsdWithCallback(boolean immediately, Converter callback) {
        boolean canHide = true;
        if (!scrollLocked) {
            if (thumbMode) {
                refreshCropState(false, false);
                seekBar.setProgress(currentPosition);
                canHide = false;
            }

            if (canHide && isOsdShowing()) {
                hideOsd(immediately);
            }

            if (callback != null) {
                // The callback is called with false on this path whether or not the overlay
                // actually hid.
                callback.convert(false);
            }
        }
        else {
            // 当有文件下载时，不允许切换到其它页面
            if (cropController.isLockVideoDownloading()) {
                MessageCancelDialog cancelDailog = DialogFactory.createCancelDialog(activity, activity.getString(R.string.cancel_download_backhome));
                cancelDailog.setActionClickListener(new DialogConfirmListener(this, cancelDailog, callback));
                cancelDailog.autoDismiss = true;
                cancelDailog.show();
                canHide = false;
            }
            else {
                exitCropMode();
                if (callback != null) {
                    callback.convert(false);
                }
                canHide = false;
            }
        }
        return canHide;
    }

    /**
     * Locks seeking, swaps the thumbnail hint for the crop bar with its scale cleared, and
     * replaces the start button with the confirm button. Progress display is refreshed by a posted
     * runnable after the views change.
     */
    public void enterCropMode() {
        setScrollLocked(true);
        thumbHintView.setVisibility(View.GONE);
        cropSeekBar.setVisibility(View.VISIBLE);
        cropSeekBar.setCropScaleVisibility(View.VISIBLE);
        cropSeekBar.setCropProgress(0);
        cropSeekBar.setCropProgressText(null);
        cropSeekBar.setSeekEnable(true);
        startCropButton.setVisibility(View.GONE);
        confirmCropButton.setVisibility(View.VISIBLE);
        uiHandler.post(new ProgressUpdater(this));
    }

    /**
     * Toggles the lock download. If one is running, every pending lock video is removed and the
     * crop bar and strip are unlocked. Otherwise the bar's chosen clip is queued unless a file
     * already exists at its local path, and the bar and strip stay frozen until the download is
     * stopped.
     */
    public void confirmCrop() {
        // 开始或者取消加锁视频录像
        if (cropController.isLockVideoDownloading()) {
            confirmCropButton.setImageResource(R.drawable.crop_start_button_selector);
            cropSeekBar.setSeekEnable(true);
            cropSeekBar.setCropProgress(0);
            cropSeekBar.setCropProgressText(null);
            // 取消加锁视频录像
            List<MediaItem> pendingVideoList = new ArrayList<MediaItem>();
            // Hands removeDownloads a copy and not the list returned by getPendingLockVideos.
            pendingVideoList.addAll(cropController.getPendingLockVideos());
            cropController.removeDownloads(pendingVideoList, true);

            thumbCoverFlow.setScrollEnable(true);
        }
        else {
            // 开始加锁视频录像
            VideoItem video = cropSeekBar.getCropVideo();
            if (new File(video.localPath).exists()) {
                ToastUtil.showShort(R.string.crop_file_exists);
                return;
            }
            else {
                ToastUtil.showShort(R.string.crop_start);
            }
            confirmCropButton.setImageResource(R.drawable.crop_stop_button_selector);
            cropSeekBar.setSeekEnable(false);
            cropController.addLockVideo(video);

            thumbCoverFlow.setScrollEnable(false);
        }
    }

    /**
     * Undoes enterCropMode. The start button comes back only for a device where hasDevice is true,
     * and the confirm icon is reset to start.
     */
    public void exitCropMode() {
        thumbHintView.setVisibility(View.VISIBLE);
        cropSeekBar.setVisibility(View.GONE);
        cropSeekBar.setCropScaleVisibility(View.GONE);
        cropSeekBar.setCropProgress(0);
        cropSeekBar.setCropProgressText(null);
        cropSeekBar.setSeekEnable(true);
        startCropButton.setVisibility(hasDevice() ? View.VISIBLE : View.GONE);
        confirmCropButton.setVisibility(View.GONE);
        confirmCropButton.setImageResource(R.drawable.crop_start_button_selector);

        List<VideoItem> pendinVideos = cropController.getPendingLockVideos();
        // If lock videos are still pending, the first one is passed to isForcedDownload before the
        // lock is released.
        if (!pendinVideos.isEmpty()) {
            cropController.isForcedDownload(pendinVideos.get(0));
        }

        cropIndex = 0;
        setScrollLocked(false);
    }

    /**
     * True for a known device that is not a new model. It controls whether the crop start button
     * appears.
     */
    public boolean hasDevice() {
        return deviceInfo != null && !ProductCatalog.isNewModel(deviceInfo);
    }

    @Override
    public boolean onMessage(int what, Object obj) {
        if (activity.isFinishing() || uiHandler == null) {
            return true;
        }
        switch (what) {
            case 264450:
                Message message = Message.obtain();
                message.what = 8194;
                Response response = new Response();
                response.data = (String) obj;
                message.obj = response;
                uiHandler.sendMessage(message);
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onReady() {
        // In preview the base ready handling is skipped, so playback readiness cannot move the
        // preview views.
        if (!thumbMode) {
            super.onReady();
        }
    }

    @Override
    public void onShow() {
        if (!isAvailable()) {
            currentTime = getCurrentPosition();
            ((TimeSeekbar) seekBar).setProgressByDate(currentTime);
        }
        super.onShow();
        refreshCropState(false, false);

        audioButton.setImageResource(channel.isOpenMIC ? R.drawable.voice_selector : R.drawable.voice_off_selector);

        // Event recording counts as on if either the before or the after time is non-zero, the
        // same test onClick uses to toggle it.
        boolean isEventRec = channel.eventBefore != 0 || channel.eventAfter != 0;
        eventButton.setImageResource(isEventRec ? R.drawable.event_on_selector : R.drawable.event_off_selector);
        if (channel.displayMode == 0) {
            displayModeButton.setImageResource(R.drawable.display_single_selector);
        }
        else {
            displayModeButton.setImageResource(R.drawable.display_dual_selector);
        }

        // graphicQC 1 is medium, 2 is low and any other value is high, which matches the 0/1/2
        // mapping in applySettings.
        int resId = channel.graphicQC == 1 ? R.drawable.quality_m_selector : (channel.graphicQC == 2 ? R.drawable.quality_l_selector : R.drawable.quality_h_selector);
        qualityButton.setImageResource(resId);

        commentEdit.setEnabled(true);
    }	
    
    @Override
    protected void onDeviceBound(Device device) {
    	// Opens the device settings screen for the bound device, passing its uuid and bssid as
    	// extras.
    	Intent intent = new Intent (activity, DeviceSettingActivity.class);
    	intent.putExtra("extra_uuid", device.devUuid);
    	intent.putExtra("extra_bssid", device.bssid);
    	activity.startActivity(intent);
    }

    /**
     * position is in device seconds. The date text is written first and replaced by the live label
     * when no recorded thumbnail matches. In that case the bar goes to its maximum and the given
     * progress is ignored.
     */
    private void updateTimeDisplay(long position, int progress) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        currentTimeText.setText(formatter.format(new Date(position * 1000)));
        int thumbPosition = fileInfo.findNearestIndex(position * 1000);
        if(thumbPosition == Integer.MAX_VALUE) {
            currentTimeText.setText(activity.getResources().getString(R.string.common_live));
            thumbCoverFlow.setSelection(thumbCoverFlow.getCount() - 1);
            seekBar.setProgress(seekBar.getMax());
        }
        else {
            thumbCoverFlow.setSelection(thumbPosition);
            seekBar.setProgress(progress);
        }
    }

    // 解析设备返回的设置参数
    void applySettings(Response response) {
        // Keys missing from the JSON read as 0 for the integer fields. image_quality maps high,
        // middle and low to 0, 1 and 2, the codes onShow and the quality popup expect.
        JSONObject object = ((JsonResponse) response).json;
        channel.eventBefore = object.optInt("event_before_time");
        channel.eventAfter = object.optInt("event_after_time");
        channel.graphicQC = JsonUtils.optIndex(object, "image_quality", new String[]{"high", "middle", "low"},
                new int[]{0, 1, 2});
        channel.wdrSwitch = JsonUtils.optEquals(object, "wdr_enable", "on");
        channel.isOpenMIC = JsonUtils.optEquals(object, "mic_switch", "on");
        channel.displayMode = object.optInt("display_mode");
    }

    /**
     * Stores the list and, for new models, recomputes the totals used by the elapsed text. The
     * bars are updated only once seekBar exists. A null or empty list disables seeking and clears
     * hasRecords.
     */
    public void setRecordList(List<PlaybackFileInfo> infos) {
        this.segments = infos;

        if(ProductCatalog.isNewModel(deviceInfo)) {
            updateRecordTotals(segments);
        }

        if (seekBar != null) {
            if (segments == null || segments.size() == 0) {
                seekBar.setEnabled(false);
                hasRecords = false;
            }
            else {
                ((TimeSeekbar) seekBar).setDataSource(segments);
                cropSeekBar.setDataSource(segments);
                seekBar.setEnabled(true);
                hasRecords = true;
            }
        }
    }

    /**
     * Commits the preview choice and always clears pendingSeek. Without a pending thumbnail, or
     * with an empty strip, playback switches at the bar's current progress. Otherwise live goes to
     * the bar maximum and a recorded time is turned into progress.
     */
    final void applyPendingSeek() {
        if (pendingSeek == null || (thumbCoverFlow.getCount() <= 0)) {
            switchAndRefresh(seekBar.getProgress(), currentTime, true);
        }
        else {
            if (Math.abs(pendingSeek.time / 1000 - currentTime) <= 20) {
            }
            int point = seekBar.getMax();
            if (!pendingSeek.isLive) {
                point = ((TimeSeekbar) seekBar).getProgressByDate(currentTime);
                // A progress of 0 or less falls back to the current progress. A progress at the
                // maximum steps back one so a recorded pick never lands on the live position.
                // Example: with max 1000, a computed 1000 becomes 999.
                point = (point <= 0) ? seekBar.getProgress() : point;
                point = (point >= seekBar.getMax()) ? point - 1 : point;
            }
            switchAndRefresh(point, currentTime, true);
            refreshCropState(false, false);
        }
        pendingSeek = null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // 由缩略图预览模式退出，应用之;保证只对预览时做回放切换
        if (pendingSeek != null && !visible && activity.isResumed() && thumbMode) {
            applyPendingSeek();
        }
        updateViewVisibility(false, false);
        pendingSeek = null;
        commentEdit.setEnabled(false);
        setPosition(isAvailable() ? 2147483647L : ((TimeSeekbar) seekBar).getCurDate());
    }

    @Override
    public void onOsdLocked(boolean isLocked) {
        super.onOsdLocked(isLocked);
        // Uses the gray lock icon while the overlay is locked.
        lockButton.setImageResource(isLocked ? R.drawable.lock_gray_selector : R.drawable.lock_selector);
    }

    @Override
    protected int getPlayIconRes() {
        return R.drawable.play_button_selector;
    }

    @Override
    protected int getPauseIconRes() {
        return R.drawable.pause_button_selector;
    }

    @Override
    public void onHeartbeat(int currentIndex, long time) {
        // Only heartbeats for index 1 are passed to the activity, keyed by android.R.attr.label.
        super.onHeartbeat(currentIndex, time);
        if (currentIndex == 1) {
            activity.onDataChanged(android.R.attr.label, time);
        }
    }

    @Override
    protected void scheduleHide(boolean immediately) {
        if (thumbMode) {
            uiHandler.sendEmptyMessageDelayed(3, refreshDelay);
        }
        else {
            if (!seeking) {
                int newPos = seekBar.getProgress() + 1;
                if (newPos > seekBar.getMax()) {
                    newPos = seekBar.getMax();
                }
                seekBar.setProgress(newPos);
            }
            super.scheduleHide(immediately);
        }
    }

    @Override
    public void onStartSeek(SeekBar seekBar2) {
        super.onStartSeek(seekBar2);
        // Starting a drag enters preview without the time hint.
        refreshCropState(true, false);
    }

    @Override
    public void onStopSeek(SeekBar seekbar) {
        // The last flag of switchAndRefresh is false when thumbnails are available and true
        // otherwise, the same true that applyPendingSeek passes when it commits a choice.
        int position = seekbar.getProgress();
        Log.v("VyLiveMediaCtrller", "seek bar end...................." + position);
        if (SdkManager.getInstance().sessionManager.settings.supportThumb && thumbCoverFlow.getCount() > 0) {
            switchAndRefresh(position, -1, false);
        }
        else {
            switchAndRefresh(position, -1, true);
        }
    }

    @Override
    public void onBeforeShow() {
        super.onBeforeShow();
        // For supported versions, playback mode 1 shows the lock button and hides the comment
        // count, and every other mode does the reverse.
        if(FeatureChecker.isNeVersionSupported(deviceInfo)) {
            commentCountText.setVisibility(playbackMode == 1 ? View.GONE : View.VISIBLE);
            lockButton.setVisibility(playbackMode == 1 ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    public void onMenuClick() {
    	// Checks run in order: a firmware hint that blocks the action, a missing SD card, then
    	// playback mode 2, which does not support snapshots. Only when all pass does the snapshot
    	// task start in the background.
    	if(ProductCatalog.hasV2Firmware(deviceInfo)) {
        	ToastUtil.showShort(R.string.download_update_firmware_hint);
            return;
    	}
    	
        if (!StoragePathMgr.isSdCardMounted()) {
            ToastUtil.showLong(R.string.snapshot_no_sdcard);
        }
        else {
            if (playbackMode == 2) {
                ToastUtil.showLong(R.string.snapshot_not_support_controler);
            }
            else {
                SystemUtils.executeTask(new SnapshotTask(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first, and this switch adds the ids bound in
        // initOverlay.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ctrller_audio_btn:
                ValueMaps vm4 = new ValueMaps();
                // Sends the opposite of the current mic state. The button is redrawn from channel
                // when the overlay is shown again.
                vm4.stringValues.put("mic_switch", (channel.isOpenMIC ? "off" : "on"));
                postCommand(9, 0, vm4);
                break;
            case R.id.start_crop_button:
                enterCropMode();
                break;
            case R.id.confirm_crop_button:
                confirmCrop();
                break;

            case R.id.ctrller_play_btn:
                hideOsdWithCallback(true, null);
                break;

            case R.id.ctrller_record_btn:
                tryStartCrop();
                break;

            case R.id.osd_event_button:
                ValueMaps vm = new ValueMaps();
                // Toggles event recording between 0/0 and 5/5 before/after times.
                if (channel.eventBefore != 0 || channel.eventAfter != 0) {
                    vm.intValues.put("event_before_time", 0);
                    vm.intValues.put("event_after_time", 0);
                }
                else {
                    vm.intValues.put("event_before_time", 5);
                    vm.intValues.put("event_after_time", 5);
                }
                postCommand(14, 0, vm);
                break;

            case R.id.osd_display_button:
                // Each popup lists the options with the current channel value preselected. The
                // item listener sends the chosen value, and popupWindow keeps a reference to the
                // popup.
                OptionAdapter2 displayAdp = new OptionAdapter2(activity, R.array.set_display_mode_vls, 2130903222, channel.displayMode);
                ListView displayList = (ListView) View.inflate(activity, R.layout.selector_listview, null);
                displayList.setAdapter(displayAdp);
                displayList.setBackgroundResource(R.drawable.shape_item_bg);
                PopupHelper displayHelper = new PopupHelper();
                popupWindow = displayHelper.showAnchored(activity, displayModeButton, displayList, 1, null);
                displayList.setOnItemClickListener(new DisplayModeItemClickListener(this, displayAdp));
                break;

            case R.id.osd_quality_button:
                OptionAdapter2 adp = new OptionAdapter2(activity, R.array.live_video_quality_vls, 2130903222, channel.graphicQC);
                ListView listView = (ListView) View.inflate(activity, R.layout.selector_listview, null);
                listView.setAdapter(adp);
                listView.setBackgroundResource(R.drawable.shape_item_bg);
                PopupHelper helper = new PopupHelper();
                popupWindow = helper.showAnchored(activity, qualityButton, listView, 1, null);
                listView.setOnItemClickListener(new QualityItemClickListener(this, adp));
                break;

            default:
                break;
        }
    }

    @Override
    public boolean canSeek() {
        return !scrollLocked;
    }

    private void setScrollLocked(boolean locked) {
        scrollLocked = locked;
        // The strip can scroll unless crop mode is locked and a lock download is running at the
        // same moment.
        thumbCoverFlow.setScrollEnable(scrollLocked && cropController.isLockVideoDownloading() ? false : true);
    }

    @Override
    public void release() {
        // Unregisters from the thumbnail source and the push manager after the base release.
        super.release();
        fileInfo.removeListener(this);
        SdkManager.getInstance().pushManager.removeListener(this);
    }

    void postCommand(int setting, int value, final ValueMaps vm) {
        // Runs the update off the UI thread. The task takes the arguments in the order setting,
        // vm, value, not in the method's own parameter order.
        SystemUtils.executeTask(new SettingUpdateTask(this, setting, vm, value));
    }

    private void refreshThumbs() {
        // Starts SettingsLoadTask in the background.
        SystemUtils.executeTask(new SettingsLoadTask(this));
    }

    /**
     * Refuses to start when the SD card is unusable. For new models other than one named model, it
     * also refuses while lock videos are still pending. An sdcardState of 1 shows its own warning,
     * and only after all these checks does ToggleFlagTask start in the background.
     */
    private void tryStartCrop() {
    	if (!deviceInfo.isSdcardUsable()) {
    		ToastUtil.showShort(R.string.sdcard_exception);
    		return;
    	}
    	
        if (ProductCatalog.isNewModel(deviceInfo) && !"DDPai X720".equalsIgnoreCase(deviceInfo.model)
                && SdkManager.getInstance().bizManager.thumbnailHelper.getPendingLockVideos().size() > 0) {
            ToastUtil.showShort(R.string.common_file_lock_exceed_fail);
            return;
        }else if(deviceInfo.sdcardState == 1){
        	ToastUtil.showShort(R.string.controller_live_sdcard_hopping);
            return;
        }else {
            SystemUtils.executeTask(new ToggleFlagTask(this));
        }
    }

    /**
     * An unusable SD card hides the time text and keeps preview closed whatever the arguments are.
     * This is the only place thumbMode is set.
     */
    private void updateViewVisibility(boolean cropMode, boolean showTime) {
        // 录像时间标题布局
        if (showTime && !!deviceInfo.isSdcardUsable()) {
            currentTimeText.setVisibility(View.VISIBLE);
        }
        else {
            currentTimeText.setVisibility(View.GONE);
        }

        if (cropMode && !!deviceInfo.isSdcardUsable()) {
            thumbMode = true;
            normalBar.setVisibility(View.GONE);
            touchOverlay.setVisibility(View.VISIBLE);
        }
        else {
            thumbMode = false;
            normalBar.setVisibility(View.VISIBLE);
            touchOverlay.setVisibility(View.GONE);
        }
    }

    private void updateActionButtons() {
        // The Custom_NE product type hides the event, quality and display buttons.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            eventButton.setVisibility(View.GONE);
            qualityButton.setVisibility(View.GONE);
            displayModeButton.setVisibility(View.GONE);
        }

        if (!hasDevice()) {
            startCropButton.setVisibility(View.GONE);
        }
        else {
            startCropButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emptiness is checked on the segments field, but the sum runs over the parameter;
     * setRecordList passes segments, so both are the same list. Example: durations 60, 120 and 30
     * give a total of 210 s, and firstRecordTime is the start time of the first segment.
     */
    private void updateRecordTotals(List<PlaybackFileInfo> records) {
        if (segments == null || segments.size() == 0) {
            firstRecordTime = 0;
            totalRecordDuration = 0;
        } else {
            totalRecordDuration = 0;
            firstRecordTime = segments.get(0).startTime;

            for (PlaybackFileInfo seg : records) {
                totalRecordDuration += seg.duration;
            }
        }
    }
}
