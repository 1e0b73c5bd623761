package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.activity.AwsS3Activity;
import com.bririrex.app.ui.activity.DeviceInfoActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.activity.RouterCfgActivity;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.third.nvt.NvtSettingDeviceAdvancedFragment;
import com.bririrex.app.ui.third.nvt.NvtSettingDeviceParamsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The device screens, each opened as the app opens it on a fresh phone (no camera connected):
 * add a device, password, router and first-time setup, live view, settings, info and S3 upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera added before, kept by the app's device store and list. */
    private static Device knownCamera(int apiType) {
        Device dev = new Device();
        dev.devUuid = "cam-1";
        dev.bssid = "00:11:22:33:44:55";
        dev.ssid = "ne_dashcam";
        dev.wifiPwd = "12345678";
        dev.devApiType = apiType;
        dev.setIpAddress("127.0.0.1"); // the camera is this machine, where nothing answers
        SdkManager.getInstance().dataManager.deviceStore.saveDevice(dev);
        SdkManager.getInstance().dataManager.getDevices().add(dev);
        return dev;
    }

    /** The phone's Wi-Fi as the started SDK holds it (the SDK is started once per test run). */
    private static WifiManager phoneWifi() {
        return (WifiManager) SdkManager.getInstance().context.getSystemService(Context.WIFI_SERVICE);
    }

    private static Intent forDevice(Class<?> screen, Device dev) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @After
    public void forgetCamerasAndScans() {
        SdkManager.getInstance().dataManager.getDevices().clear();
        shadowOf(phoneWifi()).setScanResults(new ArrayList<ScanResult>());
    }

    /** Whether the app asked the phone to join the Wi-Fi named ssid. */
    private static boolean joined(String ssid) {
        for (WifiConfiguration c : phoneWifi().getConfiguredNetworks()) {
            if (ssid.equals(c.SSID)) {
                return true;
            }
        }
        return false;
    }

    private static ScanResult ap(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    /** Runs the main looper until the condition holds, as the screen's background tasks finish. */
    private static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200; i++) {
            idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Whether the screen showed this toast (toasts go through the main looper). */
    private static boolean toastShown(String text) throws Exception {
        return await(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void addDeviceListsCameraWifisAndJoinsThePickedOne() throws Exception {
        MainActivity home = TestPhone.startApp();
        WifiManager wifi = phoneWifi();
        shadowOf(wifi).setScanResults(Arrays.asList(ap("ne_cam1", "aa:bb:cc:00:00:01"), ap("HomeNet", "aa:bb:cc:00:00:02")));
        DeviceSearchActivity search = start(DeviceSearchActivity.class, new Intent(home, DeviceSearchActivity.class));
        ListView list = (ListView) search.findViewById(R.id.device_search_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("cam1", ((TextView) search.findViewById(R.id.device_search_status)).getText().toString());
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText("12345678");
        search.findViewById(R.id.device_search_connect_btn).performClick();
        assertTrue(await(() -> joined("ne_cam1")));
    }

    @Test
    public void newPasswordIsUsedToRejoinTheCameraWifi() throws Exception {
        TestPhone.startApp();
        Device cam = knownCamera(0);
        PwdInputActivity pwd = start(PwdInputActivity.class, forDevice(PwdInputActivity.class, cam).putExtra("key_into_view", 3));
        assertEquals("ne_dashcam", ((TextView) pwd.findViewById(R.id.pwd_input_device_name)).getText().toString());
        ((EditText) pwd.findViewById(R.id.pwd_input_edit)).setText("newpass99");
        pwd.findViewById(R.id.pwd_input_submit).performClick();
        assertTrue(await(() -> joined("ne_dashcam")));
        assertEquals("newpass99", cam.wifiPwd);
    }

    @Test
    public void routerSetupListsNearbyRoutersButNotTheCamera() throws Exception {
        TestPhone.startApp();
        Device cam = knownCamera(0);
        shadowOf(phoneWifi()).setScanResults(Arrays.asList(
                ap("ne_dashcam", cam.bssid), ap("HomeNet", "aa:bb:cc:00:00:02")));
        RouterCfgActivity router = start(RouterCfgActivity.class, forDevice(RouterCfgActivity.class, cam));
        ListView list = (ListView) router.findViewById(R.id.router_cfg_list);
        assertTrue(await(() -> list.getVisibility() == View.VISIBLE));
        assertEquals(1, list.getAdapter().getCount());
    }


    @Test
    public void liveViewOfACameraNotInReachShowsLiveControlsOverTheWaitOverlay() throws Exception {
        TestPhone.startApp();
        LivePlayerActivity live = start(LivePlayerActivity.class, forDevice(LivePlayerActivity.class, knownCamera(0)));
        assertEquals(View.VISIBLE, live.findViewById(R.id.player_ctrllayout_layout).getVisibility());
        // the live controls, with the time bar at its end: now
        SeekBar timeBar = (SeekBar) live.findViewById(R.id.media_progress);
        assertEquals(timeBar.getMax(), timeBar.getProgress());
    }

    @Test
    public void settingsOfAnOfflineCameraShowItsNameAndTheOfflinePanel() throws Exception {
        TestPhone.startApp();
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, knownCamera(0)));
        assertEquals("dashcam", ((TextView) settings.findViewById(R.id.device_name_text)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_disconnect_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.device_connect_layout).getVisibility());
    }

    @Test
    public void nvtSettingsOpenDeviceInfoWhichShowsTheFirmwareVersion() throws Exception {
        TestPhone.startApp();
        Device cam = knownCamera(1);
        cam.version = "V1.0_160328";
        NvtDevSettingActivity nvt = start(NvtDevSettingActivity.class, forDevice(NvtDevSettingActivity.class, cam));
        assertEquals(View.VISIBLE, nvt.findViewById(R.id.inc_reconnect_panel).getVisibility());
        nvt.findViewById(R.id.dev_info).performClick();
        Intent next = shadowOf(nvt).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        DeviceInfoActivity info = start(DeviceInfoActivity.class, next);
        assertEquals("V1.0_160328", ((TextView) info.findViewById(R.id.device_info_version_value)).getText().toString());
    }

    @Test
    public void nvtAdvancedSettingsShowValuesAndOpenTheirChoiceList() throws Exception {
        TestPhone.startApp();
        Device cam = knownCamera(1);
        // the values the camera reported when it was last connected
        cam.params.gSensor = 2;
        cam.params.cycleRecordTime = 1;
        NvtDevSettingActivity nvt = start(NvtDevSettingActivity.class, forDevice(NvtDevSettingActivity.class, cam));
        nvt.showFragment(new NvtSettingDeviceAdvancedFragment(nvt, cam));
        idle();
        View advanced = nvt.getSupportFragmentManager().findFragmentById(R.id.rl_fgm_container).getView();
        assertEquals("Medium", ((TextView) advanced.findViewById(R.id.gsensor_subtitle)).getText().toString());
        advanced.findViewById(R.id.gsensor).performClick();
        idle();
        Fragment params = nvt.getSupportFragmentManager().findFragmentById(R.id.rl_fgm_container);
        assertTrue(params instanceof NvtSettingDeviceParamsFragment);
        ListView choices = (ListView) params.getView().findViewById(R.id.resolution_list);
        assertEquals(View.VISIBLE, params.getView().findViewById(R.id.resolution_panel).getVisibility());
        assertEquals(4, choices.getAdapter().getCount());
    }

    @Test
    public void s3UploadRejectsAnHourOffsetOutOfRange() throws Exception {
        TestPhone.startApp();
        AwsS3Activity s3 = start(AwsS3Activity.class, forDevice(AwsS3Activity.class, knownCamera(0)));
        ((EditText) s3.findViewById(R.id.s3_edittext_hour)).setText("25");
        ((EditText) s3.findViewById(R.id.s3_edittext_minute)).setText("0");
        s3.findViewById(R.id.s3_statusText).performClick();
        assertTrue(toastShown(s3.getString(R.string.s3_hour_pls)));
    }
}
