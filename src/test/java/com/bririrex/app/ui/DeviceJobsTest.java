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
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.config.PortConfig;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.activity.AwsS3Activity;
import com.bririrex.app.ui.activity.DeviceInfoActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.DownloadActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PerfeConfigActivity;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.activity.RouterCfgActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.third.nvt.NvtSettingDeviceAdvancedFragment;
import com.bririrex.app.ui.third.nvt.NvtSettingDeviceParamsFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import hosts.camera.Camera;

/**
 * The device screens, each opened as the app opens it on a fresh phone (no camera connected):
 * add a device, password, router and first-time setup, live view, settings, info and S3 upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The camera, added before: kept by the app's device store and list with the Wi-Fi key it had then.
     * This build adds every device whose SSID has its prefix as a PlaneDevice (WifiController.searchDevices).
     */
    private Device knownCamera(int apiType) {
        Device dev = new PlaneDevice("127.0.0.1");
        dev.devUuid = cam.uuid;
        dev.bssid = cam.bssid;
        dev.ssid = cam.ssid;
        dev.wifiPwd = "12345678";
        dev.version = cam.version; // as the camera reported it when added
        dev.model = cam.model;
        dev.devApiType = apiType;
        dev.setIpAddress("127.0.0.1"); // the Wi-Fi's DHCP server: the camera is this machine
        SdkManager.getInstance().dataManager.deviceStore.saveDevice(dev);
        SdkManager.getInstance().dataManager.getDevices().add(dev);
        return dev;
    }

    /** The known camera, the phone on its Wi-Fi and logged in to it, as a tap on its home tile leaves it. */
    private Device loggedIn() throws Exception {
        Device dev = knownCamera(0);
        TestPhone.nearCamera(cam, true);
        assertEquals(0, SdkManager.getInstance().dataManager.connectAndNotify(dev, 0));
        assertTrue(await(() -> cam.logons.size() == 1)); // the login's follow-up work is done
        return dev;
    }

    /** The phone's Wi-Fi as the started SDK holds it (the SDK is started once per test run). */
    private static WifiManager phoneWifi() {
        return (WifiManager) TestPhone.phoneService(Context.WIFI_SERVICE);
    }

    private static Intent forDevice(Class<?> screen, Device dev) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_uuid", dev.devUuid).putExtra("extra_bssid", dev.bssid);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The camera on the phone's Wi-Fi (a type-0 model outside the catalogue: live view over TCP). */
    private Camera cam;

    @Before
    public void cameraOn() throws Exception {
        cam = new Camera("T0-cam").start();
        NetConstants.httpPort = cam.httpPort();
    }

    @After
    public void forgetCamerasAndScans() {
        cam.stop();
        NetConstants.httpPort = 80;
        PortConfig.defaultPort = 6200;
        SdkManager.getInstance().dataManager.getDevices().clear();
        shadowOf(phoneWifi()).setScanResults(new ArrayList<ScanResult>());
    }

    private static ScanResult ap(String ssid, String bssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return r;
    }

    /**
     * Runs the main looper until the condition holds, as the screen's background tasks finish: up to a
     * minute, as the app's own rejoin of a camera's Wi-Fi waits up to twice 20 s.
     */
    private static boolean await(Callable<Boolean> done) throws Exception {
        return TestPhone.await(60, done);
    }

    /** Whether the screen showed this toast (toasts go through the main looper). */
    private static boolean toastShown(String text) throws Exception {
        return await(() -> ShadowToast.showedToast(text));
    }

    /** Opens the add-a-device screen from the home menu, as the user does. */
    private static DeviceSearchActivity addDevice(MainActivity home) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item_adddev));
        TestPhone.home.pause();
        return start(DeviceSearchActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void addCameraJoinsItsWifiLogsInAndListsItOnline() throws Exception {
        MainActivity home = TestPhone.startApp();
        TestPhone.nearCamera(cam, false);
        DeviceSearchActivity search = addDevice(home);
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals("T0-cam", ((TextView) search.findViewById(R.id.device_search_status)).getText().toString());
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText(cam.wifiKey);
        search.findViewById(R.id.device_search_connect_btn).performClick();
        assertTrue(toastShown(search.getString(R.string.device_add_success)));
        Device dev = SdkManager.getInstance().dataManager.getDevices().get(0);
        assertEquals(cam.uuid, dev.devUuid);
        assertTrue(await(() -> dev.isConnected && cam.logons.size() == 1));
        shadowOf(home).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestPhone.home.resume();
        ListView cameras = (ListView) home.findViewById(R.id.listView);
        assertTrue(await(() -> cameras.getAdapter().getCount() == 1));
        View tile = cameras.getAdapter().getView(0, null, cameras);
        assertEquals("T0-cam", ((TextView) tile.findViewById(R.id.type_name)).getText().toString());
        assertEquals(R.drawable.icon_ddpai_online, shadowOf(((android.widget.ImageView) tile.findViewById(R.id.select_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addCameraWithAWrongWifiPasswordIsRefused() throws Exception {
        MainActivity home = TestPhone.startApp();
        TestPhone.nearCamera(cam, false);
        DeviceSearchActivity search = addDevice(home);
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText("wrong-key");
        search.findViewById(R.id.device_search_connect_btn).performClick();
        // the phone never gets on the AP; this SDK keeps no disable reason, so the general message shows
        assertTrue(toastShown(search.getString(R.string.device_add_fail)));
        assertTrue(cam.sessions.isEmpty());
        assertTrue(SdkManager.getInstance().dataManager.getDevices().isEmpty());
    }

    @Test
    public void newWifiKeyJoinsTheCameraLogsInAndOpensItsSettings() throws Exception {
        TestPhone.startApp();
        Device dev = knownCamera(0);
        cam.wifiKey = "newpass99"; // changed on the camera since it was added
        TestPhone.nearCamera(cam, false);
        PwdInputActivity pwd = start(PwdInputActivity.class, forDevice(PwdInputActivity.class, dev).putExtra("key_into_view", 3));
        assertEquals(cam.ssid, ((TextView) pwd.findViewById(R.id.pwd_input_device_name)).getText().toString());
        ((EditText) pwd.findViewById(R.id.pwd_input_edit)).setText("newpass99");
        pwd.findViewById(R.id.pwd_input_submit).performClick();
        assertTrue(await(pwd::isFinishing));
        assertTrue(await(() -> cam.logons.size() == 1 && dev.isConnected)); // the login's follow-up sends the logon
        assertEquals("newpass99", SdkManager.getInstance().dataManager.deviceStore.queryAll().get(0).wifiPwd);
        assertEquals(DeviceSettingActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playOnTheCardOfACameraWhoseKeyChangedShowsTheFailedJoinAndTheAppStaysUp() throws Exception {
        MainActivity home = TestPhone.startApp();
        TestPhone.home.pause();
        knownCamera(0);
        cam.wifiKey = "newpass99"; // changed on the camera since it was added
        TestPhone.nearCamera(cam, false);
        TestPhone.home.resume();
        ListView cameras = (ListView) home.findViewById(R.id.listView);
        assertTrue(await(() -> cameras.getAdapter().getCount() == 1));
        cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.play_icon).performClick();
        // the phone tries the key it kept, which the camera no longer takes
        assertTrue(toastShown(home.getString(R.string.device_network_conncet_failed)));
        assertTrue(cam.logons.isEmpty() && !home.isFinishing());
    }

    @Test
    public void firstSetupGivesTheCameraItsNewWifiNameAndKeyRejoinsAndOpensLiveView() throws Exception {
        MainActivity home = TestPhone.startApp();
        cam.devType = 1; // a camera of its own Wi-Fi, not one on a router
        TestPhone.nearCamera(cam, false);
        DeviceSearchActivity search = addDevice(home);
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText(cam.wifiKey);
        search.findViewById(R.id.device_search_connect_btn).performClick();
        // once added, the camera goes on to its first setup
        Intent[] setup = new Intent[1];
        assertTrue(await(() -> (setup[0] = shadowOf(search).getNextStartedActivity()) != null));
        assertEquals(PerfeConfigActivity.class.getName(), setup[0].getComponent().getClassName());
        Device dev = SdkManager.getInstance().dataManager.getDevices().get(0);
        assertTrue(await(() -> dev.isConnected && cam.logons.size() == 1)); // the login's follow-up work is done
        PerfeConfigActivity perfe = start(PerfeConfigActivity.class, setup[0]);
        assertEquals(cam.ssid, ((EditText) perfe.findViewById(R.id.perfe_nickname_edit)).getText().toString());
        ((EditText) perfe.findViewById(R.id.perfe_nickname_edit)).setText("ne_mycar");
        ((EditText) perfe.findViewById(R.id.perfe_password_edit)).setText("secret123");
        ((EditText) perfe.findViewById(R.id.perfe_confirm_edit)).setText("secret123");
        perfe.findViewById(R.id.perfe_ok_btn).performClick();
        assertTrue(await(perfe::isFinishing));
        assertEquals("ne_mycar", cam.ssid);
        assertEquals("secret123", cam.wifiKey);
        assertTrue(phoneWifi().getConnectionInfo().getSSID().contains("ne_mycar")); // the phone is on the renamed AP
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(perfe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingARouterCameraGoesOnToRouterSetupWhichGivesItTheChosenRouterAndItsPassword() throws Exception {
        cam.devType = 2; // a router camera, no router set yet
        MainActivity home = TestPhone.startApp();
        TestPhone.nearCamera(cam, false);
        DeviceSearchActivity search = addDevice(home);
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText(cam.wifiKey);
        search.findViewById(R.id.device_search_connect_btn).performClick();
        assertTrue(await(search::isFinishing));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RouterCfgActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(phoneWifi()).setScanResults(Arrays.asList(ap(cam.ssid, cam.bssid), ap("HomeNet", "aa:bb:cc:00:00:02")));
        RouterCfgActivity router = start(RouterCfgActivity.class, next);
        ListView list = (ListView) router.findViewById(R.id.router_cfg_list);
        assertTrue(await(() -> list.getVisibility() == View.VISIBLE));
        assertEquals(1, list.getAdapter().getCount()); // the camera itself is not offered
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((EditText) router.findViewById(R.id.router_cfg_password)).setText("router-pw1");
        router.findViewById(R.id.router_cfg_save).performClick();
        assertTrue(toastShown(router.getString(R.string.device_con_router_conf_success)));
        assertEquals("HomeNet", cam.routerName);
        assertEquals("router-pw1", cam.routerPwd);
    }


    /** The bytes ffmpeg writes for a lavfi source and the options given (the output file comes last). */
    private static byte[] ffmpeg(String suffix, String... options) throws Exception {
        java.io.File out = java.io.File.createTempFile("ffmpeg", suffix);
        java.util.List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi"));
        command.addAll(Arrays.asList(options));
        command.addAll(Arrays.asList("-y", out.getPath()));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, p.waitFor());
        byte[] bytes = java.nio.file.Files.readAllBytes(out.toPath());
        out.delete();
        return bytes;
    }

    /** What the camera's sensor sees: one second of H.264 (64x36, 10 fps) in Annex B, made with ffmpeg. */
    private static byte[] sensor() throws Exception {
        return ffmpeg(".h264", "-i", "color=c=blue:s=64x36:r=10:d=1", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "5", "-f", "h264");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the decoder's RGB 565 frames, as a phone draws them
    public void liveViewSwitchesTheCameraToLiveAndShowsItsFrames() throws Exception {
        TestPhone.startApp();
        cam.liveStream = sensor();
        cam.playMode = "playback";
        PortConfig.defaultPort = cam.videoPort();
        Device dev = loggedIn();
        LivePlayerActivity live = start(LivePlayerActivity.class, forDevice(LivePlayerActivity.class, dev));
        assertTrue(await(() -> "live".equals(cam.playMode) && cam.framesSent > 0));
        View waiting = live.findViewById(R.id.player_ctrllayout_layout);
        assertTrue(await(() -> waiting.getVisibility() == View.GONE)); // the camera's frames are on the screen
        int shown = cam.framesSent;
        assertTrue(await(() -> cam.framesSent > shown + 10) && !live.isFinishing());
        // the camera records from its start, and the login's follow-up tells the app; record off, then on
        assertTrue(await(() -> dev.recordInfo.running));
        View record = live.findViewById(R.id.lock_btn);
        record.performClick();
        assertTrue(await(() -> "off".equals(cam.params.get("record_status")) && !dev.recordInfo.running));
        record.performClick();
        assertTrue(await(() -> "on".equals(cam.params.get("record_status")) && dev.recordInfo.running));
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
        assertEquals("T0-cam", ((TextView) settings.findViewById(R.id.device_name_text)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_disconnect_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.device_connect_layout).getVisibility());
    }

    @Test
    public void backOnTheSettingsOfAnOfflineCameraGoesHomeOnce() throws Exception {
        TestPhone.startApp();
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, knownCamera(0)));
        settings.onBackPressed();
        idle();
        // no page open and the camera not connected: the screen closes by going back to the home screen
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(null, shadowOf(settings).getNextStartedActivity()); // asked once, not twice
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
    public void aChangedSettingIsSavedOnTheCameraAndShownOnReopening() throws Exception {
        TestPhone.startApp();
        Device dev = loggedIn();
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        com.bririrex.app.ui.widget.switcher.Switch mic = (com.bririrex.app.ui.widget.switcher.Switch) settings.findViewById(R.id.setting_mic_switch);
        assertTrue(await(mic::isChecked)); // read from the camera
        mic.performClick();
        assertTrue(await(() -> "off".equals(cam.params.get("mic_switch"))));
        settings.finish();
        int queries = cam.requests("API_GeneralQuery");
        DeviceSettingActivity again = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        com.bririrex.app.ui.widget.switcher.Switch mic2 = (com.bririrex.app.ui.widget.switcher.Switch) again.findViewById(R.id.setting_mic_switch);
        assertTrue(await(() -> cam.requests("API_GeneralQuery") > queries && !mic2.isChecked()));
    }

    /** A picture as the camera takes it (a JPEG of a test pattern, made with ffmpeg). */
    private static byte[] picture(String colour) throws Exception {
        return ffmpeg(".jpg", "-i", "testsrc=s=160x120", "-vf", "drawbox=c=" + colour + ":t=fill:w=40:h=40", "-frames:v", "1");
    }

    @Test
    public void cameraEventsComeToThePhoneWithThumbnailsAndADeletedOneLeavesTheCamera() throws Exception {
        TestPhone.startApp();
        byte[] video = new byte[20000];
        new java.util.Random(3).nextBytes(video);
        // the app's folders, as it made them on the card at its first start (the SDK outlives a test's card)
        new java.io.File(com.bririrex.app.sdk.GlobalConfig.thumbDir).mkdirs();
        Camera.Event first = cam.addEvent("20261201120000", picture("red"), video, video, 10);
        Camera.Event second = cam.addEvent("20261201130000", picture("blue"), video, video, 10);
        Device dev = loggedIn();
        // this build fetches the camera's new photos at once, with their thumbnails
        String dir = com.bririrex.app.sdk.GlobalConfig.imgDir;
        for (Camera.Event e : Arrays.asList(first, second)) {
            java.io.File photo = new java.io.File(dir, e.photo);
            assertTrue(await(() -> photo.length() == cam.files.get(e.photo).length));
            assertTrue(Arrays.equals(cam.files.get(e.photo), java.nio.file.Files.readAllBytes(photo.toPath())));
            String thumb = com.bririrex.app.sdk.GlobalConfig.thumbDir + e.photo.replace(".JPG", "") + "_thumb.JPG";
            // the camera's thumbnail came down; the album may replace it with one it makes from the photo
            assertTrue(await(() -> cam.requests(e.photo.replace(".JPG", "_T.jpg")) > 0 && new java.io.File(thumb).length() > 0));
        }
        // the camera's videos wait in the download queue; one is removed from the camera there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("file_list_key", SdkManager.getInstance().bizManager.getMediaId(dev));
        DownloadActivity queue = start(DownloadActivity.class, intent);
        ListView list = (ListView) queue.findViewById(R.id.download_file_layout_listView);
        assertTrue(await(() -> list.getAdapter().getCount() == 4));
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.text_name)).getText().toString();
        row.findViewById(R.id.img_select).performClick();
        idle(); // the selection's bar pops up
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download_remove_button).performClick();
        assertTrue(await(() -> cam.files.size() == 7)); // 2 photos, 2 thumbnails, 3 videos
        assertTrue(cam.requests("APP_DeleteEvent") == 1 && !cam.files.containsKey(name));
    }

    @Test
    public void lockedVideosOfTheCameraAreListedOnTheDownloadScreen() throws Exception {
        TestPhone.startApp();
        String name = cam.addLockedVideo("20261201140000", new byte[20000]);
        Device dev = loggedIn();
        DownloadActivity queue = start(DownloadActivity.class, new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("file_list_key", SdkManager.getInstance().bizManager.getMediaId(dev)));
        ListView locks = (ListView) queue.findViewById(R.id.lock_video_list);
        assertTrue(await(() -> locks.getAdapter().getCount() == 1));
        assertEquals(name, ((com.bririrex.app.sdk.bz.media.entry.VideoItem) locks.getAdapter().getItem(0)).fileName);
        assertEquals(1, cam.requests("APP_LockedListReq"));
    }

    @Test
    public void firmwareIsUploadedToTheCameraAfterItsMd5() throws Exception {
        TestPhone.startApp();
        Device dev = loggedIn();
        // a firmware for the camera's model, downloaded by the app from the update host before
        byte[] fw = new byte[150 * 1024];
        new java.util.Random(7).nextBytes(fw);
        java.io.File file = new java.io.File(com.bririrex.app.sdk.GlobalConfig.tmpDir, "t0cam_v3.0.2.50.bin");
        java.nio.file.Files.write(file.toPath(), fw);
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(fw)) {
            md5.append(String.format("%02x", b));
        }
        com.bririrex.app.sdk.updater.model.UpdateInfo info = new com.bririrex.app.sdk.updater.model.UpdateInfo();
        info.model = dev.model;
        info.fileName = file.getName();
        info.localFilePath = file.getPath();
        info.md5Code = md5.toString();
        info.version = "v3.0.2.50";
        info.fileSize = fw.length;
        info.isDownload = true;
        SdkManager.getInstance().downloadManager.updateInfoDb.insertInfo(info);
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        // what the settings' update dialog does on "update" (ConfirmActionListener); in this build no
        // row of the type-0 settings screen is wired to that dialog
        SdkManager.getInstance().downloadManager.uploadDeviceFw(dev, settings);
        assertTrue(await(() -> cam.fwUploaded != null));
        assertEquals(file.getName(), cam.fwName);
        assertEquals(md5.toString(), cam.fwMd5);
        assertTrue(Arrays.equals(fw, cam.fwUploaded));
    }

    /** The device settings screen, opened for the logged-in camera, with one row tapped: the page it shows. */
    private static Fragment settingsPage(Device dev, int row) {
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        settings.findViewById(row).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_area_layout);
    }

    @Test
    public void storageShowsTheCardsSizeAndFormatEmptiesIt() throws Exception {
        TestPhone.startApp();
        cam.addEvent("20261201120000", picture("red"), new byte[4096], new byte[8192], 10);
        View page = settingsPage(loggedIn(), R.id.setting_storage_layout).getView().findViewById(R.id.fragment_landspace); // portrait
        TextView title = (TextView) page.findViewById(R.id.text_storage_title);
        String size = com.bririrex.app.sdk.utils.FileUtils.formatSize(cam.sdCapacityKb * 1024L);
        assertTrue(await(() -> title.getText().toString().endsWith(" " + size)));
        page.findViewById(R.id.btn_format).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        assertTrue(await(() -> cam.files.isEmpty() && page.findViewById(R.id.layout_formating).isShown()));
        assertEquals(1, cam.requests("API_MmcFormat"));
    }

    @Test
    public void advancedPageLensDistortionSwitchIsSavedOnTheCamera() throws Exception {
        TestPhone.startApp();
        View page = settingsPage(loggedIn(), R.id.setting_advanced_layout).getView();
        page.findViewById(R.id.setting_ldc).performClick();
        assertTrue(await(() -> "on".equals(cam.params.get("ldc_switch"))));
    }

    @Test
    public void volumePageIncreaseButtonRaisesTheCamerasSpeakerVolumeByOne() throws Exception {
        TestPhone.startApp();
        Device dev = loggedIn();
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        TextView volume = (TextView) settings.findViewById(R.id.voice_desc_text);
        assertTrue(await(() -> "5%".equals(volume.getText().toString()))); // read from the camera
        settings.findViewById(R.id.setting_voice_layout).performClick();
        idle();
        View bar = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_area_layout).getView().findViewById(R.id.voice_seek);
        bar.findViewById(R.id.btn_increase).performClick();
        assertEquals(settings.getString(R.string.toast_tip_voice, 6), ((TextView) bar.findViewById(R.id.text_voice_val)).getText().toString());
        assertTrue(await(() -> Integer.valueOf(6).equals(cam.params.get("speaker_turn")))); // sent to the camera
    }

    @Test
    public void wifiNamePageRenamesTheCamerasWifiThePhoneRejoinsItAndChangesASettingThere() throws Exception {
        TestPhone.startApp();
        Device dev = loggedIn();
        String key = cam.wifiKey;
        Fragment page = settingsPage(dev, R.id.setting_name_layout);
        ((EditText) page.getView().findViewById(R.id.edit_setting_username)).setText("mycar7");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertTrue(toastShown(RuntimeEnvironment.getApplication().getString(R.string.comm_msg_save_success)));
        assertTrue(cam.ssid.endsWith("mycar7") && cam.ssid.equals(dev.ssid) && key.equals(cam.wifiKey));
        assertTrue(phoneWifi().getConnectionInfo().getSSID().contains(cam.ssid)); // the phone is on the renamed AP
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, forDevice(DeviceSettingActivity.class, dev));
        com.bririrex.app.ui.widget.switcher.Switch mic = (com.bririrex.app.ui.widget.switcher.Switch) settings.findViewById(R.id.setting_mic_switch);
        assertTrue(await(mic::isChecked)); // read from the camera
        mic.performClick();
        assertTrue(await(() -> "off".equals(cam.params.get("mic_switch"))));
    }

    @Test
    public void s3SettingsAreSavedOnTheCameraAndReadBack() throws Exception {
        TestPhone.startApp();
        Device dev = loggedIn();
        AwsS3Activity s3 = start(AwsS3Activity.class, forDevice(AwsS3Activity.class, dev));
        ((EditText) s3.findViewById(R.id.s3_edittext_server)).setText("dash-bucket");
        ((EditText) s3.findViewById(R.id.s3_edittext_user)).setText("AKIA1");
        ((EditText) s3.findViewById(R.id.s3_edittext_password)).setText("secret1");
        ((EditText) s3.findViewById(R.id.s3_edittext_hour)).setText("2");
        ((EditText) s3.findViewById(R.id.s3_edittext_minute)).setText("30");
        s3.findViewById(R.id.s3_statusText).performClick();
        assertTrue(toastShown(s3.getString(R.string.aws_s3_save_success)));
        assertEquals("dash-bucket", cam.s3.getString("bucket"));
        assertEquals("150", cam.s3.getString("sync_time"));
        AwsS3Activity again = start(AwsS3Activity.class, forDevice(AwsS3Activity.class, dev));
        EditText hour = (EditText) again.findViewById(R.id.s3_edittext_hour);
        assertTrue(await(() -> "2".equals(hour.getText().toString())));
        assertEquals("AKIA1", ((EditText) again.findViewById(R.id.s3_edittext_user)).getText().toString());
    }

    @Test
    public void s3UploadRejectsAnHourOffsetOutOfRange() throws Exception {
        TestPhone.startApp();
        AwsS3Activity s3 = start(AwsS3Activity.class, forDevice(AwsS3Activity.class, loggedIn()));
        ((EditText) s3.findViewById(R.id.s3_edittext_hour)).setText("25");
        ((EditText) s3.findViewById(R.id.s3_edittext_minute)).setText("0");
        s3.findViewById(R.id.s3_statusText).performClick();
        assertTrue(toastShown(s3.getString(R.string.s3_hour_pls)));
        assertEquals(0, cam.requests("API_S3_AuthSet"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the decoder's RGB 565 frames, as a phone draws them
    public void liveViewsLinkWatchShowsTheFullSdCardWhenTheCameraRefusesTheRelogin() throws Exception {
        TestPhone.startApp();
        cam.liveStream = sensor();
        PortConfig.defaultPort = cam.videoPort();
        Device dev = loggedIn();
        LivePlayerActivity live = start(LivePlayerActivity.class, forDevice(LivePlayerActivity.class, dev));
        Intent watch = shadowOf(live).getNextStartedService();
        assertEquals(ShakeHandsService.class.getName(), watch.getComponent().getClassName());
        // the camera drops the session and, logged in again, reports its card full
        cam.addCommand("API_GetMailboxData", body -> new JSONObject().put("errcode", 1996488765));
        cam.addCommand("API_RequestCertificate", body -> new JSONObject().put("errcode", 1996488789));
        ServiceController<ShakeHandsService> service = Robolectric.buildService(ShakeHandsService.class, watch).create();
        try {
            assertTrue(toastShown(live.getString(R.string.format_err_sdcard_no_space)));
        } finally {
            service.destroy();
        }
    }
}
