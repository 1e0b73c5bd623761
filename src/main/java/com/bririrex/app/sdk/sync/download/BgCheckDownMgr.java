/*
 * Runs a background pass, started by a broadcast, that visits each bound device seen in the
 * current Wi-Fi scan, connects to it, and lets the download manager fetch pending files until
 * nothing is left, the pass is cancelled, or five minutes pass. onReceive first resolves the
 * shared BgProcessService and its Wi-Fi controller, then checks readiness before starting a
 * CheckThread. That thread calls checkDownloads, which hands a matched device to startTaskCheck,
 * and the connect callback then enters checkDownloadTask. The static cycleState is shared by all
 * of these and by cancelDownCheck: each new pass replaces it, markDone stops it, and the thread
 * marks it forced at the end so that a later broadcast may run.
 */
package com.bririrex.app.sdk.sync.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.sync.state.SyncFlags;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BgCheckDownMgr extends BroadcastReceiver {

    /**
     * Starts empty, so checkDownloads does nothing until canDownloadNow points it at
     * syncMgr.devices (the same list object, not a copy).
     */
    private List<Device> bindDevices = new ArrayList<Device>();

    private BgProcessService processService;

    /**
     * Wi-Fi controller taken from syncMgr by initBgService, used for scans and connections; null
     * until that succeeds.
     */
    WifiController device;

    /**
     * Begins forced and done, so the first broadcast passes the isForced check in canDownloadNow
     * and no pass counts as running.
     */
    static SyncFlags cycleState = new SyncFlags(true, true);

    /**
     * 取消下载检测
     */
    public static void cancelDownCheck(){
        // Marks whichever SyncFlags object is current; running loops see it at their next isDone
        // check.
        cycleState.markDone();
    }
    /**
     * Stops at the first cycle end, expiry, low battery or empty scan; each device's network list
     * is fetched again before it is checked.
     */
    final void checkDownloads(SyncFlags state) {
        if (state.isDone()) {
            return;
        }
        for (Device dev : bindDevices) {
            List<WifiNetwork> nets = device.wifiHelper.getScanResultList();

            if (processService.isLivePaused() || nets.isEmpty()  || state.isExpired() || state.isDone())
                break;

            for (WifiNetwork wr : nets) {
                // Only the first scan entry whose bssid matches starts a check, and that check
                // finishes before the next bound device is looked at.
                if (wr.bssid.equals(dev.bssid)) {
                    startTaskCheck(state, dev);
                    break;
                }
            }
        }
    }

    private void startTaskCheck(SyncFlags state, Device task) {
        if (state.isDone()) {
            return;
        }
        // The callback carries the flow into checkDownloadTask once the connection is reported
        // valid.
        device.connectDeviceSync(task, new DownloadCallback(this, state, task));
    }

    final void checkDownloadTask(SyncFlags state, Device task) {
        // Stays true when the device is already connected; otherwise connectDevice must return 0.
        boolean reqOK = true;
        if (!task.isConnected) {
             reqOK = processService.connectDevice(task, 1) == 0;
        }
        if (reqOK) {
            // Checked after the connect attempt, so a cancel or expiry during it skips the
            // download setup.
            if (state.isDone() || state.isExpired()) {
                Logger.info("BgCheckDownMgr", task.ssid + " check timeout or task is cancel.");
                return;
            }
            processService.downloadMgr.setDownloadSource(task);
            //如果还有数据要下载，4s再检测
            if (processService.downloadMgr.isDelayedDownloadPending() && processService.downloadMgr.canDownload()) {
                while (!state.isDone() && !state.isExpired()) {
                    DateUtils.sleepQuietly(4000);
                    if (!processService.downloadMgr.isDelayedDownloadPending() || !processService.downloadMgr.canDownload()) {
                        Logger.info("BgCheckDownMgr", "download is finish or stop no need download.");
                        break;
                    }
                }
                //暂停下载任务
                processService.downloadMgr.setAutoDownloadEnabled(false);
                processService.downloadMgr.stopDownload(true);
                processService.downloadMgr.stopDownload(false);
                Logger.info("BgCheckDownMgr", task.ssid + " check end, try check again.");
                // The re-check connects again if needed and either polls another round or takes
                // the else branch once nothing is pending; each round adds one call level.
                this.checkDownloadTask(state, task);
                return;
            } else {
                // Nothing left to fetch, so downloading is shut down in the same way but no
                // further check follows.
                processService.downloadMgr.setAutoDownloadEnabled(false);
                processService.downloadMgr.stopDownload(true);
                processService.downloadMgr.stopDownload(false);
            }
        }
    }

    /**
     * Sets processService and device for the rest of the class; returns true only when the
     * service, its syncMgr and the Wi-Fi controller are all present.
     */
    private boolean initBgService() {
        boolean isOK = false;
        processService = BgProcessService.getInstance();
        if (processService != null && processService.syncMgr != null) {
            device = (processService.syncMgr.wifiController);
            isOK = device != null;
        }
        return isOK;
    }

    /**
     * Conditions are checked in priority order and only the first failing one is logged; on the
     * way it also replaces bindDevices.
     */
    private boolean canDownloadNow() {
        boolean ok = false;
        if (processService.uiStateMgr.isPending()) {
            // 这句是优先级最高的条件，如果第一条满足了不需要再打印其它信息。
            Logger.info("BgCheckDownMgr", "ui process is connect device. no need check download on bg.");
        } else if (cycleState.isForced() && device.isWifiEnabled()) {
            if (!processService.isLivePaused() && processService.isNetworkReady()) {
                bindDevices = processService.syncMgr.devices;
                if (!bindDevices.isEmpty() && processService.syncMgr.settings.autoDownFileOnWifi) {
                    ok = true;
                } else {
                    Logger.info("BgCheckDownMgr", "bindDevList.isEmpty() " + bindDevices.isEmpty());
                }
            } else {
                Logger.info("BgCheckDownMgr", "isPatteryLow()  " + processService.isLivePaused());
            }
        } else {
            Logger.info("BgCheckDownMgr", "!task.isEnd() " + !cycleState.isForced());
        }
        return ok;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When init fails, only the service start is requested, and this broadcast starts no pass.
        if (!initBgService()) {
            Logger.warn("BgCheckDownMgr", "onReceive() init() fail");
            BgProcessService.startIfNeeded(context);
            return;
        }
        if (canDownloadNow()) {
            // A fresh SyncFlags is not forced, so later broadcasts fail canDownloadNow until
            // CheckThread marks it forced; its start time begins the five-minute window.
            cycleState = new SyncFlags();
            CheckThread syncThread = new CheckThread(this, "bg_auto_download_camera_file_thread");
            syncThread.start();
        }
    }
}
