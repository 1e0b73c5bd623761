package com.bririrex.app.sdk.business.plane.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneAnnotation;
import com.bririrex.app.sdk.utils.Logger;

/**
 * Builds one PlaneAnnotation per Wi-Fi scan result each time a scan broadcast arrives and reports
 * the list to the handler's listener.
 */
public class WifiSearcherHandler$WiFiScanReceiver extends BroadcastReceiver {

    final WifiSearcherHandler handler;

    protected WifiSearcherHandler$WiFiScanReceiver(WifiSearcherHandler handler) {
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
                handler.listener.onScanFailed("wifi san error");
            }
            // A placeholder with level -200 is added after onScanFailed, so the list is never left
            // empty.
            PlaneAnnotation annotation = new PlaneAnnotation();
            annotation.level = -200;
            handler.annotations.add(annotation);
            Logger.debug("WifiSearcherHandler", "wifi san error");
        } else {
            if (handler.listener != null) {
                handler.listener.onScanResult(handler.annotations);
            }
        }
        // connectInfo is dereferenced here without the null check used above.
        SdkManager.getInstance().planeManager.device.track.signalLevel = handler.calcSignal(connectInfo.getRssi());
        SdkManager.getInstance().planeManager.notifyMessage(1114132, (Object) null);
    }
}
