/*
 * Shows the known devices in a pull-to-refresh list, where each row carries a live video surface
 * and a strip of file thumbnails. onCreateView copies the device manager's devices into the local
 * cameras list, builds the adapter, and registers this fragment for numeric message codes on
 * several SDK managers; onDestroy removes those registrations. onMessage receives those codes and
 * mostly posts runnables to a main-thread handler. Playback goes from playDevice to intoPlayView,
 * then either through the repeater path (intoPlayViewByRepeat, then playOnSurface) or through a
 * connect dialog, with loadingVideo blocking repeated taps. Hiding the tab or pausing stops the
 * player and sets resumePending, and the next resume or tab show replays playingDevice. A
 * cancelable timer drives auto-connect polling every 10 seconds.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.cache.ResDownloadHandler;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.sdk.bz.i.status.CoverImageInfo;
import com.bririrex.app.sdk.bz.i.status.ScreenLockInfo;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.ThumbHolder;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.player.AbsMediaPlayer;
import com.bririrex.app.ui.player.PlayerFactory;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CamerasFragment extends AbsTabFragment implements SwipeRefreshLayout.OnRefreshListener, ConfigListener, MessageListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private View rootView;
    /**
     * Its holders list is what updateProgress, refreshHolderItem and the download handlers scan to
     * find a row's thumbnail views.
     */
    CameraAdapter adapter;
    /**
     * Assigned in the instance initializer, so it exists before either constructor body runs.
     */
    public WeakHandler<CamerasFragment> weakHandler;
    DeviceManager deviceManager;
    MediaCacheManager mediaCacheManager;
    /**
     * A separate list whose contents are replaced by reloadCameras; refreshCameraList writes
     * isOnLine on its entries.
     */
    List<Device> cameras;  // 设备列表
    Device currentCamera; // 当前设备
    /**
     * Read by onPlayerVisible to resume playback and cleared by onConfigSet when the configured
     * device matches it.
     */
    Device playingDevice;
    LayoutInflater inflater;
    public final int stateOne = 1;
    public final int stateTwo = 2;
    public final int stateThree = 3;
    public final int stateFour = 4;
    public final int stateFive = 5;

    /**
     * Ensures the message dispatch in onResume happens only on the first resume after creation.
     */
    private boolean firstResume = true;
    /**
     * Set only when a live player was stopped on hide; consumed by onPlayerVisible, which clears
     * it after replaying.
     */
    private boolean resumePending = false;
    /**
     * onColor and offColor are resolved once in onCreateView from colour resources.
     */
    int onColor;
    int offColor;
    ResDownloadHandler downloadHandler;
    /**
     * Thumbnail width in pixels, computed in onCreateView from the shorter screen side.
     */
    int itemWidth = 0;
    private AlbumListener albumListener;
    boolean resultReceived; // 是否已经收到返回结果
    /**
     * onPlayerVisible refuses to resume playback while this is false.
     */
    private boolean tabVisible = true;

    MainActivity mainActivity;
    /**
     * Non-null only while auto-connect polling runs; startConnTimer and stopConnTimer keep that
     * rule.
     */
    CancelableTimer timer;
    /**
     * Because this is false, sortCameras leaves the list in the manager's order.
     */
    private static final Boolean sortEnabled = false;
    /**
     * True while a connect dialog for playback is pending; playDevice ignores taps while it is set
     * unless the repeater is running.
     */
    public boolean loadingVideo = false;
    /**
     * False while the repeater runs (see updateState); reset to true on every tab visibility
     * change.
     */
    boolean liveReady = true;

    private boolean playerStopped = false;
    /**
     * Created by initPlayer, stopped on pause or tab hide, and dropped in onDestroy.
     */
    AbsMediaPlayer player;

    {
        // The handler receives this fragment twice, as owner and as target.
        weakHandler = new CamerasHandler(this, this);
    }

    public CamerasFragment(Activity mainActivity) {
        super();
        // The cast throws ClassCastException if the activity is not a MainActivity.
        this.mainActivity = (MainActivity) mainActivity;
    }

    public CamerasFragment() {
        // Leaves mainActivity null until onAttach sets it, so the view must not be built before
        // attachment.
        super();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Overwrites any activity passed to the constructor with the one actually attached.
        mainActivity = ((MainActivity) activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a rotation or other configuration change so each row can
        // re-apply its layout.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the view, snapshots the devices, wires the adapter, subscribes to messages and
     * creates the player. The order matters: initViews must find listView before setAdapter, and
     * the adapter must exist before any message handler touches adapter.holders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;
        onColor = mainActivity.getResources().getColor(R.color.sport_color_762);
        offColor = mainActivity.getResources().getColor(R.color.thumb_corner_undownload_bg);
        // Inflated with a null parent, so the root keeps its own layout parameters rather than the
        // container's.
        rootView = inflater.inflate(R.layout.fragment_cameras, null);

        deviceManager = SdkManager.getInstance().dataManager;
        mediaCacheManager = SdkManager.getInstance().bizManager;
        downloadHandler = mediaCacheManager.thumbnailHelper;
        cameras = new ArrayList<Device>();
        // addAll copies the references into a new list, so later additions in the manager show up
        // only after reloadCameras.
        cameras.addAll(deviceManager.getDevices());
        // An empty device list leaves currentCamera null.
        currentCamera = cameras.isEmpty() ? null : cameras.get(0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int px = getResources().getDimensionPixelSize(R.dimen.thumb_preview_margin_width);
        // Four margins are subtracted and the rest is split five ways; with a 1080x1920 screen and
        // a 10 px margin, (1080 - 40) / 5 = 208 px. Using the shorter side gives the same width in
        // both orientations.
        itemWidth = (Math.min(dm.widthPixels, dm.heightPixels) - px * 4) / 5;

        initViews();
        adapter = new CameraAdapter(this);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        // The empty_view is shown in place of the list whenever the adapter has no rows.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));

        // Each code subscribed here goes to onMessage; a code with no case there goes to the
        // default branch and is ignored.
        deviceManager.addListener(262149, this);
        deviceManager.addListener(263937, this);
        deviceManager.addListener(262147, this);
        deviceManager.addListener(264193, this);
        deviceManager.addListener(264451, this);
        deviceManager.addListener(265217, this);
        sdkCore.addListener(131587, this);
        sdkCore.addListener(131075, this);
        sdkCore.addListener(131074, this);
        sdkCore.addListener(131330, this);
        mediaCacheManager.addListener(197635, this);
        mediaCacheManager.addListener(197892, this);
        mediaCacheManager.addListener(197633, this);
        mediaCacheManager.addListener(197634, this);
        SdkManager.getInstance().trackManager.addListener(720898, this);
        SdkManager.getInstance().trackManager.addListener(720897, this);
        SdkManager.getInstance().planeManager.addListener(1114148, this);
        SdkManager.getInstance().planeManager.addListener(1114154, this);
        SdkManager.getInstance().planeManager.addListener(1179905, this);
        SdkManager.getInstance().planeManager.addListener(1184005, this);
        // The manager holds a single stateListener field, which onDestroy clears.
        deviceManager.stateListener = this;
        initPlayer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped by listener rather than by code, so one call per manager
        // removes all of its codes.
        sdkCore.removeListener(this);
        deviceManager.removeListener((MessageListener) this);
        deviceManager.stateListener = null;
        // Detaches the forwarder so download events stop reaching this fragment's views.
        downloadHandler.callback = null;
        mediaCacheManager.removeListener(this);
        SdkManager.getInstance().trackManager.removeListener(this);
        SdkManager.getInstance().planeManager.removeListener(this);
        SdkManager.getInstance().downloadManager.removeListener(this);
        // Cancels polling so the timer task does not keep running after the fragment is gone.
        stopConnTimer();
        if (player != null) {
            player.prepareSurface();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback and records resumePending, so the next onResume can restart the same
        // device.
        onPlayerHidden();
    }

    /* 重新设置视频窗口上div surfaceview的画布及相关大小等参数 （横竖屏判断） */
    void reSetViewLayoutparm(CameraViewHolder mVideo) {
        // Landscape hides the info, card and overlay views and gives the video most of the screen;
        // portrait restores them with a fixed height. The three parameter objects are changed in
        // place and then set back at the end so the views lay out again.
        Logger.debug("CamerasFragment", "reSetViewLayoutparm");
        LinearLayout.LayoutParams parm = (LinearLayout.LayoutParams) mVideo.frameLayout.getLayoutParams();
        LinearLayout.LayoutParams ActionBarparm = (LinearLayout.LayoutParams) mVideo.topLayout.getLayoutParams();
        LinearLayout.LayoutParams TitleLayoutparm = (LinearLayout.LayoutParams) mVideo.headerLayout.getLayoutParams();
        if (mainActivity.isLandscapeScreen()) {
            mVideo.checkLayout.setVisibility(View.VISIBLE);
            mVideo.dividerView.setVisibility(View.VISIBLE);
            mVideo.bottomLayout.setVisibility(View.GONE);
            mVideo.overlay.setVisibility(View.GONE);
            mVideo.maskView.setVisibility(View.GONE);
            mVideo.infoText.setVisibility(View.GONE);
            mVideo.cardLayout.setVisibility(View.GONE);
            int margin = getResources().getDimensionPixelSize(R.dimen.normal_margin);
            // Title height is four normal margins, or six on large screens; with a 16 px margin,
            // 64 px, or 96 px on a large screen.
            int mTitleHeight = margin * 4;
            if (UiUtils.isLargeScreen(mainActivity)) {
                TitleLayoutparm.bottomMargin = 30;
                mTitleHeight = getResources().getDimensionPixelSize(R.dimen.normal_margin) * 6;
            }
            // Video height is the shorter real screen side minus the title; for example 1080 - 64
            // = 1016 px.
            parm.height = Math.min(UiUtils.getRealMetrics(mainActivity).widthPixels, UiUtils.getRealMetrics(mainActivity).heightPixels) - mTitleHeight;
            ActionBarparm.bottomMargin = 8;
        } else {
            mVideo.checkLayout.setVisibility(View.GONE);
            mVideo.dividerView.setVisibility(View.GONE);
            mVideo.bottomLayout.setVisibility(View.VISIBLE);
            mVideo.overlay.setVisibility(View.VISIBLE);
            mVideo.maskView.setVisibility(View.VISIBLE);
            mVideo.infoText.setVisibility(View.VISIBLE);
            mVideo.cardLayout.setVisibility(View.VISIBLE);
            // Portrait uses the fixed live_player_height and zeroes both bottom margins set in
            // landscape.
            parm.height = getResources().getDimensionPixelSize(R.dimen.live_player_height);
            ActionBarparm.bottomMargin = 0;
            TitleLayoutparm.bottomMargin = 0;
        }
        // Setting the parameters again is what makes the changed heights and margins take effect.
        mVideo.frameLayout.setLayoutParams(parm);
        mVideo.topLayout.setLayoutParams(ActionBarparm);
        mVideo.headerLayout.setLayoutParams(TitleLayoutparm);
    }

    @Override
    public void onRefresh() {
        // Starts a Wi-Fi scan, then stops the spinner at once instead of waiting for the scan to
        // finish.
        sdkSession.wifiHelper.scanWithRetry();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the disabling done in initViews, so list and pull stay off on every resume for
        // this product type.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            refreshLayout.setEnabled(false);
            listView.setEnabled(false);
        }
        // Points the shared download handler's callback at this fragment's forwarder; this is done
        // on every resume and every tab show.
        bindDownloadListener();
        reloadCameras();
        if (firstResume) {
            firstResume = false;
            // Sends 263937 through the device manager once, the same code this fragment subscribed
            // to in onCreateView.
            deviceManager.dispatchMessage(263937, null);
        }
        onPlayerVisible();
        // Cleared after the resume attempt; onPlayerHidden sets it again.
        playerStopped = false;
    }

    final void showDeleteDialog(final Device camera) {
        // The dialog's action listener receives the dialog and the device, so confirming can act
        // on that device and close the dialog.
        final MessageCancelDialog dialog = DialogFactory.createMessageDialog(mainActivity, loadString(R.string.deleteCam));
        dialog.cancelable = true;
        dialog.setActionClickListener(new DeleteCameraClickListener(this, dialog, camera));
        dialog.show();
    }

    /**
     * 更新设备缩略图下载进度
     */
    void updateProgress(FileProgress progress) {
        // Only the row for the connected device is updated, and inside it only thumbnails whose
        // localPath equals the progress path; with no connected device nothing happens.
        final Device curDevice = deviceManager.getConnectedDevice();
        if (curDevice == null) {
            return;
        }
        for (CameraViewHolder holder : adapter.holders) {
            if (curDevice.equals(holder.camera)) {
                for (ThumbHolder item : holder.fileAdapter.holders) {
                    if (progress.filePath.equals(item.item.localPath)) {
                        if (item.progressWheel.getVisibility() != View.VISIBLE) {
                            item.progressWheel.setVisibility(View.VISIBLE);
                        }
                        int percent = progress.getProgressPercent();
                        // A negative total shows the connecting label instead of a percentage,
                        // while the wheel still moves by the percent value.
                        if (progress.totalBytes >= 0) {
                            item.progressWheel.setText(percent + "%");
                        }
                        else {
                            item.progressWheel.setText(loadString(R.string.connecting));
                        }
                        // The wheel uses degrees, so 25% gives 25 * 360 / 100 = 90 and 100% a full
                        // 360.
                        item.progressWheel.setProgress(percent * 360 / 100);
                    }
                }
            }
        }
    }

    /**
     * 刷新当前设备中该文件对应的缩略图项
     */
    void refreshHolderItem(FileProgress progress) {
        // Marks the finished file in the connected device's thumbnail adapter and redraws it; with
        // no connected device nothing changes.
        final Device curDevice = deviceManager.getConnectedDevice();
        if (curDevice == null) {
            return;
        }
        for (CameraViewHolder holder : adapter.holders) {
            if (curDevice.equals(holder.camera)) {
                holder.fileAdapter.markFinished(progress.filePath);
                holder.fileAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFragmentResult(Object result) {
        super.onFragmentResult(result);
        resultReceived = true;
    }

    void onDownloadCancelled(FileProgress progress) {
        // When no device is connected, the last-logged-in device is used for the row search and no
        // toast is shown; the cancel toast appears only with a connected device.
        Device curDevice = deviceManager.getConnectedDevice();
        if (curDevice == null) {
            for (Device dev : deviceManager.getDevices()) {
                if (dev.isLastLogin) {
                    curDevice = dev;
                    break;
                }
            }
        }
        else {
            ToastUtil.showShort(MessageFormat.format(loadString(R.string.local_file_download_cancel), FileUtils.getFileName(progress.filePath)));
        }
        if (curDevice == null) {
            return;
        }

        // Unchecks the item and resets the wheel to hidden, zero and the connecting label, so a
        // new download starts from a clean state.
        for (CameraViewHolder holder : adapter.holders) {
            if (curDevice.equals(holder.camera)) {
                for (ThumbHolder item : holder.fileAdapter.holders) {
                    if (progress.filePath.equals(item.item.localPath)) {
                        item.item.checked = false;
                        item.progressWheel.setVisibility(View.GONE);
                        item.progressWheel.setText(loadString(R.string.connecting));
                        item.progressWheel.setProgress(0);
                    }
                }
            }
        }
    }

    void onDownloadFailed(FileProgress progress) {
        // With no connected device this returns before the failure toast, so the user sees
        // nothing.
        Device curDevice = deviceManager.getConnectedDevice();
        if (curDevice == null) {
            return;
        }
        for (CameraViewHolder holder : adapter.holders) {
            if (curDevice.equals(holder.camera)) {
                for (ThumbHolder item : holder.fileAdapter.holders) {
                    if (progress.filePath.equals(item.item.localPath)) {
                        item.item.checked = false;
                        item.progressWheel.setVisibility(View.GONE);
                        item.progressWheel.setText(loadString(R.string.connecting));
                        item.progressWheel.setProgress(0);
                    }
                }
            }
        }
        // The message pattern gets the bare file name, not the full path.
        ToastUtil.showShort(MessageFormat.format(loadString(R.string.local_file_download_failed), FileUtils.getFileName(progress.filePath)));
    }

    /**
     * 自动尝试连接设备
     */
    final void autoConnectDev() {
        // Skips while the activity is not resumed, is not on its first page, or a connect dialog
        // is already active.
        if (!mainActivity.isResumed() || !mainActivity.isFirstPage() || ConnectDialogs.isConnecting()) {
            return;
        }
        boolean isInScanlableWifi = false;
        Device activeDev = deviceManager.getConnectedDevice();

        // 已连接上的旧型号设备，不要自动连接新设备
        if (GlobalConfig.productType != ProductType.Custom_DOD && activeDev != null && activeDev.isConnected && !ProductCatalog.isNewModel(activeDev)) {
            return;
        }
        // Only the first device flagged isLastLogin is examined; the loop breaks after handling
        // it.
        for (Device dev : cameras) {
            // 查找列表中最后一个连接的设备
            if (!dev.isLastLogin) {
                continue;
            }
            // 不需要自动重连时停止定时器
            if (!dev.isNeedAutoReConn) {
                // Polling stops here, because with this device nothing is left to retry.
                stopConnTimer();
                return;
            }
            // Old models outside Custom_DOD return without stopping the timer, so polling
            // continues.
            if (GlobalConfig.productType != ProductType.Custom_DOD && !ProductCatalog.isNewModel(dev)) {
                return;
            }
            // A device with a null bssid never matches a scanned network.
            for (WifiNetwork canWifi : sdkSession.wifiHelper.getNetworks()) {
                if (dev.bssid != null && dev.bssid.equals(canWifi.bssid)) {
                    isInScanlableWifi = true;
                    break;
                }
            }
            if (isInScanlableWifi){
                // Only sets loginLevel to 2 when the device's network is in the scan; no
                // connection is started in this method.
                dev.loginLevel = 2;
            }
            break;
        }
    }

    /**
     * 显示设备连接对话框
     */
    final void connectDevice(final Device device) {
        final ShareViewCallback shareCallback = new ShareViewCallback(this, device);
        // The callback holds both the fragment and the device, so the dialog's outcome can be
        // applied to the right row.
        ConnectDialogs.connectDeviceResetLogin(mainActivity, device, shareCallback, true);
    }

    private void onPlayerVisible() {
        Logger.debug("CamerasFragment", "playerDidVisable");
        // Playback resumes only if it was stopped earlier, a device was playing, and the tab is
        // showing.
        if (resumePending && playingDevice != null && tabVisible) {
            Logger.debug("CamerasFragment", "playerDidVisable  intoPlayView");
            intoPlayView(playingDevice, null);
            resumePending = false;
        }
    }

    /**
     * Synchronized with intoPlayViewByRepeat. The repeater path ignores loadingVideo; the other
     * path runs only when no load is pending.
     */
    final synchronized void intoPlayView(final Device dev, SurfaceView surfaceView) {
        Logger.debug("CamerasFragment", "intoPlayView surfaceView = " + surfaceView);
        if (SdkManager.getInstance().planeManager.isRepeaterRunning()) {
            if (SdkManager.getInstance().planeManager.ready) {
                intoPlayViewByRepeat(dev, surfaceView);
            }
            else {
                // The repeater is running but not ready, so only a prompt is shown and nothing is
                // played.
                ToastUtil.showLong(R.string.prop_msg);
            }
        }
        else if (!loadingVideo) {
            // Set before the dialog opens so playDevice ignores further taps while it is true.
            loadingVideo = true;
            final NetworkActivateCallback callback = new NetworkActivateCallback(this, dev, surfaceView);
            ConnectDialogs.connectDevice(mainActivity, dev, callback, false, true);
        }
    }

    private synchronized void intoPlayViewByRepeat(final Device device, final SurfaceView surfaceView) {
        // Error code 96 makes this return silently; loadingVideo is left unchanged.
        if (SdkManager.getInstance().planeManager.errorCode == 96) {
            return;
        }
        // Clears loadingVideo when the fragment is not visible, so a later tap can try again.
        if (!isVisible()) {
            loadingVideo = false;
            return;
        }
        Logger.debug("CamerasFragment", "intoPlayViewByRepeate dev isConnected=" + device.isConnected);
        // A connected device is played directly; otherwise a repeater connect dialog opens, with a
        // callback carrying the same device and surface.
        if (device.isConnected) { // 网已连接或者重连接成功
            playOnSurface(device, surfaceView);
        }
        else {
            ConnectDialogs.connectPlaneByRepeat(mainActivity, new PlaneConnectCallback(CamerasFragment.this, device, surfaceView));
        }
    }

    public void refreshPlaneConnection() {
        SdkManager.getInstance().planeManager.initialize();
    }

    void playDevice(CameraViewHolder holder) {
        Logger.info("CamerasFragment", "playDevice isLoadingVideo =" + loadingVideo);
        // Taps are accepted when nothing is loading, and always while the repeater runs.
        if (!loadingVideo || SdkManager.getInstance().planeManager.isRepeaterRunning()) {
            // Devices flagged as not legal get a toast and never reach intoPlayView.
            if (!holder.camera.isLegal){
                Toast.makeText(mainActivity, R.string.unregister_device, Toast.LENGTH_LONG).show();
                return;
            }
            // A manual play resets loginLevel to 0 before connecting.
            holder.camera.loginLevel = 0;
            Logger.debug("CamerasFragment", "playDevice = " + holder.camera.toString());
            intoPlayView(holder.camera, holder.surfaceView);
        }
    }

    private void onPlayerHidden() {
        Logger.debug("CamerasFragment", "playerDidDisapper");
        if (player != null) {
            // resumePending is set only when a player existed to stop; playerStopped is set either
            // way.
            player.stop();
            resumePending = true;
        }
        playerStopped = true;
    }

    final void playOnSurface(final Device dev, final SurfaceView surfaceView) {
        // Stops the current connection and re-enables handshaking first, then clears the track's
        // connected flag and runs the connect task off the UI thread.
        onDeviceStopped(dev);
        // The cast throws ClassCastException for a device that is not a PlaneDevice.
        PlaneDevice planeDev = (PlaneDevice) dev;
        planeDev.track.connected = false;
        SystemUtils.executeTask(new PlaneConnectAsyncTask(this, dev, surfaceView));
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
            Logger.debug("CamerasFragment", "disPlayer()");
        }
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public void updateState(int state) {
        super.updateState(state);
        Logger.debug("CamerasFragment", "setRepeatConnPlaneState = " + state);
        // Live view counts as ready only when no repeater runs; the new state is stored on the
        // shared planeInfo before the UI runnable reads it.
        liveReady = !SdkManager.getInstance().planeManager.isRepeaterRunning();
        SdkManager.getInstance().planeManager.planeInfo.planeState = state;
        // Before attachment mainActivity can be null, and then the state is stored but no UI
        // update is posted.
        if (mainActivity != null) {
            mainActivity.runOnUiThread(new RepeatConnStateRunnable(this));
        }
    }

    @Override
    public boolean onMessage(int what, Object arg) {
        switch (what) {
            case 131074: {
                ScreenLockInfo lockInfo = (ScreenLockInfo) arg;
                // Only an unlock posts the notice; a lock event does nothing.
                if (!lockInfo.isLocked()) {
                    VApplication.getInstance().mainHandler.post(new CamerasNoticeRunnable(this));
                }
                break;
            }
            case 131075:
                if ((Boolean) arg) {
                    Device lastDevice = deviceManager.getLastDevice();
                    // The poll timer starts only when the last device wants auto-reconnect and is
                    // a new model.
                    if (lastDevice != null && lastDevice.isNeedAutoReConn && ProductCatalog.isNewModel(lastDevice)) {
                        startConnTimer();
                    }
                }
                break;
            case 131330: {
                CoverImageInfo imgInfo = (CoverImageInfo) arg;
                // Only tags that start with "cover_" are handled; the rest of the tag is taken as
                // the bssid, so "cover_AB12" yields "AB12".
                if (imgInfo == null || !imgInfo.tag.startsWith("cover_")) {
                    break;
                }
                String bssid = imgInfo.tag.replace("cover_", "");
                // The path is saved in the store and copied onto matching entries in both cameras
                // and the manager's list, then the list is refreshed on the main thread.
                deviceManager.deviceStore.updateCoverPath(bssid, imgInfo.imagePath);
                for (Device device : cameras) {
                    if (bssid.equals(device.bssid)) {
                        device.coverImgPath = imgInfo.imagePath;
                        break;
                    }
                }
                for (Device device : deviceManager.getDevices()) {
                    if (bssid.equals(device.bssid)) {
                        device.coverImgPath = imgInfo.imagePath;
                        break;
                    }
                }
                VApplication.getInstance().mainHandler.post(new CamerasRefreshRunnable4(this));
                break;
            }
            case 131587:
            case 197635:
            case 197892: {
                VApplication.getInstance().mainHandler.post(new CamerasRefreshRunnable2(this));
                break;
            }
            case 197633:
            case 197634: {
                VApplication.getInstance().mainHandler.post(new CameraStateRunnable(this, arg));
                break;
            }
            case 262147: {
                VApplication.getInstance().mainHandler.post(new CamerasRefreshRunnable(this));
                break;
            }
            case 262149:
                postToMainThread(new CameraTextRefreshRunnable(this));
                break;
            case 263937: {
                VApplication.getInstance().mainHandler.post(new CamerasRefreshTask(this));
                break;
            }
            case 264193: {
                // Here the device is disconnected before the refresh is posted; for 264451 below
                // the post comes first, but both runnables run later on the main thread.
                SdkManager.getInstance().dataManager.disconnectDevice((Device) arg);
                VApplication.getInstance().mainHandler.post(new NotifyCamerasRunnable(this));
                break;
            }
            case 264451: {
                VApplication.getInstance().mainHandler.post(new CameraInfoRefreshRunnable(this));
                SdkManager.getInstance().dataManager.disconnectDevice((Device) arg);
                break;
            }
            case 265217:
            case 720898: {
                VApplication.getInstance().mainHandler.post(new CameraAdapterRefreshRunnable(this));
                break;
            }
            case 720897:
                postToMainThread(new CamerasRefreshRunnable3(this));
                break;
            case 1114148: {
                // These two codes post to the SDK's own handler, not the application's main
                // handler.
                SdkManager.getInstance().handler.post(new CameraPromptRunnable(this));
                break;
            }
            case 1114154: {
                SdkManager.getInstance().handler.post(new TrackReminderRunnable(this));
                break;
            }
            case 1184005:
                // Shows the toast directly instead of posting it.
                ToastUtil.showLong(R.string.heating_message);
                break;
            default:
                break;
        }
        return false;
    }

    /*****
     * 设置飞机连接状态提示信息
     *****/
    void updatePlaneStateHint(CameraViewHolder holder) {
        // The hint shows only when no repeater runs, and the state layout shows only while a
        // repeater runs and the state is not 2.
        holder.liveHintView.setVisibility(SdkManager.getInstance().planeManager.isRepeaterRunning() ? View.GONE : View.VISIBLE);
        if (!SdkManager.getInstance().planeManager.isRepeaterRunning()) {
            holder.planeStateLayout.setVisibility(View.GONE);
        } else if (SdkManager.getInstance().planeManager.planeInfo.planeState == 2) {
            holder.planeStateLayout.setVisibility(View.GONE);
        } else {
            holder.planeStateLayout.setVisibility(View.VISIBLE);
            // States -1, 1 and 3 set the spinner text; -1 hides the spinner and 1 and 3 show it.
            // Any other state keeps the layout visible with its previous text.
            switch (SdkManager.getInstance().planeManager.planeInfo.planeState) {
                case -1:
                    holder.spinnerText.setText(2131100074);
                    holder.spinner.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.spinnerText.setText(2131100072);
                    holder.spinner.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.planeStateLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.spinnerText.setText(2131100073);
                    holder.spinner.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public void onDeviceUpdated(Device device) {
        if (device != null) {
            // A null device is ignored; otherwise the handshake-stop task runs on the main thread.
            VApplication.getInstance().mainHandler.post(new ShakeHandsStopTask(this, device));
        }
    }

    public void onDeviceStopped(Device device) {
        // Turns handshaking back on before dropping the plane connection.
        ShakeHandsService.setHandshakeEnabled(true);
        SdkManager.getInstance().planeManager.disconnectDevice();
    }

    @Override
    public void onConfigSet(Device curDevice) {
        // When the configured device is the one playing, playback stops and playingDevice is
        // cleared, so a later resume will not replay it.
        if (playingDevice != null && curDevice != null && playingDevice.equals(curDevice)) {
            // 与当前播放设备相同，则停止播放
            if (player != null) {
                player.stop();
            }
            playingDevice = null;
        }
        // A null curDevice skips the auto-connect timer, as the check above allows it.
        if (curDevice != null && curDevice.isNeedAutoReConn && ProductCatalog.isNewModel(curDevice) && !ConnectDialogs.isConnecting()) {
            startConnTimer();
        }
        // Orientation is unlocked every time, and older models are also given a fixed orientation.
        mainActivity.setOrientationLocked(false);
        if (!ProductCatalog.isNewModel(curDevice)) {
            mainActivity.setOrientation(false, false);
        }
        onDeviceUpdated(curDevice);
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {
        // Showing the tab rebinds downloads, reloads the list and resumes playback when the
        // session is connected to the active device; hiding it stops the player.
        tabVisible = visible;
        liveReady = true;
        Logger.debug("CamerasFragment", "tabFragmentAppear");
        if (visible) {
            bindDownloadListener();
            reloadCameras();
            Device activeDevice = deviceManager.getConnectedDevice();
            if (sdkSession.isConnectedTo(activeDevice)) {
                onPlayerVisible();
            }
        }
        else {
            onPlayerHidden();
        }
    }

    public void reloadCameras() {
        // Invalidated before clearing so the list never draws against a half-rebuilt list.
        adapter.notifyDataSetInvalidated();
        boolean needCheckD = cameras.isEmpty();
        cameras.clear();
        cameras.addAll(deviceManager.getDevices());
        // currentCamera is re-picked only if the list was empty before the reload; otherwise the
        // previous choice is kept even if that device is gone.
        currentCamera = needCheckD ? (cameras.isEmpty() ? null : cameras.get(0)) : currentCamera;
        // Online flags are set without sorting; sorting happens on the next line.
        refreshCameraList(false);
        sortCameras(cameras);
        adapter.notifyDataSetChanged();
    }

    private void sortCameras(List<Device> cameras) {
        if (sortEnabled && cameras != null && !cameras.isEmpty()) {
            Collections.sort(cameras, new CameraComparator(this));
        }
    }

    public void refreshCameraList(boolean sort) {
        // Devices of type 2 keep their existing isOnLine. Other devices are online if connected,
        // or if their bssid appears in the latest Wi-Fi scan.
        adapter.notifyDataSetInvalidated();
        List<WifiNetwork> curwifiList = sdkSession.wifiHelper.getNetworks();
        for (Device device : cameras) {
            if (device.devType == 2) {
                continue;
            }
            device.isOnLine = false;
            if (device.isConnected) {
                device.isOnLine = true;
                continue;
            }
            for (WifiNetwork wifiNet : curwifiList) {
                // device.bssid may be null here, so it is checked first, as in autoConnectDev.
                if (device.bssid != null && device.bssid.equals(wifiNet.bssid)) {
                    device.isOnLine = true;
                    break;
                }
            }
        }
        if (sort) {
            sortCameras(cameras);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigClear(Device curDevice) {
        if (curDevice != null) {
            // Stops polling first, then starts the handshake task for the cleared device on the UI
            // thread.
            stopConnTimer();
            mainActivity.runOnUiThread(new ShakeHandsStartTask(this, curDevice));
        }
    }

    final void stopConnTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startConnTimer() {
        // Calling this again while the timer runs does nothing. The first poll runs at once and
        // then every 10000 ms, which is 10 s.
        if (timer == null) {
            CameraPollTimerTask timerTask = new CameraPollTimerTask(this);
            timer = new CancelableTimer("try_conn_dev_timer");
            timer.schedule(timerTask, 0, 10000);
            Logger.debug("CamerasFragment", "start enable timer to try conn plane task");
        }
    }

    protected void initPlayer() {
        player = PlayerFactory.createPlayer(null, mainActivity, 3);
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // All four refresh colours are the same resource, so the spinner shows a single colour.
        refreshLayout.setColorScheme(R.color.color4, R.color.color4, R.color.color4, R.color.color4);

        // 定制版显示参数设置提示，并禁用列表及下拉刷新
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            ((TextView) rootView.findViewById(R.id.empty_tipText)).setText(R.string.config_param_prompt);
            // Disables pull-to-refresh and taps, so the list only shows the prompt.
            refreshLayout.setEnabled(false);
            listView.setEnabled(false);
        }
    }

    private void bindDownloadListener() {
        // The forwarder is created once and reused, so every rebind installs the same object.
        if (albumListener != null) {
            downloadHandler.callback = albumListener;
        } else {
            albumListener = new CameraStateForwarder(this);
            downloadHandler.callback = albumListener;
        }
    }

    /**
     * These listener fields are set at construction, before onCreateView, and each holds this
     * fragment.
     */
    View.OnLongClickListener longClickListener = new CameraLongClickListener(this);

    View.OnClickListener clickListener = new CameraItemClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);
}
