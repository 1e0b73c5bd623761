package com.bririrex.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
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
import com.bririrex.app.ui.fragment.PlaneDeviceInfoFragment;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.fragment.PlaneSettingParam;
import com.bririrex.app.ui.fragment.PlaneSettingSeleteModeFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.sdk.bz.plane.control.PlaneAnnotation;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.map.LatLngPoint;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.fragment.PlaneSettingNetwork;
import com.bririrex.app.ui.widget.CustomCtrCircle;
import com.bririrex.app.ui.widget.DrawnView;

import hosts.drone.Drone;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Drone2JobsTest {

    private PlaneDevice drone;

    private VConfig savedConfig;

    /** The SDK outlives a test: the next one starts with no drone known and the settings it found. */
    @After
    public void forgetDrone() {
        if (standIn != null) {
            PlaneDevice added = SdkManager.getInstance().planeManager.device;
            SdkManager.getInstance().dataManager.disconnectDevice(added);
            SdkManager.getInstance().dataManager.getDevices().remove(added);
            standIn.stop();
            NetConstants.httpPort = ports[0];
            NetConstants.controlPort = ports[1];
            NetConstants.mediaPort = ports[2];
        }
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
        drone.model = PlaneConstants.GROUP_C[0]; // a lite drone: two flight modes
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

    /** The drone stand-in (a lite model, two flight modes, with the Wi-Fi page), and the app's device ports it replaced. */
    private Drone standIn;

    private final int[] ports = {NetConstants.httpPort, NetConstants.controlPort, NetConstants.mediaPort};

    /**
     * Starts the drone beside the phone and adds it as a person does: the home screen's add menu, its
     * Wi-Fi picked with its key; the app joins it, logs in and links up. Returns the drone the app holds.
     */
    private PlaneDevice addDrone(MainActivity home) throws Exception {
        if (standIn == null) {
            standIn = new Drone(PlaneConstants.GROUP_C[1]); // also in GROUP_H
        }
        standIn.start();
        NetConstants.httpPort = standIn.camera.httpPort();
        NetConstants.controlPort = standIn.controlPort();
        NetConstants.mediaPort = standIn.commandPort();
        TestPhone.nearCamera(standIn.camera, false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item_adddev));
        TestPhone.home.pause(); // the search screen covers the home screen
        DeviceSearchActivity search = Robolectric.buildActivity(DeviceSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.device_search_password_edit)).setText(standIn.camera.wifiKey);
        search.findViewById(R.id.device_search_connect_btn).performClick();
        assertTrue(await(() -> SdkManager.getInstance().planeManager.device != null
                && SdkManager.getInstance().planeManager.device.isConnected));
        TestPhone.home.resume();
        return SdkManager.getInstance().planeManager.device;
    }

    /** Runs the main looper until the condition holds, as the app's background work and the drone's pushes go on. */
    private static boolean await(Callable<Boolean> done) throws Exception {
        return TestPhone.await(30, done);
    }

    /** The screen the home screen opens for a button of the device's card on the Preview tab. */
    private static <T extends android.app.Activity> T openFromTile(MainActivity home, int button, PlaneDevice d, Class<T> screen)
            throws Exception {
        ListView cards = (ListView) home.findViewById(R.id.listView);
        View[] card = new View[1];
        assertTrue(await(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (d.equals(cards.getItemAtPosition(cards.getFirstVisiblePosition() + i))) {
                    card[0] = cards.getChildAt(i);
                }
            }
            return card[0] != null;
        }));
        card[0].findViewById(button).performClick();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The drone's settings (its tile's settings button) with one row tapped: the page it shows. */
    private static Fragment openFromSettings(MainActivity home, PlaneDevice d, int row) throws Exception {
        DeviceSettingActivity settings = openFromTile(home, R.id.track_icon, d, DeviceSettingActivity.class);
        assertTrue(settings.findViewById(row).isShown());
        settings.findViewById(row).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.fragment_area_layout);
    }

    @Test
    public void addedDroneKeepsItsLinkTakesOffFliesInThePickedModeShowsItsPositionAndLands() throws Exception {
        MainActivity home = TestPhone.startApp();
        PlaneDevice d = addDrone(home);
        standIn.lat = 22.5431;
        standIn.lon = 114.0579;
        PlaneLivePlayerActivity live = openFromTile(home, R.id.snapshot_button, d, PlaneLivePlayerActivity.class);
        // past the app's signal timeout (three silent 1.3 s reads) the link is still up
        int beats = standIn.heartbeats;
        assertTrue(await(() -> standIn.heartbeats > beats + 10));
        assertFalse(d.track.signalLost);
        // on the ground the flight-mode button offers the modes; the picked one reaches the drone
        live.findViewById(R.id.plane_menu_fly_mode_layout).performClick();
        idle();
        ListView modes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(modes).performItemClick(1);
        assertTrue(await(() -> standIn.mode == 1));
        // the map shows where the drone is; take off: the drone climbs and the screen shows its height
        live.findViewById(R.id.plane_menu_show_map_layout).performClick();
        View fly = live.findViewById(R.id.plane_state_toggle);
        fly.performClick();
        TextView height = (TextView) live.findViewById(R.id.plane_high_tex);
        assertTrue(await(() -> standIn.flying && d.isFlying && !"0".equals(height.getText().toString())));
        assertTrue(await(() -> live.planeCtrl.flightHelper.startMarker.position != null));
        LatLngPoint shown = live.planeCtrl.flightHelper.startMarker.position;
        LatLngPoint there = MapUtils.toMapCoordinate(live, new LatLngPoint(standIn.lat, standIn.lon)); // in the map's datum
        assertEquals(there.latitude, shown.latitude, 1e-6);
        assertEquals(there.longitude, shown.longitude, 1e-6);
        // a long press lands it
        fly.performLongClick();
        assertTrue(await(() -> !standIn.flying && !d.isFlying && "0".equals(height.getText().toString())));
    }

    @Test
    public void savingAFlownPathWithEightKeptRenumbersTheKeptPathsUnderTheirOwnNames() throws Exception {
        MainActivity home = TestPhone.startApp();
        PlaneDevice d = addDrone(home);
        File kept = new File(GlobalConfig.actionDir);
        kept.mkdirs();
        for (int i = 0; i < 8; i++) {
            Files.write(new File(kept, "S" + i + "path" + (char) ('a' + i)).toPath(), new byte[] {(byte) i});
        }
        PlaneLivePlayerActivity live = openFromTile(home, R.id.snapshot_button, d, PlaneLivePlayerActivity.class);
        ServiceController<ShakeHandsService> watch = Robolectric.buildService(ShakeHandsService.class,
                shadowOf(live).getNextStartedService()).create();
        try {
            // back home, the drone's mailbox says the flight ended with a path; the app asks to save it
            synchronized (standIn.camera) {
                standIn.camera.mailbox.add(new JSONObject().put("msgid", "Msg_PALNE_FlyStop")
                        .put("data", new JSONObject().put("action", "pathz").toString()));
            }
            String ask = live.getString(R.string.return_home_is_down);
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ask.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText())));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first_button).performClick();
            // one is dropped; the seven others keep their names under new numbers
            int ownNames = 0;
            for (String name : kept.list()) {
                ownNames += name.matches("S[0-6]path[a-h]") ? 1 : 0;
            }
            assertEquals(7, ownNames);
        } finally {
            watch.destroy();
        }
    }

    /** One touch of a finger (ACTION_DOWN or ACTION_UP) on a view, as the phone delivers it. */
    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pressingAStickOfADroneFlyingUnderAutomaticControlHandsItToThePilotBeforeTheStickIsLetGo() throws Exception {
        MainActivity home = TestPhone.startApp();
        standIn = new Drone(PlaneConstants.GROUP_D[0]); // a full-size drone: the sticks hand it over from its automatic control
        PlaneDevice d = addDrone(home);
        PlaneLivePlayerActivity live = openFromTile(home, R.id.snapshot_button, d, PlaneLivePlayerActivity.class);
        assertTrue(await(() -> d.track.gps >= 8));
        live.findViewById(R.id.plane_state_toggle).performClick();
        assertTrue(await(() -> standIn.flying && d.isFlying));
        // a finger on both side strips brings up the sticks
        touch(live.findViewById(R.id.plane_circle_left_layout), MotionEvent.ACTION_DOWN);
        touch(live.findViewById(R.id.plane_circle_right_layout), MotionEvent.ACTION_DOWN);
        CustomCtrCircle stick = (CustomCtrCircle) live.findViewById(R.id.fly_control_right);
        assertTrue(stick.isShown());
        assertEquals(-1, standIn.manual);
        // the stick pressed and still held: the drone is already told to leave its automatic control
        touch(stick.getImgCtr(), MotionEvent.ACTION_DOWN);
        assertTrue(await(() -> standIn.manual == 0));
        touch(stick.getImgCtr(), MotionEvent.ACTION_UP);
    }

    @Test
    public void aStatusCodeTheScreenHasNoTextForEmptiesTheStatusLineAndTheLiveViewStaysOpen() throws Exception {
        MainActivity home = TestPhone.startApp();
        standIn = new Drone(PlaneConstants.GROUP_D[0]); // a full-size drone: its live view shows the status line
        PlaneDevice d = addDrone(home);
        PlaneLivePlayerActivity live = openFromTile(home, R.id.snapshot_button, d, PlaneLivePlayerActivity.class);
        TextView line = (TextView) live.findViewById(R.id.plane_state_tv_marque);
        assertTrue(await(() -> d.track.gps >= 8 && line.isShown() && line.getText().length() > 0));
        // the drone reports a code the screen has no text for
        standIn.status = 99;
        assertTrue(await(() -> d.track.status == 99 && line.getText().length() == 0));
        assertFalse(live.isFinishing());
    }

    /** The cell of a grid at position, laid out as the grid shows it on a phone. */
    private static View cell(GridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void droneAlbumListsItsFilesAndDownloadsOneStillOnTheDrone() throws Exception {
        MainActivity home = TestPhone.startApp();
        // the drone took a photo and a clip (the app never makes them: put on its card here)
        standIn = new Drone(PlaneConstants.GROUP_C[1]);
        byte[] photo = new byte[4000];
        byte[] clip = new byte[9000];
        new Random(1).nextBytes(photo);
        new Random(2).nextBytes(clip);
        standIn.camera.addEvent("20261213080000", photo, clip, null, 10);
        addDrone(home);
        // the album tab shows the drone's folder: its photo, fetched on connecting, and its clip
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(1, false);
        GridView folders = (GridView) home.findViewById(R.id.album_gridview);
        assertTrue(await(() -> "2".contentEquals(((TextView) cell(folders, 0).findViewById(R.id.album_folder_child_num)).getText())));
        cell(folders, 0).performClick();
        PlaneAlbumThumActivity album = Robolectric.buildActivity(PlaneAlbumThumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView onPhone = (GridView) album.findViewById(R.id.photolist_gridview);
        assertTrue(await(() -> onPhone.getAdapter().getCount() == 1));
        PhotoItem fetched = SdkManager.getInstance().bizManager.imageDb.queryAll().get(0);
        assertArrayEquals(photo, Files.readAllBytes(new File(fetched.localPath).toPath()));
        // the download page lists the clip still on the drone; picked and fetched, the phone holds its bytes
        album.findViewById(R.id.plane_album_tab_download).performClick();
        idle();
        GridView onDrone = (GridView) album.findViewById(R.id.gridview);
        assertEquals(1, onDrone.getAdapter().getCount());
        File saved = new File(((MediaItem) onDrone.getAdapter().getItem(0)).localPath);
        cell(onDrone, 0).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_from_device_btn).performClick();
        assertTrue(await(() -> saved.length() == clip.length));
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void droneAlbumsDeleteButtonAsksToDeleteThePickedPhotoAndDeletesIt() throws Exception {
        MainActivity home = TestPhone.startApp();
        standIn = new Drone(PlaneConstants.GROUP_C[1]);
        standIn.camera.addEvent("20261213090000", new byte[4000], new byte[9000], null, 10);
        addDrone(home);
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(1, false);
        GridView folders = (GridView) home.findViewById(R.id.album_gridview);
        assertTrue(await(() -> cell(folders, 0) != null && "2".contentEquals(((TextView) cell(folders, 0).findViewById(R.id.album_folder_child_num)).getText())));
        cell(folders, 0).performClick();
        PlaneAlbumThumActivity album = Robolectric.buildActivity(PlaneAlbumThumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView onPhone = (GridView) album.findViewById(R.id.photolist_gridview);
        assertTrue(await(() -> onPhone.getAdapter().getCount() == 1));
        // a long press picks the photo; of the menu's buttons, the one that reads Delete asks to delete it
        cell(onPhone, 0).performLongClick();
        idle();
        TextView delete = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lock_vedio);
        assertEquals(album.getString(R.string.album_btn_delete), delete.getText().toString());
        delete.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(album.getString(R.string.local_media_delete_selected_confirm),
                ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        ask.findViewById(R.id.dialog_first_button).performClick();
        assertTrue(await(() -> onPhone.getAdapter().getCount() == 0));
        assertTrue(SdkManager.getInstance().bizManager.imageDb.listAllDownloaded().isEmpty());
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
    public void flightParametersShowTheDronesPitchesSaveAChangedOneAndRefuseOneOutOfRange() throws Exception {
        MainActivity home = TestPhone.startApp();
        PlaneDevice d = addDrone(home);
        // a connected drone shows only its camera angles, as it reports them
        Fragment page = openFromSettings(home, d, R.id.plane_setting_param_layout);
        assertFalse(page.getView().findViewById(R.id.height_layout).isShown());
        EditText pitch = (EditText) page.getView().findViewById(R.id.pitch_value);
        EditText tilt = (EditText) page.getView().findViewById(R.id.tilt_value);
        assertTrue(await(() -> "30".equals(pitch.getText().toString()) && "35".equals(tilt.getText().toString())));
        // a changed pitch is saved on the drone, with the rest of its config as it reported it
        pitch.setText("40");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(await(() -> standIn.config.get("stickpitch") == 40));
        assertEquals(3000, (int) standIn.config.get("hight"));
        // reopened, the page shows what the drone holds (its tilt changed on the drone meanwhile)
        standIn.config.put("bodypitch", 25);
        page = openFromSettings(home, d, R.id.plane_setting_param_layout);
        EditText pitch2 = (EditText) page.getView().findViewById(R.id.pitch_value);
        EditText tilt2 = (EditText) page.getView().findViewById(R.id.tilt_value);
        assertTrue(await(() -> "40".equals(pitch2.getText().toString()) && "25".equals(tilt2.getText().toString())));
        // a pitch out of range is refused on the phone and never reaches the drone
        pitch2.setText("90");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(await(() -> ShadowToast.showedToast("Pitch angle must be between 20 and 45")));
        assertEquals(40, (int) standIn.config.get("stickpitch"));
    }

    @Test
    public void wifiRadarPlotsTheNetworksAroundWithTheDronesApAsTheJoinedOne() throws Exception {
        MainActivity home = TestPhone.startApp();
        PlaneDevice d = addDrone(home);
        Fragment page = openFromSettings(home, d, R.id.plane_setting_network_layout);
        assertTrue(page instanceof PlaneSettingNetwork);
        View radar = ((ViewGroup) page.getView().findViewById(R.id.daw_container)).getChildAt(0);
        assertTrue(radar instanceof DrawnView);
        // the radar plots what the phone's scans find; the drone's AP is the network the phone is on
        List<PlaneAnnotation> plotted = SdkManager.getInstance().planeManager.wifiSearcher.getScanResults();
        assertTrue(await(() -> plotted.size() == 1 && plotted.get(0).selected && standIn.camera.ssid.equals(plotted.get(0).ssid)));
        // above it, the channel the drone reports it is on
        TextView channel = (TextView) page.getView().findViewById(R.id.technology_and_channel);
        assertTrue(await(() -> (standIn.channel24 + "ch").equals(channel.getText().toString())));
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

    @Test
    public void flightParametersWithNoDroneLinkedShowEveryRowAndRefuseAnEmptyHeight() throws Exception {
        TestPhone.startApp();
        Fragment page = openSettingsPage(R.id.plane_setting_param_layout);
        assertTrue(page.getView().findViewById(R.id.height_layout).isShown());
        ((EditText) page.getView().findViewById(R.id.height_value)).setText("");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Height must be between")));
    }
}
