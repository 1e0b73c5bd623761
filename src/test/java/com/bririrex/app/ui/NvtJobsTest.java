package com.bririrex.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.utils.Md5Utils;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.activity.DeviceInfoActivity;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.LivePlayerActivity;
import com.bririrex.app.ui.activity.PlaneAlbumThumActivity;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.third.nvt.NvtDevSettingActivity;
import com.bririrex.app.ui.widget.switcher.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import hosts.camera.Camera;
import hosts.camera.NvtCamera;

/**
 * The jobs of the second camera family (Nvt, XML over HTTP), each from the app's start with the camera
 * added as the app adds one: connect, settings, live view, album, firmware upload.
 */
@RunWith(RobolectricTestRunner.class)
public class NvtJobsTest {

    private NvtCamera nvt;

    @Before
    public void cameraOn() throws Exception {
        nvt = new NvtCamera(new Camera("NV100")).start();
        NetConstants.httpPort = nvt.camera.httpPort();
    }

    /** Lets the app's background tasks finish against this test's camera before it stops (the SDK outlives a test). */
    @After
    public void cameraOff() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 400 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        nvt.stop();
        NetConstants.httpPort = 80;
        SdkManager.getInstance().dataManager.getDevices().clear();
    }

    private static boolean await(Callable<Boolean> done) throws Exception {
        return TestPhone.await(30, done);
    }

    /** Starts the app and adds the camera from the home menu, as the user does; returns the home screen. */
    private MainActivity addedCamera() throws Exception {
        MainActivity home = TestPhone.startApp();
        // a phone's own id (ANDROID_ID), which the settings screen compares with the camera's bound phone
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TestPhone.nearCamera(nvt.camera, false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item_adddev));
        TestPhone.home.pause();
        Intent asked = shadowOf(home).getNextStartedActivity(); // taken, so that the next screen is the next one started
        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText(nvt.camera.wifiKey);
        search.findViewById(R.id.device_search_connect_btn).performClick();
        assertTrue(await(() -> !SdkManager.getInstance().dataManager.getDevices().isEmpty() && device().isConnected));
        shadowOf(home).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestPhone.home.resume();
        return home;
    }

    private static Device device() {
        return SdkManager.getInstance().dataManager.getDevices().get(0);
    }

    @Test
    public void connectListsTheCameraOnlineWithItsVersion() throws Exception {
        MainActivity home = addedCamera();
        assertEquals(1, device().devApiType);
        assertEquals(nvt.version, device().version);
        ListView cameras = (ListView) home.findViewById(R.id.listView);
        assertTrue(await(() -> cameras.getChildCount() == 1 && device().isOnLine));
        assertEquals("NV100", ((TextView) cameras.getChildAt(0).findViewById(R.id.type_name)).getText().toString());
        // its version, as the settings' info row shows it
        openSettings(home).findViewById(R.id.dev_info).performClick();
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(nvt.version, ((TextView) info.findViewById(R.id.device_info_version_value)).getText().toString());
    }

    /** Opens the camera's settings from its tile on the home screen (connecting to it first when needed). */
    private NvtDevSettingActivity openSettings(MainActivity home) throws Exception {
        tapCard(home, R.id.track_icon); // the card's settings button
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(NvtDevSettingActivity.class, next[0]).setup().get();
    }

    /** Taps a button of the camera's card on the home screen's Preview tab. */
    private static void tapCard(MainActivity home, int button) throws Exception {
        ListView cards = (ListView) home.findViewById(R.id.listView);
        assertTrue(await(() -> cards.getChildCount() == 1));
        cards.getChildAt(0).findViewById(button).performClick();
    }

    private static View page(NvtDevSettingActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.rl_fgm_container).getView();
    }

    /** Picks choice {@code position} in the list {@code listId} of the open choice page. */
    private static void choose(NvtDevSettingActivity settings, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) page(settings).findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static boolean checked(NvtDevSettingActivity settings, int listId, int position) {
        ListView list = (ListView) page(settings).findViewById(listId);
        return art(list.getAdapter().getView(position, null, list).findViewById(R.id.check_icon)) == R.drawable.checkbox_on_background;
    }

    /** The drawable resource an image view shows, or 0. */
    private static int art(View image) {
        android.graphics.drawable.Drawable d = ((ImageView) image).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void settingsAreSavedOnTheCameraShownAgainAndResetToDefaults() throws Exception {
        MainActivity home = addedCamera();
        NvtDevSettingActivity settings = openSettings(home);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(await(() -> today.equals(nvt.date) && nvt.time != null)); // the phone's date and time
        // a switch: event recording, on by default
        Switch event = (Switch) settings.findViewById(R.id.event_switch);
        assertTrue(await(event::isChecked));
        event.performClick();
        assertTrue(await(() -> nvt.settings.get(2012) == 0));
        // a choice list: the video quality (2002), from 2 to 4
        settings.findViewById(R.id.dev_qc).performClick();
        choose(settings, R.id.mode_list, 4);
        assertTrue(await(() -> nvt.settings.get(2002) == 4));
        settings.onBackPressed();
        // the advanced page: G-sensor (2011), from 0 to 3
        settings.findViewById(R.id.dev_advanced).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(settings).findViewById(R.id.gsensor).performClick();
        choose(settings, R.id.resolution_list, 3);
        assertTrue(await(() -> nvt.settings.get(2011) == 3));
        settings.finish();
        // shown again on reopening, as the camera reports them
        NvtDevSettingActivity again = openSettings(home);
        Switch event2 = (Switch) again.findViewById(R.id.event_switch);
        String[] quality = again.getResources().getStringArray(R.array.graphic_qc);
        TextView qc = (TextView) again.findViewById(R.id.video_mode_subtitle);
        assertTrue(await(() -> quality[4].equals(qc.getText().toString()) && !event2.isChecked()));
        again.findViewById(R.id.dev_qc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(again, R.id.mode_list, 4));
        again.onBackPressed();
        again.findViewById(R.id.dev_advanced).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again.getResources().getStringArray(R.array.gsensor)[3],
                ((TextView) page(again).findViewById(R.id.gsensor_subtitle)).getText().toString());
        // reset: every setting back to its default
        page(again).findViewById(R.id.dev_default_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
        assertTrue(await(again::isFinishing));
        assertEquals(2, (int) nvt.settings.get(2002));
        assertEquals(0, (int) nvt.settings.get(2011));
        assertEquals(1, (int) nvt.settings.get(2012));
        assertEquals(2, device().params.graphicQC);
        // the Wi-Fi name and password: the camera restarts its AP with them, the phone joins it again
        NvtDevSettingActivity wifi = openSettings(home);
        wifi.findViewById(R.id.name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(wifi).findViewById(R.id.edit_setting_username)).setText("roadcam7");
        fragment(wifi).onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        // until the change's task has rejoined the camera and closed its waiting dialog
        assertTrue(await(() -> "ne_roadcam7".equals(nvt.camera.ssid) && !device().isConnected
                && !ShadowDialog.getLatestDialog().isShowing()));
        // the password, from the settings opened again (the camera is joined and logged in again)
        NvtDevSettingActivity pwd = openSettings(home);
        pwd.findViewById(R.id.pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page(pwd).findViewById(R.id.edit_setting_password)).setText("newpass99");
        ((EditText) page(pwd).findViewById(R.id.edit_comfirm_password)).setText("newpass99");
        fragment(pwd).onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertTrue(await(() -> "newpass99".equals(nvt.camera.wifiKey) && !device().isConnected
                && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("ne_roadcam7", device().ssid);
        assertEquals("newpass99", device().wifiPwd);
        NvtDevSettingActivity shown = openSettings(home);
        shown.findViewById(R.id.name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("roadcam7", ((EditText) page(shown).findViewById(R.id.edit_setting_username)).getText().toString());
    }

    @Test
    public void backFromAChoiceListOpenedOnTheAdvancedPageShowsTheAdvancedPageAgain() throws Exception {
        MainActivity home = addedCamera();
        NvtDevSettingActivity settings = openSettings(home);
        settings.findViewById(R.id.dev_advanced).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page(settings).findViewById(R.id.gsensor).performClick(); // a second page, opened from the first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(settings).findViewById(R.id.resolution_panel).getVisibility());
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // one level up: the advanced page shows again, not the main list
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_fgm_container).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.nested_scollview).getVisibility());
        assertTrue(page(settings).findViewById(R.id.gsensor).isShown());
        assertTrue(!settings.isFinishing());
    }

    private static Fragment fragment(NvtDevSettingActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.rl_fgm_container);
    }

    private static WifiManager phoneWifi() {
        return (WifiManager) SdkManager.getInstance().context.getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void liveViewSwitchesToMovieModeRecordsAndTakesASnapshot() throws Exception {
        MainActivity home = addedCamera();
        nvt.playMode = 0; // left in photo mode
        tapCard(home, R.id.snapshot_button); // the card's full-screen button
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, next[0]).setup().get();
        assertTrue(await(() -> nvt.playMode == 1)); // movie mode for live view
        // record on, then off
        View record = live.findViewById(R.id.lock_btn);
        record.performClick();
        assertTrue(await(() -> nvt.recording && device().recordInfo.running && record.isEnabled()));
        record.performClick();
        assertTrue(await(() -> !nvt.recording && !device().recordInfo.running && record.isEnabled()));
        // a snapshot: taken in photo mode, back to movie mode, the photo on the card and shown by its address
        int before = nvt.files.size();
        live.findViewById(R.id.menu_btn).performClick();
        assertTrue(await(() -> nvt.files.size() == before + 1 && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(1, nvt.playMode);
        NvtCamera.CardFile photo = nvt.files.get(before);
        assertTrue(photo.fpath.startsWith("\\CARDV\\PHOTO\\"));
        assertEquals("http://127.0.0.1:" + nvt.camera.httpPort() + photo.fpath.replace('\\', '/'),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
    }

    /** The cell of a grid at position, laid out at a phone's size. */
    private static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Where the grid shows the file named name, or -1. */
    private static int at(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((MediaItem) grid.getAdapter().getItem(i)).fileName)) {
                return i;
            }
        }
        return -1;
    }

    /** The bottom bar the album pops up while files are picked. */
    private static PopupWindow bar() throws Exception {
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void albumShowsTheCameraFilesWithThumbnailsDownloadsOneAndDeletesOne() throws Exception {
        byte[] thumb = NvtCamera.jpeg(160, 90, java.awt.Color.BLUE);
        NvtCamera.CardFile photo = nvt.addFile("\\CARDV\\PHOTO\\2026_1213_055900_001.JPG",
                NvtCamera.jpeg(640, 360, java.awt.Color.RED), thumb);
        byte[] clip = new byte[4096];
        clip[100] = 7;
        NvtCamera.CardFile keep = nvt.addFile("\\CARDV\\MOVIE\\2026_1213_060000_002.MP4", clip, thumb);
        NvtCamera.CardFile drop = nvt.addFile("\\CARDV\\MOVIE\\2026_1213_060100_003.MP4", new byte[2048], thumb);
        MainActivity home = addedCamera();
        ((ViewPager) home.findViewById(R.id.main_mypager)).setCurrentItem(1, false);
        GridView folders = (GridView) home.findViewById(R.id.album_gridview);
        View[] folder = new View[1];
        assertTrue(await(() -> {
            for (int i = 0; i < folders.getAdapter().getCount(); i++) {
                View v = cell(folders, i);
                if ("NV100".contentEquals(((TextView) v.findViewById(R.id.album_folder_name)).getText())) {
                    folder[0] = v;
                }
            }
            return folder[0] != null;
        }));
        folder[0].performClick();
        PlaneAlbumThumActivity album = Robolectric.buildActivity(PlaneAlbumThumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        album.findViewById(R.id.plane_album_tab_download).performClick(); // the files on the camera
        assertTrue(await(() -> album.findViewById(R.id.gridview) != null));
        GridView files = (GridView) album.findViewById(R.id.gridview);
        // the photo comes down by itself; the two clips wait, with the camera's thumbnails
        assertTrue(await(() -> files.getAdapter().getCount() == 2));
        assertTrue(await(() -> new File(GlobalConfig.imgDir + photo.name).length() == photo.bytes.length));
        for (int i = 0; i < 2; i++) {
            View c = cell(files, i);
            assertTrue(await(() -> ((ImageView) c.findViewById(R.id.thumb)).getDrawable() instanceof BitmapDrawable));
        }
        // download one clip
        cell(files, at(files, keep.name)).performClick();
        bar().getContentView().findViewById(R.id.delete_from_device_btn).performClick();
        File got = new File(GlobalConfig.videoDir + keep.name);
        assertTrue(await(() -> got.length() == clip.length));
        // delete the other from the camera: gone from the camera and from the list
        cell(files, at(files, drop.name)).performClick();
        bar().getContentView().findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
        assertTrue(await(() -> nvt.file(drop.fpath) == null && at(files, drop.name) < 0));
        assertTrue(nvt.file(keep.fpath) != null);
    }

    @Test
    public void firmwareIsUploadedToTheCameraWhichIsToldToUpdate() throws Exception {
        MainActivity home = addedCamera();
        // a firmware for this model that the app has already fetched from the update host
        byte[] fw = new byte[3000];
        fw[7] = 42;
        File file = new File(GlobalConfig.tmpDir, "NV100_fw.bin");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), fw);
        UpdateInfo info = new UpdateInfo();
        info.model = "NV100";
        info.version = "NV2.0_270101";
        info.fileName = file.getName();
        info.localFilePath = file.getPath();
        info.md5Code = Md5Utils.fileMd5(file);
        info.fileSize = fw.length;
        info.isDownload = true;
        SdkManager.getInstance().downloadManager.updateInfoDb.insertInfo(info);
        NvtDevSettingActivity settings = openSettings(home);
        View update = settings.findViewById(R.id.dev_update_btn);
        assertTrue(await(() -> update.getVisibility() == View.VISIBLE));
        update.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
        // the file goes up, then 3013 starts the update on the camera
        assertTrue(await(() -> nvt.updating));
        assertArrayEquals(fw, nvt.firmware);
        assertEquals(file.getName(), nvt.firmwareName);
        assertTrue(await(() -> ShadowToast.showedToast(settings.getString(R.string.file_updating_msg))));
    }

    @Test
    public void aWifiPasswordShorterThanEightIsRefusedBeforeTheCameraIsAsked() throws Exception {
        MainActivity home = addedCamera();
        NvtDevSettingActivity settings = openSettings(home);
        settings.findViewById(R.id.pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText pass = (EditText) page(settings).findViewById(R.id.edit_setting_password);
        pass.setText("short7");
        ((EditText) page(settings).findViewById(R.id.edit_comfirm_password)).setText("short7");
        fragment(settings).onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertTrue(pass.getError() != null); // refused on the spot: no task is started
        assertEquals(null, nvt.pendingKey);
        assertEquals("12345678", nvt.camera.wifiKey);
        assertTrue(device().isConnected);
    }
}
