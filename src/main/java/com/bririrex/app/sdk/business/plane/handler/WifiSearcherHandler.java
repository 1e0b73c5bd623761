package com.bririrex.app.sdk.business.plane.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneAnnotation;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 周期扫描周边 Wi-Fi，按信道生成雷达图上的标注
 */
public class WifiSearcherHandler {
    /** 扫描间隔 */
    private static final long SCAN_PERIOD = 5000;

    public Context context;
    public WifiManager wifiManager;
    public List<ScanResult> scanResults = new ArrayList<ScanResult>();
    public List<PlaneAnnotation> annotations = new ArrayList<PlaneAnnotation>();
    public List<PlaneAnnotation> lastAnnotations = new ArrayList<PlaneAnnotation>();
    public PlaneAnnotation selectedAnnotation;
    public PlaneCallback listener;

    /** 绘制参数：信道间距、纵向偏移、半径比例与基数、文字环比例、标注高度、视图高度 */
    public int spacing;
    public float offsetX;
    public float scaleFactor;
    public float baseOffset;
    public float ringScale;
    public int baseHeight;
    public int viewHeight;
    /** 纵向偏移，供视图绘制使用 */
    public float currentNetwork;
    public int[] colorPalette = new int[] { R.color.orange, R.color.orange_fa9852, R.color.red, R.color.org_dark,
            R.color.sport_color_762, R.color.story_merge_btn_first, R.color.story_merge_btn_more,
            R.color.tab_select_text, R.color.photo_sector_stroke_color, R.color.color4, R.color.gray };

    private WiFiScanReceiver receiver;
    private Timer timer;

    public WifiSearcherHandler(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 14 个信道加两侧余量平分屏幕宽度
        spacing = dm.widthPixels / 18;
        viewHeight = dm.heightPixels / 2;
        offsetX = viewHeight;
        currentNetwork = offsetX;
        scaleFactor = viewHeight;
        baseOffset = 10 * dm.density;
        ringScale = dm.density;
        baseHeight = (int) (12 * dm.scaledDensity);
    }

    /**
     * 注册扫描广播并开始周期扫描
     */
    public synchronized void startSearch() {
        if (receiver == null) {
            receiver = new WiFiScanReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        if (timer == null) {
            timer = new Timer("wifi-search");
            timer.schedule(new ScanTimerTask(this), 0, SCAN_PERIOD);
        }
    }

    public synchronized void stopSearch() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.error("WifiSearcherHandler", e);
            }
            receiver = null;
        }
    }

    public List<PlaneAnnotation> getScanResults() {
        return annotations;
    }

    /**
     * 信号强度分为 0~3 四级
     */
    public int calcSignal(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    /**
     * 频率(MHz)转信道号，2.4G 为 1~14，5G 按 5MHz 间隔
     */
    public int getChannel(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2412) / 5 + 1;
        }
        if (frequency >= 5000) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    /**
     * Builds one PlaneAnnotation per Wi-Fi scan result each time a scan broadcast arrives and reports
     * the list to the handler's listener.
     */
    static class WiFiScanReceiver extends BroadcastReceiver {

        final WifiSearcherHandler handler;

        protected WiFiScanReceiver(WifiSearcherHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The list is rebuilt from scratch on every scan, so entries from the previous scan never
            // linger here.
            handler.annotations.clear();

            handler.scanResults = handler.wifiManager.getScanResults();

            final WifiInfo connectInfo = handler.wifiManager.getConnectionInfo();
            // The platform reports the SSID wrapped in double quotes, so they are stripped before it
            // is compared with the raw scan SSIDs.
            String connectSsidStr = connectInfo != null ? connectInfo.getSSID().replace("\"", "").toString().trim()
                    : "";

            // Layout values grow with the channel, e.g. with spacing 10 on channel 6: x = 50, width =
            // 90, height = 70.
            for (int i = 0; i < handler.scanResults.size(); i++) {
                PlaneAnnotation annotation = new PlaneAnnotation();

                annotation.ssid = handler.scanResults.get(i).SSID;
                annotation.level = handler.scanResults.get(i).level;
                annotation.channel = handler.getChannel(handler.scanResults.get(i).frequency);
                annotation.signalLevel = handler.calcSignal(annotation.level);
                annotation.x = (annotation.channel - 1) * handler.spacing;
                annotation.y = (int) handler.offsetX;
                annotation.width = handler.spacing * 4 + (annotation.channel - 1) * handler.spacing;
                annotation.height = handler.spacing * 2 + (annotation.channel - 1) * handler.spacing;
                // Radius grows with signal weakness: level -60, scaleFactor 200 and baseOffset 20 give
                // 0.6 * 200 + 20 = 140.
                annotation.radius = (int) (Math.abs(annotation.level) / (float) 100 * handler.scaleFactor + handler.baseOffset);
                annotation.size = handler.baseHeight;

                annotation.textX = (int) (annotation.radius - 2 + (100 - Math.abs(annotation.level)) * handler.ringScale
                        * 0.5);
                annotation.textY = (int) (annotation.textX - 10 * handler.ringScale);

                // 14信道特殊处理
                if (annotation.channel == 14) {
                    annotation.x = (annotation.channel - 1) * handler.spacing;
                    annotation.y = (int) handler.offsetX;
                    // Channel 14 widens width and height by three extra spacings compared with the
                    // general formula.
                    annotation.width = handler.spacing * 4 + (annotation.channel + 2) * handler.spacing;
                    annotation.height = handler.spacing * 2 + (annotation.channel + 2) * handler.spacing;
                    annotation.radius = (int) (Math.abs(annotation.level) / (float) 100 * handler.scaleFactor + handler.baseOffset);
                }

                if (annotation.radius < handler.viewHeight / 5 * 3) {
                }

                // Random index 0..10, so colorPalette must hold at least 11 entries.
                int index = (int) (Math.random() * 11);
                annotation.color = handler.context.getResources().getColor(handler.colorPalette[index]);
                // An SSID seen in the previous scan keeps its earlier color so it does not flicker
                // between scans; if several match, the last one wins.
                for (PlaneAnnotation temp : handler.lastAnnotations) {
                    if (annotation.ssid.equals(temp.ssid)) {
                        annotation.color = temp.color;
                    }
                }

                // Only the network matching the current connection is marked selected; an empty
                // connected SSID matches only an empty scan SSID.
                if (connectSsidStr.equals(annotation.ssid.toString().trim())) {
                    annotation.selected = true;
                    handler.selectedAnnotation = annotation;
                } else {
                    annotation.selected = false;
                }
                handler.annotations.add(annotation);
            }

            // The snapshot is taken before the placeholder below is added, so the placeholder never
            // carries a color forward.
            handler.lastAnnotations.clear();
            handler.lastAnnotations.addAll(handler.annotations);

            if (handler.annotations.isEmpty()) {
                if (handler.listener != null) {
                    handler.listener.onError("wifi san error");
                }
                // A placeholder with level -200 is added after onError, so the list is never left
                // empty.
                PlaneAnnotation annotation = new PlaneAnnotation();
                annotation.level = -200;
                handler.annotations.add(annotation);
                Logger.debug("WifiSearcherHandler", "wifi san error");
            } else {
                if (handler.listener != null) {
                    handler.listener.onPlanesUpdated(handler.annotations);
                }
            }
            // The signal level goes to the connected plane only; scans also arrive with no plane.
            if (SdkManager.getInstance().planeManager.device != null && connectInfo != null) {
                SdkManager.getInstance().planeManager.device.track.signalLevel = handler.calcSignal(connectInfo.getRssi());
            }
            SdkManager.getInstance().planeManager.notifyMessage(1114132, null);
        }
    }
}
