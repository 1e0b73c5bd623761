package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.media.cache.MediaCacheManager;
import com.bririrex.app.ui.activity.DeviceSettingActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PlaneAboutActivity;
import com.bririrex.app.ui.activity.PlaneAlbumThumActivity;
import com.bririrex.app.ui.activity.PlaneLivePlayerActivity;
import com.bririrex.app.ui.fragment.PlaneAlbumFragment2;
import com.bririrex.app.ui.fragment.PlaneDeviceInfoFragment;
import com.bririrex.app.ui.fragment.PlaneSettingBurstTimeFragment;
import com.bririrex.app.ui.fragment.PlaneSettingCalibration;
import com.bririrex.app.ui.fragment.PlaneSettingParam;
import com.bririrex.app.ui.fragment.PlaneSettingSeleteModeFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.widget.CustomCtrCircle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Drone2JobsTest {

    private PlaneDevice drone;

    private VConfig savedConfig;

    /** The SDK outlives a test: the next one starts with no drone known and the settings it found. */
    @After
    public void forgetDrone() {
        SdkManager.getInstance().dataManager.getDevices().remove(drone);
        if (SdkManager.getInstance().planeManager.device == drone) {
            SdkManager.getInstance().planeManager.device = null;
        }
        if (savedConfig != null) {
            LocaleManager store = SdkManager.getInstance().localeManager;
            store.config.modeIndex = savedConfig.modeIndex;
            store.config.picTime = savedConfig.picTime;
            store.store.save(store.config);
        }
    }

    /** The app's settings, to be put back after the test. */
    private LocaleManager settings() {
        LocaleManager store = SdkManager.getInstance().localeManager;
        savedConfig = new VConfig();
        savedConfig.modeIndex = store.config.modeIndex;
        savedConfig.picTime = store.config.picTime;
        return store;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected drone (a "new model") in the device list, as a connect leaves it: at the Wi-Fi's DHCP server. */
    private PlaneDevice drone() {
        if (drone != null) {
            return drone;
        }
        drone = new PlaneDevice("127.0.0.1");
        drone.devUuid = "drone-1";
        drone.bssid = "00:11:22:33:44:55";
        drone.model = "DDPai X121"; // a lite drone: two flight modes
        drone.ssid = "mola_X121_0001";
        drone.isConnected = true;
        SdkManager.getInstance().dataManager.getDevices().add(drone);
        return drone;
    }

    /** The intent the home screen and PerfeConnectTask open a drone's screen with. */
    private static Intent opening(Class<?> screen, PlaneDevice d) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_uuid", d.devUuid).putExtra("extra_bssid", d.bssid);
    }

    @Test
    public void liveViewShowsFlightControlsAndPickingAFlightModeSetsIt() throws Exception {
        TestPhone.startApp();
        PlaneDevice d = drone();
        PlaneLivePlayerActivity live = Robolectric.buildActivity(PlaneLivePlayerActivity.class,
                opening(PlaneLivePlayerActivity.class, d).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).setup().get();
        idle();
        assertFalse(live.isFinishing());
        // the sticks are in place (shown once the drone flies) and the flight menu is up
        assertTrue(live.findViewById(R.id.fly_control_left) instanceof CustomCtrCircle);
        assertTrue(live.findViewById(R.id.fly_control_right) instanceof CustomCtrCircle);
        View flyMode = live.findViewById(R.id.plane_menu_fly_mode_layout);
        assertTrue(flyMode.isShown());
        // on the ground the flight-mode button offers the modes; picking the second one sets it
        flyMode.performClick();
        idle();
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(modes.isShowing());
        ListView list = (ListView) modes.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(1, d.track.bodyModel);
        assertFalse(modes.isShowing());
    }

    @Test
    public void albumShowsTheDroneFilesOnThePhoneAndItsDownloadsPage() throws Exception {
        TestPhone.startApp();
        PlaneDevice d = drone();
        // a photo downloaded from the drone into album 7, and one still on the drone
        MediaCacheManager media = SdkManager.getInstance().bizManager;
        media.imageDb.add(photo(7, "/sdcard/vcamera.mola/img/fly1.jpg", true));
        media.imageDb.add(photo(7, "/sdcard/vcamera.mola/img/fly2.jpg", false));
        PlaneAlbumThumActivity album = Robolectric.buildActivity(PlaneAlbumThumActivity.class,
                opening(PlaneAlbumThumActivity.class, d).putExtra("file_list_key", 7)
                        .putExtra("title_key", "fly album").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        idle();
        GridView files = (GridView) album.findViewById(R.id.photolist_gridview);
        assertEquals(1, files.getAdapter().getCount());
        album.findViewById(R.id.plane_album_tab_download).performClick();
        idle();
        assertTrue(album.getFragmentManager().findFragmentById(R.id.plane_album_container) instanceof PlaneAlbumFragment2);
        assertTrue(album.findViewById(R.id.gridview).isShown());
    }

    private static PhotoItem photo(int albumId, String path, boolean onPhone) {
        PhotoItem p = new PhotoItem();
        p.albumId = albumId;
        p.localPath = path;
        p.isUploaded = onPhone;
        p.createTime = System.currentTimeMillis();
        return p;
    }

    /** The drone's settings screen as its settings button opens it, with the row of one page tapped. */
    private Fragment openSettingsPage(int row) {
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                opening(DeviceSettingActivity.class, drone())).setup().get();
        idle();
        settings.findViewById(row).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_area_layout);
    }

    @Test
    public void burstIntervalPageShowsTheStoredIntervalAndSavesANewOne() throws Exception {
        TestPhone.startApp();
        LocaleManager store = settings();
        store.config.picTime = 2500;
        // updateVisibility hides this row for every model (GROUP_EMPTY is empty); its tap still routes here
        Fragment page = openSettingsPage(R.id.pic_loop_layout);
        assertTrue(page instanceof PlaneSettingBurstTimeFragment);
        TextView value = (TextView) page.getView().findViewById(R.id.shoot_value);
        assertEquals("2.5 s", value.getText().toString());
        SeekBar bar = (SeekBar) page.getView().findViewById(R.id.shoot_seek_bar);
        bar.setProgress(45);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(5500.0, store.config.picTime, 0.01);
    }

    @Test
    public void modePageChecksTheStoredModeAndSavesAPickedOne() throws Exception {
        TestPhone.startApp();
        LocaleManager store = settings();
        store.config.modeIndex = 0;
        Fragment page = openSettingsPage(R.id.plane_setting_mode);
        assertTrue(page instanceof PlaneSettingSeleteModeFragment);
        ListView modes = (ListView) page.getView().findViewById(R.id.lv_select_mode_source);
        assertEquals(2, modes.getAdapter().getCount());
        shadowOf(modes).performItemClick(1);
        idle();
        assertEquals(1, store.config.modeIndex);
        assertFalse(page.isAdded());
    }

    @Test
    public void deviceInfoPageShowsTheInfoRowsWithoutTheAedRow() throws Exception {
        TestPhone.startApp();
        Fragment page = openSettingsPage(R.id.setting_info_layout);
        assertTrue(page instanceof PlaneDeviceInfoFragment);
        assertTrue(page.getView().findViewById(R.id.aedi_model).isShown());
        assertEquals(View.GONE, page.getView().findViewById(R.id.aed_layout).getVisibility());
    }

    @Test
    public void calibrationPageStartsLevelCalibrationAndOffersToCancelIt() throws Exception {
        TestPhone.startApp();
        // updateVisibility hides this row for every new model; its tap still routes here
        Fragment page = openSettingsPage(R.id.plane_setting_calibration);
        assertTrue(page instanceof PlaneSettingCalibration);
        TextView start = (TextView) page.getView().findViewById(R.id.start_calibration_button);
        TextView other = (TextView) page.getView().findViewById(R.id.stop_calibration_button);
        start.performClick();
        assertFalse(start.isEnabled());
        assertTrue(page.getView().findViewById(R.id.progressBar).isShown());
        assertEquals(page.getString(R.string.setting_calibration_cancel_txt), other.getText().toString());
    }

    @Test
    public void flightParameterPageShowsTheDronesAnglesAndRefusesAPitchOutOfRange() throws Exception {
        TestPhone.startApp();
        // the plane service holds the drone it was linked to, with the config the drone reported
        PlaneDevice d = drone();
        d.track.config.d = 30;
        SdkManager.getInstance().planeManager.device = d;
        Fragment page = openSettingsPage(R.id.plane_setting_param_layout);
        assertTrue(page instanceof PlaneSettingParam);
        // a connected drone shows only its camera angles
        assertFalse(page.getView().findViewById(R.id.height_layout).isShown());
        EditText pitch = (EditText) page.getView().findViewById(R.id.pitch_value);
        assertEquals("30", pitch.getText().toString());
        pitch.setText("90");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        idle();
        assertEquals("Pitch angle must be between 20 and 45", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutRowOfTheSettingsTabOpensTheDroneAboutScreenWithTheAppVersion() throws Exception {
        MainActivity home = TestPhone.startApp();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(3, false);
        idle();
        SettingAppFramgent settingsTab = (SettingAppFramgent) pager.getAdapter().instantiateItem(pager, 3);
        settingsTab.getView().findViewById(R.id.setting_app_about).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaneAboutActivity.class.getName(), opened.getComponent().getClassName());
        PlaneAboutActivity about = Robolectric.buildActivity(PlaneAboutActivity.class, opened).setup().get();
        TextView version = (TextView) about.findViewById(R.id.plane_about_version);
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(about.getString(R.string.plane_about_version, versionName), version.getText().toString());
    }
}
