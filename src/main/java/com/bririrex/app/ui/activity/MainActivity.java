/*
 * The main screen hosts four pager tabs (live or preview, album, music, mine or app settings)
 * behind a sliding tab strip, and swaps the strip between a bottom bar in portrait and a narrow
 * centered block in landscape. In onCreate it registers for several SDK message ids, and onMessage
 * turns those into tab-0 state changes, camera reloads, and dialogs. USB tethering messages start
 * or stop a one-second reconnect timer, the handshake service and the transport host. The
 * accelerometer, registered in onResume and released in onPause, locks orientation once the phone
 * is tilted upright on the first page with a playable device connected. Cover pictures are picked
 * through startAlbumIntent or startCameraIntent, pass through one shared temp file, and are saved
 * and dispatched in onActivityResult.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.config.NetConstants;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.i.status.CoverImageInfo;
import com.bririrex.app.sdk.network.wifi.StoragePathMgr;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.CommonUiUtils;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.CamerasFragment;
import com.bririrex.app.ui.fragment.MineFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.handlerview.UpgradeHandler;
import com.bririrex.app.ui.service.BatteryBroadCastReveiver;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.HomePagerSlidingTabStrip;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 主界面activity
 */
@SuppressLint("NewApi")
public class MainActivity extends AbsActionbarActivity implements SensorEventListener, MessageListener {

    /** 页面集合 **/

    private MyViewPager viewPager;

    /**
     * Created in onCreate with autoDismiss set. onMessage reuses it for the USB port warning and
     * dismisses it on unplug, and onDestroy dismisses it if it is still showing.
     */
    ConfirmDialog dialog;
    /**
     * Page 0 is cast to CamerasFragment in several places, and page 3 is checked for MineFragment
     * or SettingAppFramgent in shouldBlockBack, so page order matters.
     */
    MainPagerAdapter pagerAdapter;

    private ActionBar actionBar;
    private SpinnerAdapter spinnerAdapter;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private UpgradeHandler handlerView;
    private BatteryBroadCastReveiver batteryReceiver;

    /**
     * Indexed by pager position and filled in onCreate. onSdkStopped reads it with currentPage to
     * set the action bar title.
     */
    final String[] titles = new String[4];
    /**
     * Slot 0 receives connection-state codes through updateState and the device-search result
     * through onFragmentResult, so it must be set before those messages or results arrive.
     */
    AbsFragment[] fragments = new AbsFragment[4];
    /**
     * Drives isFirstPage and the add-device menu item. onSdkStopped refreshes it from the pager.
     */
    int currentPage = 0;
    /**
     * Timestamp in milliseconds of the back press that showed the exit toast. Starting at 0 means
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    public boolean hasDevices = false;
    /**
     * Set from the Boolean payload of message 786433 before MainUpdateRunnable is posted to the UI
     * thread.
     */
    public boolean connected = false;

    /**
     * True while the accelerometer listener is unregistered. onSensorChanged ignores any event
     * that arrives in that state.
     */
    private boolean sensorPaused = false;

    private final int defaultRetryCount = 20;
    int retryCount = 20;
    int repeatCount = 0;
    int maxRepeatCount = 30;

    public HomePagerSlidingTabStrip tabStrip;
    /**
     * Non-null exactly while the repeat-connect task is scheduled. startConnRepeatTask checks this
     * to avoid a second timer, and stopConnRepeatTask clears it.
     */
    private CancelableTimer connRepeatTimer;
    /**
     * Guards showPlaneConnecting, so the connecting dialog opens only while this flag is still
     * false.
     */
    boolean connectingPlane = false;
    /**
     * Only ever set to true, on the first focus gain. The USB-plugged branch of onMessage starts
     * the reconnect timer only after that.
     */
    private boolean windowFocused = false;

    /**
     * One file serves as the album crop output, the camera capture target and the crop output for
     * the camera path. Each new pick deletes it first.
     */
    private static final String faceImagePath = GlobalConfig.coverDir + "faceImage.jpg";
    /**
     * Stored by startAlbumIntent or startCameraIntent and read in onActivityResult for the crop
     * size, the format and the destination path.
     */
    private CoverImageInfo imageParams;

    /**
     * Returns null when the URI cannot be opened (the error is logged) or when BitmapFactory
     * cannot decode the stream. Callers check for null before saving.
     */
    private Bitmap loadBitmapFromUri(Uri imageUri){
        Bitmap bitmap = null;
        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(imageStream);
        } catch (FileNotFoundException e) {
            Logger.error("MainActivity",e);
        }finally {
            // Runs on both the success and the failure path, so the stream is released even when
            // decoding throws.
            IoUtils.close(imageStream);
        }
        return bitmap;
    }

    /**
     * Lays out the tab strip and pager for an orientation constant; any other value leaves the
     * layout untouched. Called from onCreate, onResume and onConfigurationChanged.
     */
    private void applyOrientationFromConfig(int ori) {
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // On a large screen the pad dimension replaces the phone one. The same height is then
            // used both for the strip and for the pager's bottom margin.
            int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
            if (UiUtils.isLargeScreen(this)) {
                tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height_pad);
            }
            RelativeLayout.LayoutParams tabMainStripLp = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
            tabMainStripLp.width = getResources().getDimensionPixelSize(R.dimen.tab_vertical_width);
            tabMainStripLp.height = tabHeight;
            // RelativeLayout treats -1 as TRUE, so this centers the strip horizontally.
            tabMainStripLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            tabStrip.setLayoutParams(tabMainStripLp);

            RelativeLayout.LayoutParams viewPagerLp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // Reserves room equal to the strip height so the pages are not drawn under the strip.
            viewPagerLp.bottomMargin = tabHeight;
            viewPager.setLayoutParams(viewPagerLp);

            // 横屏时不可切换
            setPagingEnabled(false);

        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {

            RelativeLayout.LayoutParams tabMainStripLp = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
            tabMainStripLp.height = getResources().getDimensionPixelSize(R.dimen.tab_horizontal_height);
            tabMainStripLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            tabStrip.setLayoutParams(tabMainStripLp);

            RelativeLayout.LayoutParams viewPagerLp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // Uses the same horizontal tab height as the strip above, so the pager ends exactly
            // where the strip begins.
            viewPagerLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_horizontal_height);
           
            viewPager.setLayoutParams(viewPagerLp);

            // 竖屏时可切换
            setPagingEnabled(true);
        }
    }
    
    /**
     * Sends the system crop action on the file at tempUri and writes the result back to the same
     * URI at a 2:1 aspect and the requested pixel size. The result returns as request code 4.
     */
    private void startCropIntent(Uri tempUri, int width, int height, int format) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("output", tempUri);
        intent.putExtra("return-data", false);
        // Format 0 selects JPEG; every other value selects PNG.
        if (format == 0) {
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } else {
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        }
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 4);
    }

    /**
     * An illegal device only shows a tip. In USB share mode, the settings screen opens only when
     * tethering is enabled, and otherwise a toast is shown. Outside that mode, selection goes
     * through the connect dialog with MainDeviceSelectListener.
     */
    private void handleDeviceSelected(Device device) {
        if (!device.isLegal) {
            ToastUtil.showLong(R.string.music_unformatted_tip);
            return;
        }
        if (SdkManager.getInstance().planeManager.planeInfo.isUsbShare) {
            if (SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled) {
                Intent i = new Intent(getSafeContext(), DeviceSettingActivity.class);
                // When devApiType is 1, NvtDevSettingActivity replaces the default
                // DeviceSettingActivity; the extras are the same for both.
                if(device.devApiType == 1){
                    i = new Intent(getSafeContext(), NvtDevSettingActivity.class);
                }
                i.putExtra("extra_uuid", device.devUuid);
                i.putExtra("extra_bssid", device.bssid);
                Logger.debug("MainActivity", "intoSettingView ," + "device uuid : " + device.devUuid + "  bssid:" + device.bssid);
                // CLEAR_TOP brings back an existing settings instance in the task and finishes
                // whatever is stacked above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                ToastUtil.showLong(R.string.usbnet_not_open);
            }
            return;
        }
        ConnectDialogs.connectDeviceResetLogin(this, device, new MainDeviceSelectListener(this, device), true);
    }

    /**
     * Registers or unregisters the accelerometer and then applies the orientation lock. For the
     * Custom_NE product type, setOrientation always gets (false, true) whatever the lock argument
     * is.
     */
    void setSensorListening(boolean listen,boolean isOrientationLocked) {
        if (listen) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        } else {
            sensorManager.unregisterListener(this, accelerometer);
        }
        Logger.debug("MainActivity", "onSensorChanged: registerListener:" + listen);
        // Set after the register or unregister call, so events already queued are dropped by
        // onSensorChanged once listening is turned off.
        sensorPaused = !listen;
        setOrientationLocked(isOrientationLocked);
        if (GlobalConfig.productType.equals(ProductType.Custom_NE)) {
            setOrientation(false, true);
        } else {
            setOrientation(isOrientationLocked, isOrientationLocked);
        }
        
    }

    /**
     * Depends on tabStrip, actionBar and spinnerAdapter, so onCreate calls it only after all three
     * are assigned.
     */
    private void initListeners() {
        tabStrip.setOnPageChangeListener(new MainPageChangeListener(this));
        actionBar.setListNavigationCallbacks(spinnerAdapter, new MainNavigationListener(this));
    }

    /**
     * 显示无人机正在连接的提示框（只显示一次）
     */
    final void showPlaneConnecting() {
        Logger.info("MainActivity", "isConingPlane=" + connectingPlane);
        if (!connectingPlane) {
            connectingPlane = true;
            // The flag is set before the dialog opens, so a second call made while the dialog is
            // up does nothing.
            ConnectDialogs.connectPlaneByRepeat(this, new MainConfirmListener(this));
        }
    }

    final void repeatConnect() {
        Logger.info("MainActivity", "=================================doConnRepeat");
        // The task runs on the SDK manager's handler, not directly on the caller's thread.
        SdkManager.getInstance().handler.post(new InitRepeatTask(this));
    }

    /**
     * startConnRepeatTask:无人机反复连接定时启动 <br/>
     */
    private void startConnRepeatTask() {
        // 开始
        if (connRepeatTimer != null) {
            // A timer already exists, so returning here keeps a second task from being scheduled
            // alongside it.
            Logger.debug("MainActivity", "startConnRepeatTask  taskTimer != null");
            return;
        }
        Logger.info("MainActivity", "startConnRepeatTask start");
        ConnRepeatTimerTask ct = new ConnRepeatTimerTask(this);
        connRepeatTimer = new CancelableTimer("try_conn_repeat_timer");
        // Zero delay and a 1000 ms period: the task runs at once and then every second until
        // stopConnRepeatTask cancels it.
        connRepeatTimer.schedule(ct, 0, 1 * 1000);
    }

    /**
     * stopConnRepeatTask:无人机反复连接定时关闭. <br/>
     * 
     */
    private void stopConnRepeatTask() {
        Logger.info("MainActivity", "stopConnRepeatTask");
        if (connRepeatTimer != null) {
            connRepeatTimer.cancel();
            // Clearing the field lets the next startConnRepeatTask create a new timer.
            connRepeatTimer = null;
        }
    }

    @Override
    public void onDataChanged(int action, Object object) {
        super.onDataChanged(action, object);
        Device de;
        switch (action) {
        case android.R.id.checkbox:// 切换设备
            if (object != null) {
                de = (Device) object;
                if (de != null) {
                    if (de.isConnected) {
                        if (DeviceChecker.isPlayable(de)) {
                            Logger.debug("MainActivity", "intoPlayView ," + "device uuid : " + de.devUuid + "  bssid:" + de.bssid);
                            Intent i;
                            // New-model devices get PlaneLivePlayerActivity; all others get
                            // LivePlayerActivity, with the same extras.
                            if (ProductCatalog.isNewModel(de)) {
                                i = new Intent(getSafeContext(), PlaneLivePlayerActivity.class);
                            } else {
                                i = new Intent(getSafeContext(), LivePlayerActivity.class);
                            }

                            i.putExtra("extra_uuid", de.devUuid);
                            i.putExtra("extra_bssid", de.bssid);
                            // SINGLE_TOP reuses the player when it is already on top, so repeated
                            // rotations do not stack copies.
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                        }
                    }
                }
            }
            break;
        case android.R.id.content:// 切换设备
            if (object != null) {
                handleDeviceSelected((Device) object);
            }
            break;
        }
    }
    
    /**
     * An invalid params is only logged, and execution continues. Null params are logged and the
     * method returns without launching. Result code 1 is handled in onActivityResult.
     */
    public void startAlbumIntent(CoverImageInfo params){
        if (params == null || !params.isValid()) {
            Logger.info("MainActivity", "startAlbumIntent params error: " + params);
            if (params == null) {
                return;
            }
        }
        // Without mounted storage the temp file cannot be written, so the pick stops after a toast
        // and imageParams keeps its old value.
        if(!StoragePathMgr.isSdCardMounted()){
            ToastUtil.showLong(R.string.storage_path_sdcard_not_mounted_tip);
            return;
        }
        imageParams = params;
        // Removing the previous file means a pick that writes nothing leaves no stale image for
        // onActivityResult to load; loadBitmapFromUri then returns null.
        FileUtils.deleteFile(faceImagePath);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", params.imageWidth);
            intent.putExtra("outputY", params.imageHeight);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            // The crop output goes to faceImagePath, and request code 1 in onActivityResult reads
            // it back from there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(faceImagePath)));
            if (params.format == 0) {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            } else {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            }
            startActivityForResult(intent, 1);
    }
    
    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }
    
    /**
     * Uses the same parameter and storage checks as startAlbumIntent. The camera writes the full
     * photo to faceImagePath, request code 3 then chains to the crop, and request code 4 reads the
     * cropped file back.
     */
    public void startCameraIntent(CoverImageInfo params){
        if (params == null || !params.isValid()) {
            Logger.info("MainActivity", "startCameraIntent params error: " + params);
            if (params == null) {
                return;
            }
        }
        if(!StoragePathMgr.isSdCardMounted()){
            ToastUtil.showLong(R.string.storage_path_sdcard_not_mounted_tip);
            return;
        }
        imageParams = params;
        FileUtils.deleteFile(faceImagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(faceImagePath)));
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onMessage(int id, Object obj) {

        switch (id) {
        case 786433:
            connected = (Boolean) obj;
            runOnUiThread(new MainUpdateRunnable(this));
            break;

        case 459009:
            runOnUiThread(new MainRefreshRunnable(this));
            break;
        case 1114119:
            // Acts only in USB share mode: it resets errorCode to -1. If the connected device is a
            // PlaneDevice while the handshake is not enabled, it stops ShakeHandsService, and once
            // the track is connected it reloads page 0 and sets its state to 1.
            if (SdkManager.getInstance().planeManager.planeInfo.isUsbShare) {
                SdkManager.getInstance().planeManager.errorCode = -1;
                if (SdkManager.getInstance().dataManager.isConnected() && SdkManager.getInstance().dataManager.getConnectedDevice() instanceof PlaneDevice && !ShakeHandsService.handshakeEnabled) {
                    stopService(new Intent(this, ShakeHandsService.class));
                    ShakeHandsService.setHandshakeEnabled(false);

                    if (((PlaneDevice) SdkManager.getInstance().dataManager.getConnectedDevice()).track.connected) {
                        // 连上后连接指示灯变绿
                        if (pagerAdapter.getItem(0) != null) {
                            ((CamerasFragment) pagerAdapter.getItem(0)).reloadCameras();

                            ((CamerasFragment) pagerAdapter.getItem(0)).onDeviceUpdated(SdkManager.getInstance().dataManager.getConnectedDevice());
                            fragments[0].updateState(1);
                        }
                    }
                }
            }
            break;
        case 1179905:// USB网络插拔状态
            Logger.info("MainActivity","MSG_USB_INT_OUT_STATE = " + (Boolean)obj);
            SdkManager.getInstance().planeManager.errorCode = -1;
            // When tethering is supported, isUsbShare follows the payload. Otherwise share is
            // forced off, the port tip dialog shows if nothing is connected, and the break skips
            // the plug and unplug handling below.
            if (CommonUiUtils.isTetheringSupported(this)) {
                SdkManager.getInstance().planeManager.planeInfo.isUsbShare = (Boolean) obj;
            } else {
                SdkManager.getInstance().planeManager.planeInfo.isUsbShare = false;
                if (dialog != null&&SdkManager.getInstance().bizManager!=null&&!SdkManager.getInstance().dataManager.isConnected()) {
                    SdkManager.getInstance().planeManager.planeInfo.isUsbShare = false;
                    SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled = false;
                    dialog.setContent(getString(R.string.port_checked_tip));
                    dialog.setOnConfirmListener(new MainDismissClickListener(this));
                    dialog.show();
                }
                break;
            }
            // Plugged in: the reconnect timer starts only after the window has gained focus. If
            // tethering is not active yet, page 0 is refreshed, the transport moves to the literal
            // host below, and the tether settings screen opens.
            if (SdkManager.getInstance().planeManager.planeInfo.isUsbShare) {
                if (windowFocused) {
                    startConnRepeatTask();
                    if (!SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled) {
                        fragments[0].updateState(1);
                        SdkManager.getInstance().bizManager.onConfigSet(SdkManager.getInstance().dataManager.getConnectedDevice());
                        
                        ((CamerasFragment) pagerAdapter.getItem(0)).reloadCameras();
                        
                        ConnectDialogs.switchTransport("192.168.42.200");
                        ToastUtil.showShort(R.string.usbnet_not_open);
                        CommonUiUtils.openTetherSettings(this, true);
                    }
                }
            } else {
                // Unplugged: this tears down in order. It disconnects the plane, stops the timer
                // and the handshake service, moves the transport back to NetConstants.deviceHost,
                // and stops page 0's player.
                dialog.dismiss();
                SdkManager.getInstance().planeManager.disconnectDevice();
                fragments[0].updateState(1);
                stopConnRepeatTask();
                stopService(new Intent(this, ShakeHandsService.class));
                ShakeHandsService.setHandshakeEnabled(false);
                SdkManager.getInstance().bizManager.onConfigSet(SdkManager.getInstance().dataManager.getConnectedDevice());
                ((CamerasFragment) pagerAdapter.getItem(0)).reloadCameras();
                
                ConnectDialogs.switchTransport(NetConstants.deviceHost);
                ((CamerasFragment) pagerAdapter.getItem(0)).stopPlayer();
            }
            break;
        case 1179907:
            // errorCode 96 or ret 1 maps to state 3, ret 2 maps to -1, and ret 3 maps to 1; any
            // other ret changes nothing. Example: errorCode 96 with ret 2 still gives 3, because
            // the first test wins.
            Logger.info("MainActivity","MSG_REPEATE_PALNE_UP_ERROR_CODE = " + (Integer)obj);
            int ret = (Integer) obj;
            if (SdkManager.getInstance().planeManager.errorCode == 96 || ret == 1) {
                fragments[0].updateState(3);
            } else if (ret == 2) {
                fragments[0].updateState(-1);
            } else if (ret == 3) {
                fragments[0].updateState(1);
            }
            break;
        case 1179908:
            // Only errorCode 96 has an effect here; it sets page 0 to state 3.
            if (SdkManager.getInstance().planeManager.errorCode == 96) {
                fragments[0].updateState(3);
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onSdkStopped() {
        super.onSdkStopped();
        supportInvalidateOptionsMenu();
        currentPage = viewPager.getCurrentItem();
        if (currentPage == 1) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        actionBar.setTitle(titles[currentPage]);
    }

    /**
     * 是否能左右拖拽
     * 
     * @param enabled
     *            true or false
     */
    public void setPagingEnabled(boolean enabled) {
        viewPager.setScrollEenable(enabled);
    }

    /**
     * 拦截返回事件
     * 
     * @return true如果拦截此事件
     */
    public boolean shouldBlockBack() {
        // Only page 3 is consulted. A MineFragment or SettingAppFramgent whose back handler
        // returns false makes this return true, which means the back event is consumed.
        Fragment fragment = pagerAdapter.getItem(3);
        if (fragment instanceof MineFragment) {
            if (!((MineFragment) fragment).onBackPressed(true)) {
                return true;
            }
        } else if (fragment instanceof SettingAppFramgent) {
            if (!((SettingAppFramgent) fragment).handleBack(true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前界面是否处于首页
     * 
     * @return true or false
     */
    public boolean isFirstPage() {
        return currentPage == 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != 0){
            switch (requestCode){
                case 1:
                    Bitmap croppedImage = loadBitmapFromUri(Uri.fromFile(new File(faceImagePath)));
                    if(croppedImage!=null){
                        // A successful save dispatches message 131330 with imageParams. The bitmap
                        // is recycled whether or not the save succeeds.
                        if(FileUtils.saveBitmap(croppedImage,imageParams.format, imageParams.imagePath)){
                            sdkModule.dispatchMessage(131330, imageParams);
                        }
                        croppedImage.recycle();
                    }
                    break;
                case 2:
                    if(data != null){
                        // This path reads the image from the "data" extra instead of the temp
                        // file.
                        Bitmap image = data.getParcelableExtra("data");
                        if(image!=null){
                            if(FileUtils.saveBitmap(image,imageParams.format, imageParams.imagePath)){
                                sdkModule.dispatchMessage(131330, imageParams);
                            }
                            image.recycle();
                        }
                    }
                    break;
                case 3:
                    // The camera photo at faceImagePath is passed to the crop step with the stored
                    // size and format; the crop result then comes back as request code 4.
                    startCropIntent(Uri.fromFile(new File(faceImagePath)), imageParams.imageWidth, imageParams.imageHeight,imageParams.format);
                    break;
                case 4:
                    croppedImage = loadBitmapFromUri(Uri.fromFile(new File(faceImagePath)));
                    if(croppedImage!=null){
                        if(FileUtils.saveBitmap(croppedImage,imageParams.format, imageParams.imagePath)){
                            sdkModule.dispatchMessage(131330, imageParams);
                        }
                        croppedImage.recycle();
                    }
                    break;
                case 6:// DeviceSearchActivity返回的结果
                    // Request code 6 comes from the add-device menu item's DeviceSearchActivity.
                    fragments[0].onFragmentResult(data);
                    break;
                default:break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 先由子页面处理
        if (shouldBlockBack()) {
            return;
        }
        // Double-press exit. A press at 10000 ms shows the toast and records 10000. A press at
        // 11500 ms (1500 ms later, within the 2000 ms window) stops page 0's player and
        // backgrounds the app. A press at 12500 ms would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showLong(R.string.main_exit_agin_tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Fragment f = pagerAdapter.getItem(0);
            if(f != null && f instanceof CamerasFragment)
                ((CamerasFragment)f).stopPlayer();
            // The task is moved to the background rather than finished, so the activity and its
            // SDK listeners stay alive.
            moveTaskToBack(true);
            Logger.debug("MainActivity", "switched app to background.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Rotating to landscape replays the checkbox action with the connected device, so a
            // playable device goes straight to the player. A null device is skipped by the null
            // check in onDataChanged.
            if (GlobalConfig.productType != ProductType.Custom_NE)
                onDataChanged(android.R.id.checkbox, SdkManager.getInstance().dataManager.getConnectedDevice());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            
        }

        applyOrientationFromConfig(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base class's initialized flag is false, the activity finishes before any view or
        // listener is set up.
        super.onCreate(savedInstanceState);

        if (!initialized) {
            finish();
            return;
        }

        setOrientationLocked(false);
        if (GlobalConfig.productType != ProductType.Custom_NE) {
            setOrientation(false, false);
        }
        setContentView(R.layout.lay_main);

        // 配置标题文字
        titles[0] = getString(R.string.menu_strip_live);
        // Indices follow pager positions: 0 live, 1 album, 2 music, 3 mine. Custom_NE overrides
        // slots 0 and 3.
        titles[2] = getString(R.string.menu_strip_music);
        titles[1] = getString(R.string.menu_strip_album);
        titles[3] = getString(R.string.menu_strip_mine);
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            titles[3] = getString(R.string.nvt_setting_app_tabname);
            titles[0] = getString(R.string.menu_strip_preview);
        }

        handlerView = new UpgradeHandler(this, null);

        // 初始化ViewPager
        viewPager = (MyViewPager) findViewById(R.id.main_mypager);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every page attached while any one of them is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // Converts 1 dp to pixels; on a density of 2.0 this gives 2 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip = (HomePagerSlidingTabStrip) findViewById(R.id.main_tabs);
        tabStrip.setActivity(this);
        tabStrip.setViewPager(viewPager);

        // 初始化actionbar
        actionBar = getSupportActionBar();
        spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.spinner_array, android.R.layout.simple_spinner_dropdown_item);

        // 配置ActionBar展示模式
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // 初始化监听事件
        initListeners();

        // 下载消息
        SdkManager.getInstance().downloadManager.addListener(459009, this);
        // 注册侦听
        SdkManager.getInstance().userManager.addListener(786433, this);
        // Each id registered here is handled in onMessage, and onDestroy removes this listener
        // from the same managers.
        SdkManager.getInstance().planeManager.addListener(1179905, this);
        SdkManager.getInstance().planeManager.addListener(1179908, this);
        SdkManager.getInstance().planeManager.addListener(1179907, this);
        SdkManager.getInstance().planeManager.addListener(1114119, this);

        // 重力传感器初始化
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Applies the initial layout from the current screen shape, because onConfigurationChanged
        // fires only on later changes.
        if (isLandscapeScreen()) {
            applyOrientationFromConfig(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            applyOrientationFromConfig(Configuration.ORIENTATION_PORTRAIT);
        }

        // 注册监听
        batteryReceiver = new BatteryBroadCastReveiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Logger.error("MainActivity", "=====================main oncreat");
        SdkManager.getInstance().planeManager.startRepeater();
        
        // Created last, so any message handled before this point sees a null dialog.
        dialog = DialogFactory.createConfirmDialog(this);
        dialog.autoDismiss = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener from each SDK manager that is present, disconnects the plane,
        // releases the upgrade handler and battery receiver, dismisses a visible dialog, and
        // cancels the reconnect timer.
        super.onDestroy();
        if (SdkManager.getInstance().downloadManager != null) {
            SdkManager.getInstance().downloadManager.removeListener(this);
        }

        if (SdkManager.getInstance().userManager != null) {
            SdkManager.getInstance().userManager.removeListener(this);
        }

        if (SdkManager.getInstance().planeManager != null) {
            // The plane manager is stopped before this listener unregisters, which mirrors startRepeater()
            // in onCreate.
            SdkManager.getInstance().planeManager.disconnectDevice();
            SdkManager.getInstance().planeManager.removeListener(this);
        }
        if (handlerView != null) {
            handlerView.onDestroy();
        }

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        stopConnRepeatTask();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean res = true;
        switch (item.getItemId()) {
        case R.id.mainmenu_item_adddev:
            if(SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
                if(!SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled){
                    CommonUiUtils.openTetherSettings(MainActivity.this, true);
                }else{
                    startActivityForResult(new Intent(this, DeviceSearchActivity.class), 6);
                }
            }else{
                startActivityForResult(new Intent(this, DeviceSearchActivity.class), 6);
            }
            break;
        case android.R.id.home:/* 屏蔽自带的返回键功能 */
            if (shouldBlockBack()) {
                return res;
            }
            break;
        default:
            break;
        }
        // Reached for add-device, for an unblocked Home, and for every other item.
        res = super.onOptionsItemSelected(item);
        return res;
    }

    @Override
    protected void onPause() {
        // Stops the accelerometer and clears the orientation lock before pausing the upgrade
        // handler; onResume reverses both.
        super.onPause();
        setSensorListening(false,false);
        handlerView.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The add-device item shows only on page 0, so the menu must be invalidated after
        // currentPage changes.
        menu.findItem(R.id.mainmenu_item_adddev).setVisible(currentPage == 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Refreshes device checks, restarts sensor listening and re-applies the layout for the
        // current screen shape before the per-resume checks below.
        super.onResume();

        DeviceChecker.instance.refresh();
            setSensorListening(true,false);
        handlerView.onResume();
        if (isLandscapeScreen()) {
            applyOrientationFromConfig(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            applyOrientationFromConfig(Configuration.ORIENTATION_PORTRAIT);
        }
        // For DDPai, the first resume computes hasDevices from whether the update list of
        // downloadManager is non-empty. firstResume is static, so this runs once per process,
        // not once per activity instance.
        if (firstResume) {
            if (GlobalConfig.productType == ProductType.DDPai) {
                firstResume = false;
                hasDevices = !SdkManager.getInstance().downloadManager.updateInfoList.isEmpty();
                tabStrip.refreshTabs();
            }
        }
        
        // Outside USB share mode, the first known device is pointed back at
        // NetConstants.deviceHost.
        if (SdkManager.getInstance().dataManager.getDevices().size() > 0 && !SdkManager.getInstance().planeManager.planeInfo.isUsbShare) {
            SdkManager.getInstance().dataManager.getDevices().get(0).setIpAddress(NetConstants.deviceHost);
        }
        
        // While charging on a device that supports tethering, the tethering state is recorded and
        // message 1179905 is dispatched with true. Through the listener registered in onCreate,
        // that runs the plugged-in branch of onMessage.
        if(CommonUiUtils.isCharging(this) && CommonUiUtils.isTetheringSupported(this)){
            SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled = CommonUiUtils.isTetheringActive(this);
            SdkManager.getInstance().planeManager.dispatchMessage(1179905, true);
        }

    }

    public static boolean firstResume = true;

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (!sensorPaused) {
            // 当前界面不在首页 停止重力感应
            if (!isFirstPage()) {
                setSensorListening(false,false);
                return;
            } else {
                if (event.values[SensorManager.DATA_Y] > 8) {
                    Device d = SdkManager.getInstance().dataManager.getConnectedDevice();
                    if (d != null) {
                        if (d.isConnected && DeviceChecker.isPlayable(d)) {
                            setSensorListening(false,true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only gaining focus is recorded; losing focus leaves windowFocused as it was.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            windowFocused = hasFocus;
        }
    }
}
