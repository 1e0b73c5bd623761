/*
 * Runs as a sticky background service that schedules a repeating download-check alarm. It is
 * driven by two message types from NetworkManager and by UI-state broadcasts. onCreate builds the
 * managers, feeds NetworkManager the stored settings and devices, and subscribes to the messages
 * and broadcasts. onMessage, startTaskIfNeeded and cancelTask2 share taskIntent: it is non-null
 * only while an alarm is pending. StartTaskRunnable sets it and cancelTask2 clears it. When the
 * service is destroyed, it cancels its alarm and asks to be started again.
 */
package com.bririrex.app.sdk.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.album.db.AlbumDao;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.config.provider.VConfigProvider;
import com.bririrex.app.sdk.business.device.db.DeviceDao;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.RequestHandler;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.sync.download.BgCheckDownMgr;
import com.bririrex.app.sdk.sync.download.DownloadManager;
import com.bririrex.app.sdk.sync.msg.SyncMsgHandler;
import com.bririrex.app.sdk.sync.state.DownloadFlags;
import com.bririrex.app.sdk.utils.Logger;

import java.util.List;

/**
 * Background process that schedules periodic download checks while the screen is locked and the
 * battery is not low.
 */
public class BgProcessService extends Service implements MessageListener{
    public NetworkManager syncMgr;
    public DownloadManager downloadMgr;
    public VConfigProvider cacheMgr;
    public DeviceDao deviceMgr;
    public AlbumDao wifiMgr;
    public VVideoDao recordMgr;
    public VImageDao liveMgr;
    public DownloadFlags uiStateMgr;
    AlarmManager alarmManager;
    /**
     * Used as the "already scheduled" test in onMessage and in StartTaskRunnable; null means no
     * alarm is pending.
     */
    PendingIntent taskIntent;
    private RequestHandler requestHandler = new SyncMsgHandler();
    /**
     * Set in onCreate and read by StartTaskRunnable as the Context for its alarm intent; it stays
     * null until the service is created.
     */
    static BgProcessService  instance;

    Handler handler = new ServiceHandler(this);
    //当主进程ui有变化时发送广播通知后台进程
    private BroadcastReceiver uiReceiver = new UiStatusReceiver(this);


    public static BgProcessService getInstance() {
        return instance;
    }

    /**
     * Reloads the custom config first, so the rebootRequired check that follows sees the reloaded
     * config. The service is started only when that flag is true.
     */
    public static void startIfNeeded(Context context){
        GlobalConfig.loadCustomMakeConfig(context);
        Logger.info("BgProcessService", "need reboot bg process? "+SyncConfig.rebootRequired);
        if(SyncConfig.rebootRequired){
            //需要打开
            context.startService(new Intent(context, BgProcessService.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        GlobalConfig.loadCustomMakeConfig(this);
        SyncConfig.setStarted(true);

        // Clears any download check left from an earlier run before the managers are rebuilt.
        BgCheckDownMgr.cancelDownCheck();

        uiStateMgr = new DownloadFlags();
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Logger.logFilePrefix = "/vlog_sync_";
        Logger.tagPrefix = "[sync]";
        downloadMgr = new DownloadManager(this);
        syncMgr = new NetworkManager(this);
        syncMgr.onStart();
        cacheMgr = new VConfigProvider(this);
        deviceMgr = new DeviceDao(this);
        wifiMgr = new AlbumDao(this);
        recordMgr = new VVideoDao(this);
        liveMgr = new VImageDao(this);

        // loadConfig needs cacheMgr and the device list needs deviceMgr, so both must exist before
        // these calls.
        syncMgr.setSettings(loadConfig());
        syncMgr.setDeviceList(deviceMgr.queryAll(),true);
        // Subscribes to the two message types that onMessage handles; any other type falls through
        // the switch unhandled.
        syncMgr.addListener(131073, this);
        syncMgr.addListener(131074, this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vyou_action_name_ui_process_live");
        intentFilter.addAction("vyou_action_name_ui_process_connect_dev");
        intentFilter.addAction("vyou_action_name_ui_process_download");
        // Broadcasts with these three actions reach UiStatusReceiver, which records the UI state
        // in uiStateMgr.
        registerReceiver(uiReceiver, intentFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("BgProcessService", "BgProcess Destroy...");
        cancelTask2();
        // After the alarm is cancelled, the service asks to be restarted; this succeeds only when
        // rebootRequired is still true.
        startIfNeeded(this);
    }

    /**
     * Refreshes the settings, then schedules only when background download and auto-download on
     * Wi-Fi are both enabled, Wi-Fi is connected and the reloaded device list is non-empty. The
     * scheduling itself is posted to handler.
     */
    private void startTaskIfNeeded(){
        VConfig config = loadConfig();
        syncMgr.setSettings(config);
        if (config.bgDownload == true) {
            if(config.autoDownFileOnWifi == true ) {
                if(syncMgr.wifiController.wifiHelper.isWifiConnected()) {
                    syncMgr.setDeviceList(deviceMgr.queryAll(), true);
                    if(!syncMgr.devices.isEmpty()) {
                        handler.post(new StartTaskRunnable(this));
                    }
                }
            }
        }
    }

    /**
     * Cancels both the download check and the repeating alarm; clearing taskIntent lets
     * StartTaskRunnable schedule a new alarm later.
     */
    final void cancelTask2() {
        BgCheckDownMgr.cancelDownCheck();
        if ( taskIntent != null) {
            alarmManager.cancel(taskIntent);
            taskIntent = null;
        }

        Logger.info("BgProcessService", "cancelTask()");
    }

    /**
     * connect to device
     */
    public int connectDevice(Device dev, int invokeLevel) {
        dev.loginLevel = invokeLevel;
        // A faultNo of 0 means the login session succeeded. Any other value is returned unchanged
        // and leaves isConnected as it was.
        int resultCode = RemoteInvoker.invokeWith(dev, Command.DEV_LOGIN_SESSION_REQ, null, requestHandler).faultNo;
        if (resultCode != 0) {
            Logger.debug("BgProcessService", "get session failed.");
        } else {
            dev.isConnected = true;
            Logger.debug("BgProcessService", "connect to dev success.");
        }

        return resultCode;
    }

    /**
     * query events
     */
    public void queryEvents(Device device) {
        RemoteInvoker.invokeWith(device, Command.RES_EVENT_QUERY, null, requestHandler);
    }


    /**
     * Load the stored config, or a default one if none is stored
     */
    public VConfig loadConfig() {
        List<VConfig> wifis = cacheMgr.queryAll();
        // Only the first stored config is used; with two rows, the second is ignored.
        return !wifis.isEmpty() ? wifis.get(0) : new VConfig();
    }

    @Override
    public boolean onMessage(int type, Object object) {
        // Always returns false, whatever the message type.
        switch (type) {
            // Battery message: a low battery cancels scheduling; otherwise the task is started only
            // when none is pending and the screen is locked.
            case 131073:
                if (isLivePaused()) {
                    cancelTask2();
                    break;
                }
                // With the battery fine and an alarm already pending, nothing changes. With the
                // battery fine, no alarm and the screen locked, startTaskIfNeeded runs.
                if (taskIntent != null || !isNetworkReady()) {
                    break;
                }

                startTaskIfNeeded();

                break;
            // Screen message: when the screen is not locked, the scheduled task is cancelled.
            case 131074:
                if(isNetworkReady()) {
                    if (taskIntent != null || isLivePaused()) {
                        break;
                    }
                    startTaskIfNeeded();
                    break;
                }

                // Reached only when the screen is not locked. A locked screen with a pending task
                // or a low battery leaves scheduling as it is.
                cancelTask2();

                break;
        }
        return false;
    }

    /** True when the battery is low (background download must stop). */
    public boolean isLivePaused() {
        return syncMgr.locationManager.getBatteryState().isLowBattery();
    }

    /** True when the screen is off or locked (background download may run). */
    public boolean isNetworkReady() {
        return syncMgr.locationManager.getScreenState().isLocked();
    }
}
