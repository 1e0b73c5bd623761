package com.bririrex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.widget.EditText;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.SplashActivity;

import hosts.cloud.Cloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import hosts.camera.Camera;

/** The phone the tests run the app on: an SD card, and the app's config.info pointing the cloud at this machine. */
public final class TestPhone {
    public static final String CLOUD = "http://127.0.0.1:8089";

    private TestPhone() {
    }

    /**
     * The phone of a fresh install: an SD card (see withSdCard), and a Wi-Fi whose DHCP server, where
     * the app looks for the camera, is this machine.
     */
    public static File fresh() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f; // 127.0.0.1, in the little-endian order Android gives
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        // the battery state a phone always keeps as a sticky broadcast: 80%, on battery
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // the user allowed what the app asks for at its start
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        return withSdCard();
    }

    /**
     * Starts the app on a fresh phone as a person does, from its launcher: SplashActivity starts the
     * SDK and goes to the home screen, which is returned.
     */
    public static MainActivity startApp() throws Exception {
        fresh();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = awaitStart(splash);
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return home.get();
    }

    /** The home screen startApp reached, to pause it under another screen and resume it after, as a phone does. */
    public static ActivityController<MainActivity> home;

    /** Runs the main looper until {@code done} holds, as the app's background work finishes; false after that many seconds. */
    public static boolean await(int seconds, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < seconds * 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper until the activity starts another one, as the app's background tasks finish. */
    public static Intent awaitStart(Activity from) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
    }

    /** Starts the cloud stand-in where config.info points the app; stop it with stopCloud. */
    public static Cloud startCloud() throws Exception {
        Cloud cloud = new Cloud();
        cloud.start();
        return cloud;
    }

    /**
     * Logs the app out when a test logged it in (the app's SDK outlives one test), then stops the
     * cloud stand-in; does nothing for a test that started none.
     */
    public static void stopCloud(Cloud cloud) {
        if (cloud == null) {
            return;
        }
        AccountService accounts = SdkManager.getInstance().userManager;
        if (accounts != null && accounts.isUserLogon()) {
            accounts.logout();
        }
        cloud.stop();
    }

    /** Opens the Share tab and taps its header, which asks to log in; returns the log-in screen. */
    public static LogonActivity logonScreen(MainActivity home) {
        ((ViewPager) home.findViewById(R.id.main_mypager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.user_info_container).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (!LogonActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the Share tab opened " + next);
        }
        return Robolectric.buildActivity(LogonActivity.class, next).setup().get();
    }

    /** Logs in on the log-in screen the Share tab opens, as a person does; waits until it closes. */
    public static void logIn(MainActivity home, String account, String password) throws InterruptedException {
        LogonActivity logon = logonScreen(home);
        ((EditText) logon.findViewById(R.id.account_edit)).setText(account);
        ((EditText) logon.findViewById(R.id.password_edit)).setText(password);
        logon.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 800 && !logon.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!SdkManager.getInstance().userManager.isUserLogon()) {
            throw new AssertionError("not logged in as " + account);
        }
    }

    /** Mounts an SD card volume and writes config.info where the app reads it; returns the app's folder on it. */
    public static File withSdCard() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sd = Environment.getExternalStorageDirectory();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        File dir = new File(sd, "vcamera.mola");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.info"))) {
            out.write("server_api_pre_http=" + CLOUD + "\nserver_api_pre_https=" + CLOUD + "\n");
        }
        return dir;
    }

    /**
     * The phone beside a camera's Wi-Fi AP (survey device-protocol.md 4.1), for as long as the camera runs:
     * the scan shows its AP ({@code cam.ssid}, {@code cam.bssid}), and the phone is on it (a WifiInfo with
     * that SSID and BSSID, a connected TYPE_WIFI network) whenever the network last enabled on the phone
     * has the camera's current SSID and key ({@code cam.wifiKey}); a wrong key never joins, and an SSID or
     * key changed on the camera drops the phone until the app joins again. With {@code joinNow} the user
     * has already joined it (the one saved network, as from the phone's Wi-Fi settings). Works on the Wi-Fi
     * the SDK took when it started (the SDK outlives a test: {@link #phoneService}).
     */
    public static void nearCamera(Camera cam, boolean joinNow) {
        WifiManager wifi = (WifiManager) phoneService(Context.WIFI_SERVICE);
        for (WifiConfiguration saved : wifi.getConfiguredNetworks()) {
            wifi.removeNetwork(saved.networkId); // a fresh phone has no saved networks
        }
        if (joinNow) {
            WifiConfiguration c = new WifiConfiguration();
            c.SSID = cam.ssid;
            c.preSharedKey = "\"" + cam.wifiKey + "\"";
            wifi.enableNetwork(wifi.addNetwork(c), true);
        }
        Runnable step = new Runnable() {
            String seen;
            Boolean on;

            @Override
            public void run() {
                ShadowWifiManager phone = shadowOf(wifi);
                String ssid = cam.ssid;
                if (!ssid.equals(seen)) {
                    ScanResult ap = new ScanResult();
                    ap.SSID = ssid;
                    ap.BSSID = cam.bssid;
                    ap.capabilities = "[WPA2-PSK-CCMP][ESS]";
                    phone.setScanResults(Collections.singletonList(ap));
                    seen = ssid;
                }
                Pair<Integer, Boolean> last = phone.getLastEnabledNetwork();
                WifiConfiguration c = last == null ? null : phone.getWifiConfiguration(last.first);
                boolean join = c != null && ssid.equals(unquote(c.SSID)) && cam.wifiKey.equals(unquote(c.preSharedKey));
                if (on != null && on == join) {
                    return;
                }
                WifiInfo info = ShadowWifiInfo.newInstance();
                if (join) {
                    shadowOf(info).setSSID(ssid);
                    shadowOf(info).setBSSID(cam.bssid);
                }
                phone.setConnectionInfo(info);
                NetworkInfo net = ShadowNetworkInfo.newInstance(join ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, join);
                ConnectivityManager cm = (ConnectivityManager) phoneService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
                shadowOf(cm).setActiveNetworkInfo(net);
                on = join;
            }
        };
        step.run();
        Thread t = new Thread(() -> {
            while (cam.isRunning()) {
                step.run();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "phone-wifi");
        t.setDaemon(true);
        t.start();
    }

    /** A phone service as the started SDK holds it: from the context it started with (it outlives a test). */
    public static Object phoneService(String name) {
        return SdkManager.getInstance().sessionManager.context.getSystemService(name);
    }

    private static String unquote(String s) {
        return s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
