/*
 * Connects the phone to a device's own Wi-Fi hotspot on a background thread and reports the
 * outcome through the controller's manager. doInBackground returns 0 at once if the phone is
 * already on that SSID. Otherwise it turns Wi-Fi on, checks up to 10 times at 1 s intervals for
 * the radio to come up, asks the helper to join the hotspot, and then polls every 300 ms for about
 * 20 s. A result of 1 is dispatched from the worker thread. onPostExecute clears
 * controller.connectTask, dispatches success only for 0, and stays silent for -1 (interrupted).
 */
package com.bririrex.app.sdk.network.wifi;

import android.os.AsyncTask;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;

/**
 * wifi 连接异步任务
 */
class AppWifiConnectTask extends AsyncTask<Object, Boolean, Integer> {

    final WifiController controller;
    final Device ap;

    AppWifiConnectTask(WifiController c, Device a) {
        this.controller = c;
        this.ap = a;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        // Result codes are 0 for connected, 1 for timeout or any exception, and -1 when the thread
        // was interrupted.
        Integer errCode = 0;
        try {
            String ssid = ap.ssid;// 摄像机的SSID
            String password = ap.wifiPwd;// 摄像机WiFi的热点密码


            //是否已经连接
            boolean connected = controller.wifiHelper.isConnectedTo(ap.ssid);
            if(connected){
                errCode = 0;
                return errCode;
            }

            if (controller.wifiHelper.isConnectedTo(ssid)) {
                return 0;
            }
            controller.wifiHelper.enableWifi();

            //等待wifi模块打开，打开后连接APP WiFi
            int retryTime = 0;
            // The counter is raised before the check, so at most 10 checks run with up to 10
            // one-second sleeps. If the radio never turns on, connect is never called, but the
            // wait loop below still runs until it times out.
            do {
                retryTime++;
                //最多检查10次
                if (retryTime > 10) {
                    break;
                }
                if (controller.wifiManager.isWifiEnabled()) {//wifi模块打开
                    controller.wifiHelper.connect(ssid, password, 3);
                    break;
                }else{
                    Thread.sleep(1000);//休息1s，再去检查Wifi状态
                    Logger.debug("NetWorkMrg", "wait wifi enable: "+retryTime);
                }
            } while (true);

            //等待WiFi连接成功
            int retryCont = 0;
            do{
                if (controller.wifiHelper.isConnectedTo(ssid)) {
                    errCode = 0;
                    // After success it waits another second before the task completes and the
                    // success message is sent.
                    Thread.sleep(1000); //连接成功后再等待1秒
                    break;
                }
                Thread.sleep(300);//睡眠300毫秒，再去检查WiFi的连接状态
                Logger.debug("NetWorkMrg", "app wifi don't connected, wait "+retryCont);
                // retryCont holds elapsed sleep time in milliseconds. The 67th poll brings it to
                // 20100, which is at least 20000, so the task gives up after about 20 s.
                retryCont = retryCont + 300;


                if (retryCont >= 20000) {
                    errCode = 1;
                    Logger.info("NetWorkMrg","connect app wifi time out.");
                    break;
                }
            }while(true);

        } catch (Exception e) {
            Logger.error("NetWorkMrg", "connect app wifi exception.", e);
            errCode = 1;
            // Mapping an interrupt to -1 means a cancelled task reports neither failure nor
            // success.
            if(e instanceof InterruptedException){
                errCode = -1;
            }
        }

        if(1 == errCode){
            // Failure is dispatched here on the worker thread, while success is dispatched later
            // on the UI thread in onPostExecute.
            controller.manager.dispatchMessage(131586,ap);//1是异常
        }
        return errCode;
    }

    @Override
    protected void onPostExecute(Integer errCode) {
        // The controller's reference is cleared for every result, including -1, so a new connect
        // task can be started afterwards.
        controller.connectTask = null;
        if(-1 == errCode) {
            return;
        }
        if(errCode == 0){
            controller.manager.dispatchMessage(131585,ap);//0是成功
        }
    }

}
