/*
 * Tracks USB tethering from tether-state broadcasts. When any active interface name contains
 * "rndis", it sets the plane info's isUsbShare to true if tethering is supported, and clears both
 * usbShareEnabled and isUsbShare if it is not. When no name matches, it clears isUsbShare.
 */
package com.bririrex.app.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.CommonUiUtils;

import java.util.ArrayList;

public class TetherBroadCastReveiver extends BroadcastReceiver {
    String tetherStateAction = "android.net.conn.TETHER_STATE_CHANGED";
    String rndisKey="rndis";
    String wlanKey="wlan";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(tetherStateAction.equals(intent.getAction())){
            boolean rndisIsTether=false;
            ArrayList<String> arrayList= intent.getStringArrayListExtra("activeArray");
            // A substring match is used, so any interface name containing "rndis" counts and one
            // match is enough.
            for (String string : arrayList) {
                if(string.contains(rndisKey)){
                    rndisIsTether=true;
                }
            }
            if(rndisIsTether){
                // The two branches are guarded differently: this one needs a ready SDK and plane
                // info, while the clearing branch needs only a plane manager and plane info.
                if (SdkManager.getInstance().isReady() &&SdkManager.getInstance().planeManager.planeInfo!=null) {
                    if (!CommonUiUtils.isTetheringSupported(context)) {
                        SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled =false;
                        SdkManager.getInstance().planeManager.planeInfo.isUsbShare=false;
                    }else {
                        SdkManager.getInstance().planeManager.planeInfo.isUsbShare=true;
                    }
                }
            }else{
                if (SdkManager.getInstance().planeManager!=null&&SdkManager.getInstance().planeManager.planeInfo!=null) {
                    SdkManager.getInstance().planeManager.planeInfo.isUsbShare=false;
                }
            }
        }

    }
}
