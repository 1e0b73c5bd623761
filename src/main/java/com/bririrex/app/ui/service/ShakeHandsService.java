/*
 * Runs as an Android service that watches the current device connection and disconnects it when
 * checks fail. When it is created, a device with devApiType 0 is polled every 3000 ms by a
 * ShakeHandsTask that calls receiveMailBox. Any other device is watched by an NvtMailReceiver,
 * whose ShakeHandsCallback reports failures. Session messages and Wi-Fi events switch the static
 * handshakeEnabled flag, which the task reads before polling. Failure paths end in
 * interruptShakeHands, which disconnects the device, cancels the timers and receiver, and stops
 * the service; onDestroy repeats the cleanup and removes the listeners.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.utils.CancelableTimer;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.third.nvt.MailCallback;
import com.bririrex.app.ui.third.nvt.NvtMailReceiver;

import java.util.Timer;

public class ShakeHandsService extends Service implements WifiStateListener, MessageListener {
    private static final String TAG = "ShakeHandsService";
    public static boolean running = false;
    Device deviceInfo;
    /**
     * ShakeHandsTask sets this true on every run and stopTimers clears it; volatile makes writes
     * from the timer thread visible to other threads.
     */
    public static volatile boolean connectionActive = false;
    /**
     * While this is false, ShakeHandsTask still counts elapsed time but skips receiveMailBox.
     */
    public static boolean handshakeEnabled = false;

    private Timer mailboxTimer;
    private Timer heartbeatTimer;
    private NvtMailReceiver nvtConnector;
    /**
     * Counts consecutive mailbox failures; any success resets it to 0.
     */
    private int failCount = 0;
    long elapsedMs = 0L;

    public static void setHandshakeEnabled(boolean enabled) {
        handshakeEnabled = enabled;
    }

    private MailCallback nvtCallback = new ShakeHandsCallback(this);


    private void startMailboxCheck() {
        mailboxTimer = new CancelableTimer("timer_mailbox");
        failCount = 0;
        elapsedMs = 0L;
        ShakeHandsTask task = new ShakeHandsTask(this);
        // The zero initial delay runs the first check at once; ShakeHandsTask adds exactly this
        // 3000 ms period to elapsedMs on each run.
        mailboxTimer.schedule(task, 0L, 3000L);
        Logger.info("ShakeHandsService", "start mail box check ");
    }

    final void interruptShakeHands(boolean reboot) { // 处理异常的连接
        // Does nothing for a missing device or a PlaneDevice, so in those cases the timers keep
        // running and the service stays up.
        if (deviceInfo == null || deviceInfo instanceof PlaneDevice) {
            Logger.debug(TAG, "abctest  shakeHandsInterrupt");
            return;
        }
        Logger.debug(TAG, "-------------------------------------\n-- shakeHandsInterrupt \n-----------------------------");
        
        SdkManager.getInstance().dataManager.disconnectDevice(deviceInfo);
        
        stopTimers();
        // stopSelf leads to onDestroy, which calls stopTimers again and finds the fields already
        // null.
        stopSelf();
    }


    /**
     * Each field is checked and then nulled, so a repeated call from interruptShakeHands and
     * onDestroy does nothing further.
     */
    private void stopTimers() {
        if (mailboxTimer != null) {
            mailboxTimer.cancel();
            mailboxTimer = null;
            Logger.debug(TAG, "stop mailBox Msg Timer .");
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            Logger.debug(TAG, "stop ipc beatheart Timer .");
        }
        if (nvtConnector != null) {
            nvtConnector.stop();
            nvtConnector = null;
        }
        connectionActive = false;
    }

    protected void receiveMailBox() { // 邮件监测
        try {
            int fault = 0;
            Response rsp = RemoteInvoker.invoke(deviceInfo, Command.MAIL_CMD, null);
            int faultNo = rsp.faultNo;
            // Fault 0 means success. For 1996488765, a reconnect is tried when the controller
            // reports a link to the device, and the code gives up if that returns 1996488784 or
            // 1996488789 (the latter also shows a no-space toast); with no link it gives up at
            // once. For 1996488770 the code interrupts, then still pauses and counts the failure.
            if (faultNo != fault) {
                failCount++;
                Logger.debug(TAG, "continuation connect fail errNum rsp.errorCode: " + failCount + " " + rsp.faultNo);
                if (rsp.faultNo == 1996488765) {
                    boolean isCurrent = SdkManager.getInstance().sessionManager.wifiController.isWifiConnected();
                    boolean isConnect = SdkManager.getInstance().sessionManager.wifiController.isConnectedTo(deviceInfo);
                    if (isConnect) {
                        // The reconnect mode is 1 when any Wi-Fi is connected, otherwise 0.
                        int requ = SdkManager.getInstance().dataManager.reconnectCurrentDevice(isCurrent ? 1 : 0);
                        if (requ == 1996488784 || requ == 1996488789) {
                        	if (requ == 1996488789) {
                                ToastUtil.showShort(R.string.format_err_sdcard_no_space);
                            }
                            interruptShakeHands(false);
                            return;
                        }
                    } else {
                        interruptShakeHands(false);
                        return;
                    }
                } else if (rsp.faultNo == 1996488770) {
                    interruptShakeHands(false);
                    ToastUtil.showLong(R.string.msg_cam_disconnect);
                }
                SdkManager.getInstance().planeManager.setPaused(true);
                // Polling every 3000 ms, failures at 0, 3, 6 and 9 s bring failCount to 4, which
                // exceeds 3 and interrupts.
                if (failCount > 3) {
                    failCount = 0;
                    interruptShakeHands(true);
                }
            } else {
                failCount = 0;
                SdkManager.getInstance().planeManager.setPaused(false);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "-----------------receiveMailBox Exception-------------");
            Logger.exception(TAG, e);
        }
    }

    @Override
    public void onInternetConnected(NetworkStatus status) {
        setHandshakeEnabled(false);
    }

    @Override
    public boolean onMessage(int event, Object obj) {
        switch (event) {
            // Both session events turn polling back on; false is returned for every event.
            case 131585:
                setHandshakeEnabled(true);
                break;
            case 131586:
                setHandshakeEnabled(true);
                break;
        }
        return false;
    }


    @Override
    public void onDeviceConnected(Device deviceInfo) {
        SdkManager.getInstance().pushManager.state.updateRootPath(deviceInfo);
        setHandshakeEnabled(true);
        // devApiType 为 1 时使用 NVT mail 监测
        if (deviceInfo.devApiType == 1 && nvtConnector != null && !nvtConnector.running) {
            nvtConnector.start(deviceInfo, nvtCallback);
        }
    }


    @Override
    public void onWifiDisconnected(boolean bConnectCusor) {
        SdkManager.getInstance().pushManager.state.resume();
        // Polling stays enabled after Wi-Fi is lost while USB sharing is enabled.
        if (!SdkManager.getInstance().sessionManager.wifiController.isWifiConnected()) {
            if (!SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled) {
                setHandshakeEnabled(false);
            }
        }
        if (bConnectCusor && deviceInfo.devApiType == 1) {
            nvtConnector.stop();
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "ShakeHandsService onCreate");
        // Monitoring and listener registration start only when the application's exiting flag is
        // set and a current device exists; otherwise the service runs without checks.
        if (VApplication.getInstance().exiting && SdkManager.getInstance().dataManager.getCurrentDevice() != null) {
            deviceInfo = SdkManager.getInstance().dataManager.getCurrentDevice();
            if (deviceInfo.devApiType == 0) {
                startMailboxCheck();
            } else {
                nvtConnector = new NvtMailReceiver();
                nvtConnector.start(deviceInfo, nvtCallback);
            }
            SdkManager.getInstance().sessionManager.registerListener(131586, this);
            SdkManager.getInstance().sessionManager.registerListener(131585, this);
            SdkManager.getInstance().sessionManager.wifiController.addListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();
        // Listeners are removed even when onCreate registered none.
        SdkManager.getInstance().sessionManager.unregisterListener(this);
        SdkManager.getInstance().sessionManager.wifiController.removeListener(this);
        running = false;
        Logger.info(TAG, "onDestroy");
    }


}
