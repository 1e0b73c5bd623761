/*
 * Custom layout that lets the user pick a time window from a recording and lock it, and lists the
 * locked videos waiting for download alongside the ones already downloaded. The constructor stamps
 * a local "now", inflates the layout, takes its SDK managers and builds its widgets and lists.
 * start4 then loads data in the background and subscribes to lock and device events, and
 * unregisterListeners undoes those subscriptions. Progress and state events from elsewhere are
 * routed to matching row holders by local path, while thumbnail and device updates are posted to a
 * handler so they run through it.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.SpaceStatis;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackManager;
import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;
import com.bririrex.app.sdk.bz.playback.manager.ThumbListener;
import com.bririrex.app.sdk.bz.playback.manager.ThumbManager;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.LocalPlayerActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.VideoEditSeekBar;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.coverflow.CoverFlow;
import com.bririrex.app.ui.widget.coverflow.ThumbAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public class VideoDownLockView extends LinearLayout implements View.OnClickListener, ThumbListener, MessageListener {
    Context context;

    /**
     * Row holders that progress events can reach. Each match is by the holder's item localPath.
     */
    HashSet<VideoViewHolder> viewTags;

    CoverFlow coverFlow;
    ThumbAdapter coverFlowAdapter;
    SeekBar progressBar;
    VideoEditSeekBar editSeekBar;
    ThumbInfo selectedItem;
    boolean isRefreshing = false;

    boolean isFirstLoad;
    /** 当前时间(含时区偏移) */
    long currentTime;
    List<VideoItem> localVideoList;
    /**
     * The list that drives the adapter. refreshLists rebuilds it in order from localVideoList,
     * lockedVideoList and downloadedList.
     */
    List<VideoItem> displayList;
    VideoDownLockAdapter lockAdapter;
    private ListView lockListView;
    /**
     * Unlike the other lists, this one is not cleared by refreshLists. Entries leave it only
     * through explicit removal.
     */
    List<VideoItem> downloadedList;
    ArrayList<VideoItem> lockedVideoList;

    PlaybackManager lockManager;
    DeviceManager cameraManager;
    ResDownloadHandler videoFileManager;
    ThumbManager lockStateNotifier;

    public VideoDownLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedItem = null;
        this.isFirstLoad = true;
        // Adding the raw zone offset lets formatTime, which formats in GMT+0, print local
        // wall-clock digits. The stamp is fixed at construction unless start4 overrides it.
        this.currentTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();

        this.context = context;
        // Inflation must come before initViews, which looks up children of this layout.
        inflate(this.context, R.layout.fragment_downlock, this);

        lockManager = SdkManager.getInstance().pushManager;
        cameraManager = SdkManager.getInstance().dataManager;
        videoFileManager = SdkManager.getInstance().bizManager.thumbnailHelper;
        lockStateNotifier = SdkManager.getInstance().pushManager.state;

        // Runs last because refreshLists inside it needs the managers set above.
        initViews();
    }

    /**
     * Returns "" rather than null for a missing string.
     */
    String getStringOrEmpty(int resId) {
        String value = context.getString(resId);
        return value == null ? "" : value;
    }

    private void downloadVideoAsync(VideoItem fileItem) {
        LockFileTask task = new LockFileTask(this, fileItem);
        SystemUtils.executeTask(task);
    }

    /**
     * Items match by fileName alone, so two items with the same name count as one. An empty list
     * gives false.
     */
    boolean containsVideoInList(List<VideoItem> array, VideoItem item) {
        for(VideoItem tempItem : array) {
            if(tempItem.fileName.equals(item.fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every holder whose item path equals the given path gets the callback, so it may run more
     * than once. The return value tells whether any holder matched.
     */
    private boolean visitTagsByName(String path, HolderCallback callback) {
        boolean found = false;
        for(VideoViewHolder viewHolder : viewTags) {
            if(viewHolder.fileItem.localPath.equals(path)) {
                callback.onViewHolder(viewHolder);
                found = true;
            }
        }
        return found;
    }

    private void lockVideoAsync(VideoItem fileItem) {
        UnlockFileTask task = new UnlockFileTask(this, fileItem);
        SystemUtils.executeTask(task);
    }

    /**
     * The manager is told every time. The item is put at the front of both lists only when no
     * displayed item already has its name, which keeps duplicates out of the list.
     */
    private void addLockedVideo(VideoItem addItem) {
        videoFileManager.addLockVideo(addItem);

        if(!containsVideoInList(displayList, addItem)) {
            lockAdapter.notifyDataSetInvalidated();
            displayList.add(0, addItem);
            localVideoList.add(0, addItem);
        }

        lockAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        //初始化数据列表
        coverFlow = (CoverFlow) findViewById(R.id.coverflow);
        coverFlow.setMaxZoom(-390);
        coverFlowAdapter = new ThumbAdapter(context);
        coverFlow.setAdapter(coverFlowAdapter);
        initCoverFlow();
        //初始化播放条
        progressBar = (SeekBar) findViewById(R.id.progressbar);
        // 10000 steps gives the coverflow seek bar a fine scale.
        progressBar.setMax(10000);
        progressBar.setPadding(0, 0, 0, 0);
        //初始化编辑条
        editSeekBar = (VideoEditSeekBar) findViewById(R.id.videoedit_seekbar);
        // A window of 300 with both handles at 20. getSelectVideoInfo multiplies the left value by
        // 1000 to get milliseconds.
        editSeekBar.setMaxProgress(300);
        editSeekBar.setLeftProgress(20);
        editSeekBar.setRightProgress(20);
        long time = currentTime;
        // Both side labels use the same value, 20 ms before the stamp.
        editSeekBar.setLeftText(DateUtils.formatTimeOfDay(time - 20));
        editSeekBar.setCenterText(DateUtils.formatDateTimeGmt(time), true);
        editSeekBar.setRightText(DateUtils.formatTimeOfDay(time - 20));

        // The lists must exist before bindListeners and refreshLists use them.
        downloadedList = new ArrayList<VideoItem>();
        localVideoList = new ArrayList<VideoItem>();
        lockedVideoList = new ArrayList<VideoItem>();
        displayList = new ArrayList<VideoItem>();

        viewTags = new HashSet<VideoViewHolder>();

        lockListView = (ListView) findViewById(R.id.lock_video_list);
        lockAdapter = new VideoDownLockAdapter(this);
        lockListView.setAdapter(lockAdapter);
        // The no-content view shows while the adapter is empty.
        lockListView.setEmptyView(findViewById(R.id.lock_nocontent));

        this.bindListeners();
        this.refreshLists();
    }

    /**
     * A video counts as downloaded only if its file exists, the video database has a record for
     * its path, the file is at least the recorded size, and it is over 1000 bytes. For example, an
     * 800-byte file fails even if its record says 500.
     */
    boolean isVideoDownloaded(VideoItem item) {
        File localFile = new File(item.localPath);
        if(!localFile.exists()) {
            return false;
        }

        VideoItem cacheItem = SdkManager.getInstance().bizManager.videoDb.findByPath(item.localPath);
        if(cacheItem == null || localFile.length() < cacheItem.fileSize || localFile.length() <= 1000) {
            return false;
        }

        return true;
    }

    private void bindListeners() {
        findViewById(R.id.downlock_start).setOnClickListener(this);
        findViewById(R.id.downlock_add).setOnClickListener(this);
        coverFlow.setOnItemSelectedListener(new VideoSpinnerListener(this));
        progressBar.setOnSeekBarChangeListener(new CoverFlowSeekListener(this));
        editSeekBar.setLeftBarListener(new RewindSeekListener(this));
        editSeekBar.setRightBarListener(new ForwardSeekListener(this));
        findViewById(R.id.downlock_viewseekbox).setOnTouchListener(new TouchConsumeListener2(this));
    }

    private void initCoverFlow() {
        // A fifth of the screen width, capped at 160, with height at a 160:96 ratio. A 1080-pixel
        // screen gives 216, capped to 160 wide and 96 high. A 720-pixel screen gives 144 wide and
        // 144*96/160 = 86 high, with integer division.
        int thumbWidth = UiUtils.getRealMetrics(context).widthPixels / 5;
        if(thumbWidth > 160) {
            thumbWidth = 160;
        }
        int thumbHeight = thumbWidth * 96 / 160;

        coverFlowAdapter.setItemSize(thumbWidth, thumbHeight);
    }

    final void refreshLists() {
        // The invalidate before the lists change and the notify after it keep the adapter from
        // reading them mid-rebuild.
        lockAdapter.notifyDataSetInvalidated();

        displayList.clear();
        localVideoList.clear();
        lockedVideoList.clear();

        // Pending videos split into locked or local by the playback manager's lock check.
        List<VideoItem> pendingList = videoFileManager.getPendingLockVideos();
        for(VideoItem item : pendingList) {
            if(lockManager.isVideoLocked(item)) {
                lockedVideoList.add(item);
            } else {
                localVideoList.add(item);
            }
        }

        // Lock entries go to downloadedList once they pass isVideoDownloaded, and otherwise to
        // lockedVideoList. Both additions skip names already present.
        List<VideoItem> tempList = lockManager.videoLocks;
        for(VideoItem item : tempList) {
            if(isVideoDownloaded(item)) {
                //排除已下载和相同的视频文件
                if(!containsVideoInList(downloadedList, item)) {
                    downloadedList.add(item);
                }
            } else if(!containsVideoInList(lockedVideoList, item)) {
                lockedVideoList.add(item);
            }
        }

        // Shown order: local pending, then locked, then downloaded.
        displayList.addAll(localVideoList);
        displayList.addAll(lockedVideoList);
        displayList.addAll(downloadedList);
        Logger.log("VideoDownLockView", "now lock file size = " + displayList.size() + "/alreadyDownList:" + downloadedList.size());
        lockAdapter.notifyDataSetChanged();
    }

    /**
     * The name takes the shape L_<yyyyMMddHHmmss>_<span>. The time is the stamp minus the left
     * handle value in seconds, so a left value of 20 means 20000 ms earlier and a selected span of
     * 40 ends the name with "_40". A connected last device gives .mp4, otherwise .flv.
     */
    private VideoItem getSelectVideoInfo() {
        long selectSpan = editSeekBar.getSelectProgress();
        long timeSpan = editSeekBar.getLeftProgress() * 1000;
        String fileName = "L" + "_" + formatTime(currentTime - timeSpan) + "_" + selectSpan;
        if(cameraManager.getLastDevice() != null && cameraManager.getLastDevice().isConnected) {
            fileName = fileName + ".mp4";
        } else {
            fileName = fileName + ".flv";
        }
        VideoItem item = new VideoItem(fileName);
        return item;
    }

    public String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // GMT+0 keeps the zone offset already added to currentTime from being applied twice.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(new Date(time));
    }

    public void updateLockVisibility() {
        boolean needShow = false;
        if(cameraManager.getLastDevice() != null && cameraManager.getLastDevice().isConnected) {
            SpaceStatis spaceState = cameraManager.getLastDevice().resStatis;
            // The lock area shows only for a connected device that has lock state and is not
            // formatting.
            needShow = !lockStateNotifier.isEmpty() && !spaceState.isFormatting;
        }
        // Showing only switches views when the lock area is hidden, whereas hiding always sets
        // both views.
        View tagView = findViewById(R.id.logon);
        if(needShow) {
            if(tagView.getVisibility() != View.VISIBLE) {
                tagView.setVisibility(View.VISIBLE);
                findViewById(R.id.mTipsView).setVisibility(View.GONE);
            }
        } else {
            tagView.setVisibility(View.GONE);
            findViewById(R.id.mTipsView).setVisibility(View.VISIBLE);
        }
    }

    public void start4(Bundle extras) {
        if(extras != null) {
            // A caller-supplied time replaces the construction-time stamp, which is kept when the
            // key is absent.
            currentTime = extras.getLong("intext_id_curr_time", currentTime);
        }

        (new LoadThread(this, "queryVideoLock")).start();
        // Each subscription here is undone by unregisterListeners. The visibility check runs last
        // so it sees the current device state.
        lockStateNotifier.addListener(this, true);
        cameraManager.addListener(263170, this);
        cameraManager.addListener(263171, this);
        updateLockVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        // The adapter is told to redraw before the view becomes visible.
        if(visibility == View.VISIBLE) {
            lockAdapter.notifyDataSetChanged();
        }
        super.setVisibility(visibility);
    }

    /**
     * Created by the field initializer, so it exists before the constructor body runs initViews.
     */
    protected WeakHandler<VideoDownLockView> handler = new VideoDownLockHandler(this, this);

    public void onVideoAddEvent(FileProgress event) {
        visitTagsByName(event.filePath, new ErrorBinder(this));
    }

    public void onVideoLockEvent(FileProgress event) {
        visitTagsByName(event.filePath, new ProgressBinder(this, event));
    }

    /**
     * A null list is ignored. Otherwise the thumbnails are copied into an array and the update is
     * posted to the handler.
     */
    @Override
    public void onThumbsUpdated(List<ThumbInfo> thumbs) {
        if(thumbs != null) {
            ThumbInfo[] items = thumbs.toArray(new ThumbInfo[thumbs.size()]);
            handler.post(new ListUpdateTask(this, items));
        }
    }

    /**
     * Missing items are collected first and removed afterwards, which avoids changing
     * downloadedList while iterating it. refreshLists runs only if something was removed.
     */
    public void removeMissingDownloads() {
        if(!downloadedList.isEmpty()) {
            ArrayList<VideoItem> missingLocals = new ArrayList<VideoItem>();
            for(VideoItem item : downloadedList) {
                if(!isVideoDownloaded(item)) {
                    missingLocals.add(item);
                }
            }
            if(!missingLocals.isEmpty()) {
                for(VideoItem item : missingLocals) {
                    downloadedList.remove(item);
                }
                refreshLists();
            }
        }
    }

    public void onVideoRemoveEvent(FileProgress event) {
        visitTagsByName(event.filePath, new ItemDoneBinder(this));
    }

    public void onVideoChangeEvent(FileProgress event) {
        visitTagsByName(event.filePath, new StopBinder(this));
    }

    /**
     * Both device event ids post the same reload. The method always returns false.
     */
    @Override
    public boolean onMessage(int eventID, Object object) {
        switch(eventID) {
            case 263170:
            case 263171:
                handler.post(new ReloadTask(this));
        }
        return false;
    }

    public void unregisterListeners() {
        lockStateNotifier.removeListener(this);
        cameraManager.removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.downlock_item_layout:
                VideoViewHolder holder = (VideoViewHolder) v.getTag();
                // A downloaded file goes straight to the player as a one-item list starting at 0.
                // Otherwise a checked item has its download cancelled and its icons hidden, and an
                // unchecked one is added as a locked video.
                if(isVideoDownloaded(holder.fileItem)) {//如果文件已存在,直接跳到播放界面
                    Intent intent = new Intent(context, LocalPlayerActivity.class);
                    String[] files = new String[1];
                    files[0] = holder.fileItem.localPath;

                    intent.putExtra("extra", files);
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                } else {//文件不存在,是加锁还是取消下载
                    if(holder.fileItem.checked) {
                        videoFileManager.cancelDownload(holder.fileItem);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.progressWheel.setVisibility(View.GONE);
                    } else {
                        addLockedVideo(holder.fileItem);
                    }
                }
                break;
            case R.id.downlock_start:
                // The toasts use raw resource ids. Locking is refused when the window is already
                // locked or when more than 10 locks exist, so an eleventh lock is still allowed.
                VideoItem selectInfo = getSelectVideoInfo();
                //已加锁则提示
                if(lockManager.isVideoLocked(selectInfo)) {
                    ToastUtil.showShort(2131099972);
                    //超出加锁数量上限则提示
                } else if(lockManager.videoLocks.size() > 10) {
                    ToastUtil.showShort(2131099971);
                    //加锁
                } else {
                    lockVideoAsync(selectInfo);
                }
                break;
            case R.id.downlock_add:
                //待下载列表为空时提示
                if(videoFileManager.getPendingLockVideos().isEmpty()) {
                    ToastUtil.showShort(2131099969);
                }
                // The empty-pending toast above does not stop this branch, which still goes on to
                // the checks below.
                selectInfo = getSelectVideoInfo();
                if(isVideoDownloaded(selectInfo)) {
                    //文件已下载则提示
                    ToastUtil.showShort(2131099968);
                    return;
                }
                // Reusing the displayed item with the same name hands the existing instance to
                // addLockedVideo instead of a new one.
                for(VideoItem fileItem : displayList) {
                    if(fileItem.fileName.equals(selectInfo.fileName)) {
                        selectInfo = fileItem;
                        break;
                    }
                }
                addLockedVideo(selectInfo);
                break;
            case R.id.download_checkbox:
                holder = (VideoViewHolder) v.getTag();
                videoFileManager.removeDownloads(Collections.<MediaItem>singletonList(holder.fileItem), false);
                // Removed here by hand because refreshLists never clears downloadedList.
                downloadedList.remove(holder.fileItem);
                Logger.log("VideoDownLockView", "delete file:" + holder.fileItem.localPath);
                refreshLists();
                break;
            case R.id.downlock_play_btn:
                holder = (VideoViewHolder) v.getTag();
                // Starts the background task for this row's item.
                downloadVideoAsync(holder.fileItem);
                break;
            default:
                break;
        }
    }

}
