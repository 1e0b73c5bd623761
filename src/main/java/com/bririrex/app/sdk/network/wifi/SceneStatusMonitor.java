/*
 * Tracks the app's battery, screen-lock and foreground state and forwards changes to the
 * NetworkManager dispatcher. register must run before anything else. It obtains the keyguard and
 * activity services, creates the state holders and registers the two receivers, which then write
 * into batteryState and screenState. Screen-lock and run-state changes are debounced: each update
 * flips a static flag and starts a thread that dispatches after 2 s only if the flag has not
 * flipped again. Foreground checks look up this package's entry in the list of running processes.
 */
package com.bririrex.app.sdk.network.wifi;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.bz.i.status.BatteryInfo;
import com.bririrex.app.sdk.bz.i.status.ScreenLockInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 应用运行环境状态监听器
 */
public class SceneStatusMonitor extends NetworkComponent {

    /**
     * Each receiver keeps a back-reference to this monitor and is registered with the context in
     * register.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    //记录上次检查时是否在前台运行
    boolean                   wasRunning      = true;
    BatteryInfo               batteryState;
    ScreenLockInfo            screenState;
    KeyguardManager           keyguardManager;
    private ActivityManager   activityManager;
    private Context           context;
    /**
     * Package-private so that the receivers and update threads can dispatch through it.
     */
    NetworkManager            dispatcher;

    public SceneStatusMonitor(NetworkManager d, Context c) {
        super();
        this.dispatcher = d;
        this.context = c;
    }

    /**
     * 进程是否激活状态
     */
    private boolean checkProcessState(boolean onscreen, String processName) {
        // Returns false when the process list is null or empty, when no entry matches the name, or
        // when the keyguard is in restricted input mode.
        boolean isAlive = false;
        // A null or empty name means this app's own package.
        if (StringUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        List<RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // 判断是否活跃状态
        if (null != runningApps && !runningApps.isEmpty()) {
            for (RunningAppProcessInfo process : runningApps) {
                if (process.processName.equals(processName)) {
                    boolean large = false;
                    // With onscreen true, only IMPORTANCE_FOREGROUND counts as alive; with false,
                    // IMPORTANCE_VISIBLE is also accepted. large is true when the importance fails
                    // that test.
                    if (onscreen) {
                        large = !(process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    }
                    else {
                        large = !(process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || process.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                    }

                    boolean rim = keyguardManager.inKeyguardRestrictedInputMode();
                    Logger.info("StatusMgr",
                            "process.importance: " + process.importance + "  RestrictedInputMode: " + rim);

                    if (!(large || rim)) {
                        isAlive = true;
                    }
                    // Stops at the first process whose name matches, alive or not.
                    break;
                }
            }
        }
        return isAlive;
    }

    
    /**
     * 读取屏幕锁定状态
     */
    private void readPowerState() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isScreenOn is looked up through reflection. Any exception is swallowed, which leaves
            // screenState unchanged and skips updateLockScene, so no initial lock message is sent.
            Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
            screenState.isScreenOn = (Boolean) isScreenOn.invoke(pm);
            screenState.isScreenLocking = keyguardManager.inKeyguardRestrictedInputMode();
            // Starts the debounced dispatch, so a screen-state message follows registration about
            // 2 s later.
            updateLockScene();
        }
        catch (Exception e) {
        }
    }

    //每次更新运行状态时翻转，延迟线程据此丢弃过期的更新
    static boolean runSceneState  = true;
    //每次更新锁屏状态时翻转，延迟线程据此丢弃过期的更新
    static boolean lockSceneState = true;

    /**
     * The flip comes before the thread starts so the new thread's snapshot matches and any older
     * pending thread sees a mismatch. Example: the flag is true and flips to false, so thread A
     * captures false; within 2 s a second update flips it to true and thread B captures true. A
     * wakes, sees true and drops its update; only B dispatches.
     */
    final void updateLockScene() {
        lockSceneState = !lockSceneState;
        Thread t = new LockSceneUpdateThread(this, "update_lock_scene_status");
        t.start();
    }

    /**
     * Uses the same flip-then-start debounce as updateLockScene, with a separate static flag. Both
     * flags are static, so they are shared by every monitor instance.
     */
    public void updateRunScene() {
        runSceneState = !runSceneState;
        Thread t = new RunSceneUpdateThread(this, "update_run_scene_status");
        t.start();
    }

    /**
     * 注册相关广播，并初始值
     */
    public void register() {
        // These services must be set before readPowerState, the receivers or any foreground check
        // use them.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        batteryState = new BatteryInfo();
        screenState = new ScreenLockInfo();

        IntentFilter bf = new IntentFilter();
        bf.addAction(Intent.ACTION_BATTERY_CHANGED);
        IntentFilter sf = new IntentFilter();
        sf.addAction(Intent.ACTION_SCREEN_OFF);
        sf.addAction(Intent.ACTION_SCREEN_ON);
        sf.addAction(Intent.ACTION_USER_PRESENT);
        sf.setPriority(800);

        context.registerReceiver(batteryReceiver, bf);
        context.registerReceiver(screenReceiver, sf);
        
        // Runs last, so the services and screenState already exist when it reads power state.
        readPowerState();
    }

    /**
     * @return 获取电池状态
     */
    public BatteryInfo getBatteryState() {
        // Returns a new object built from the current fields rather than the shared batteryState
        // instance.
        return new BatteryInfo(batteryState.level, batteryState.scale, batteryState.status);
    }

    /**
     * @return 获取屏幕锁定状态
     */
    public ScreenLockInfo getScreenState() {
        // The lock flag is read live from the keyguard, not from the cached
        // screenState.isScreenLocking.
        return new ScreenLockInfo(screenState.isScreenOn, keyguardManager.inKeyguardRestrictedInputMode());
    }

    /**
     * @return app在前台运行的状态
     */
    public boolean isAppForeground() {
        // Background means the process is neither foreground nor visible, or the device is locked.
        return checkProcessState(false,null);
    }
    
    /**
     * @return app在亮屏的状态
     */
    public boolean isAppVisible() {
        // Stricter than isAppForeground: a process that is only visible counts as not visible
        // here.
        return checkProcessState(true,null);
    }
}
