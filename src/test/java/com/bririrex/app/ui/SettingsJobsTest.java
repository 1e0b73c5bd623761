package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.LocaleManager;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.locale.LocaleItem;
import com.bririrex.app.ui.activity.BDMapOfflineActivity;
import com.bririrex.app.ui.activity.IntroActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.PlaneAboutActivity;
import com.bririrex.app.ui.activity.SlideFeedbackActivity;
import com.bririrex.app.ui.activity.SlideHelpActivity;
import com.bririrex.app.ui.activity.SlideSettingActivity;
import com.bririrex.app.ui.activity.UpdateWarnActivity;
import com.bririrex.app.ui.activity.UuidFetchActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.activity.WebVedioActivity;
import com.bririrex.app.ui.fragment.MineFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.fragment.SettingAppGeneralFragment;
import com.bririrex.app.ui.fragment.SettingAppLanguageFragment;
import com.bririrex.app.ui.fragment.SettingAppParamUnitFragment;
import com.bririrex.app.ui.fragment.SettingAppStorageFragment;
import com.bririrex.app.ui.fragment.SettingAppTrafficFragment;
import com.bririrex.app.ui.fragment.SettingLandStorageFragment;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.switcher.Switch;

import hosts.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private ProductType product;
    /** The screens a test started; the SDK outlives a test, so they are closed as a phone would. */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** the cloud stand-in of a test that starts one */
    private Cloud cloud;

    /** The product this build's app set as it was created for this test. */
    @Before
    public void appsProduct() {
        product = GlobalConfig.productType;
    }

    /** Lets the app's background tasks finish before the test's app is torn down. */
    @After
    public void settleAndRestoreProduct() throws InterruptedException {
        try {
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            for (int i = 0; i < 400 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
                idle();
                Thread.sleep(25);
            }
            idle();
            for (ActivityController<?> screen : started) {
                screen.pause().stop().destroy();
            }
            idle();
        } finally {
            GlobalConfig.productType = product;
            TestPhone.stopCloud(cloud);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's background network check has let the page load. */
    private static String loadedUrl(WebView view) throws InterruptedException {
        for (int i = 0; i < 1200 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            idle();
            Thread.sleep(25);
        }
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The phone is on a home Wi-Fi with Internet access (not a camera's hotspot). */
    private static void onHomeWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The phone's storage: 32 GB, 16 GB of it free. */
    private static void phoneStorage() {
        ShadowStatFs.registerStats(GlobalConfig.externalStorageRoot, 8 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
    }

    /** The Settings tab (tab 3 of this build's home screen), shown. */
    private static SettingAppFramgent settingsTab(MainActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(3, false);
        idle();
        return (SettingAppFramgent) pager.getAdapter().instantiateItem(pager, 3);
    }

    /** Clicks a row of the settings list and returns the sub-screen shown in its place. */
    private static Fragment openRow(FragmentActivity host, View settings, int row) {
        settings.findViewById(row).performClick();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_container).getVisibility());
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks a row and returns the screen it starts. */
    private static Intent clickStarts(Activity host, View row) {
        row.performClick();
        idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        T activity = screen.get();
        idle();
        return activity;
    }

    /** The settings screen that the Mine tab of the other products opens. */
    private SlideSettingActivity slideSettings() throws Exception {
        GlobalConfig.productType = ProductType.DDPai;
        MainActivity home = TestPhone.startApp();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_mypager);
        pager.setCurrentItem(3, false);
        idle();
        MineFragment mine = (MineFragment) pager.getAdapter().instantiateItem(pager, 3);
        return start(SlideSettingActivity.class, clickStarts(home, mine.getView().findViewById(R.id.menu_setting)));
    }

    @Test
    public void dataUsageRowOpensTheTrafficScreen() throws Exception {
        MainActivity home = TestPhone.startApp();
        View settings = settingsTab(home).getView();
        assertSame(SettingAppTrafficFragment.class,
                openRow(home, settings, R.id.setting_app_traffic_item).getClass());
    }

    @Test
    public void languageRowListsLanguagesAndPickingOneAppliesItAndRestartsHome() throws Exception {
        MainActivity home = TestPhone.startApp();
        View settings = settingsTab(home).getView();
        SettingAppLanguageFragment language = (SettingAppLanguageFragment) openRow(home, settings,
                R.id.setting_app_language_item);
        ListView list = (ListView) language.getView().findViewById(R.id.setting_language_list);
        int count = list.getAdapter().getCount();
        // the languages this product ships
        assertEquals(GlobalConfig.productType.languages.length, count);
        Locale last = ((LocaleItem) list.getAdapter().getItem(count - 1)).getLocale();
        list.performItemClick(null, count - 1, count - 1);
        assertEquals(last, SdkManager.getInstance().localeManager.getLocale());
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingSimplifiedChineseGivesThePhonesFixInTheChineseMapsCoordinates() throws Exception {
        MainActivity home = TestPhone.startApp();
        // the app in English, as on a fresh phone (an earlier test of this JVM may have left it in Chinese)
        SdkManager.getInstance().localeManager.setLocale(Locale.ENGLISH);
        // the phone the SDK's location client asks (the SDK outlives a test, and keeps its first context)
        LocationManager gps = SdkManager.getInstance().context.getApplicationContext().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(fix);
        SettingAppLanguageFragment language = (SettingAppLanguageFragment) openRow(home, settingsTab(home).getView(),
                R.id.setting_app_language_item);
        ListView list = (ListView) language.getView().findViewById(R.id.setting_language_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Locale.SIMPLIFIED_CHINESE.equals(((LocaleItem) list.getAdapter().getItem(i)).getLocale())) {
                list.performItemClick(null, i, i);
            }
        }
        // the location client, set up again on the language change, gives Baidu's bd09ll under Simplified Chinese
        LatLng bd09 = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS).coord(new LatLng(22.54, 113.95)).convert();
        BDLocation now = SdkManager.getInstance().mapManager.locationService.getLastKnownLocation();
        assertEquals(bd09.latitude, now.getLatitude(), 1e-9);
        assertEquals(bd09.longitude, now.getLongitude(), 1e-9);
    }

    @Test
    public void unitsRowPickingTheOtherUnitSavesIt() throws Exception {
        MainActivity home = TestPhone.startApp();
        View settings = settingsTab(home).getView();
        LocaleManager locale = SdkManager.getInstance().localeManager;
        int other = 1 - locale.config.paraUnit;
        SettingAppParamUnitFragment units = (SettingAppParamUnitFragment) openRow(home, settings,
                R.id.setting_app_param_unit);
        ListView list = (ListView) units.getView().findViewById(R.id.param_unit_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(other), other, other);
        assertEquals(other, locale.config.paraUnit);
    }

    @Test
    public void storageRowShowsTheLocalLimitAndApplyingANewLimitSavesIt() throws Exception {
        MainActivity home = TestPhone.startApp();
        phoneStorage();
        View settings = settingsTab(home).getView();
        SettingLandStorageFragment storage = (SettingLandStorageFragment) openRow(home, settings,
                R.id.setting_app_storage_item);
        LocaleManager locale = SdkManager.getInstance().localeManager;
        EditText size = (EditText) storage.getView().findViewById(R.id.edit_size);
        assertEquals(String.valueOf(locale.store.config.appStorageSize), size.getText().toString());
        size.setText("60");
        storage.onOptionsItemSelected(new RoboMenuItem(R.id.menu_apply));
        assertEquals(60, locale.store.config.appStorageSize);
    }

    @Test
    public void disconnectRowAsksForConfirmation() throws Exception {
        MainActivity home = TestPhone.startApp();
        settingsTab(home).getView().findViewById(R.id.settings_disconnect).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void helpRowOpensTheHelpCenterPage() throws Exception {
        MainActivity home = TestPhone.startApp();
        onHomeWifi();
        Intent web = clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_help));
        assertEquals(home.getString(R.string.help_center_url), web.getStringExtra("web_url"));
        WebActivity page = start(WebActivity.class, web);
        assertEquals(home.getString(R.string.setting_help_center), page.getActionBar().getTitle());
        WebView view = (WebView) page.findViewById(R.id.web_view_body);
        assertEquals(home.getString(R.string.help_center_url), loadedUrl(view));
    }

    @Test
    public void feedbackRowOpensFeedbackWhichRejectsEmptyTextAndAsksToLogIn() throws Exception {
        MainActivity home = TestPhone.startApp();
        SlideFeedbackActivity feedback = start(SlideFeedbackActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_help_feedback)));
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback));
        idle();
        assertEquals(home.getString(R.string.connect_feedback_input_none), ShadowToast.getTextOfLatestToast());
        ((EmojiconEditText) feedback.findViewById(R.id.user_input_feedback)).setText("the map is slow");
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback));
        assertEquals(LogonActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRowSendsTheTextOfTheLoggedInUser() throws Exception {
        cloud = TestPhone.startCloud();
        cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        SlideFeedbackActivity feedback = start(SlideFeedbackActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_help_feedback)));
        ((EmojiconEditText) feedback.findViewById(R.id.user_input_feedback)).setText("the map is slow");
        shadowOf(feedback).clickMenuItem(R.id.menu_feedback);
        for (int i = 0; i < 800 && !feedback.isFinishing(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertEquals(home.getString(R.string.fd_msg_feedback_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cloud.feedback.size());
        assertEquals("the map is slow", cloud.feedback.get(0).getString("feedbackDes"));
        assertEquals("me@example.com", cloud.feedback.get(0).getString("loginName"));
    }

    @Test
    public void deviceIdRowFetchesUuidsForTheLoggedInUserAndStoresThem() throws Exception {
        cloud = TestPhone.startCloud();
        cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        UuidFetchActivity uuid = start(UuidFetchActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_app_uuid)));
        uuid.findViewById(R.id.uuid_fetch_btn).performClick();
        idle();
        assertEquals(home.getString(R.string.uuid_count_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) uuid.findViewById(R.id.uuid_count_input)).setText("3");
        uuid.findViewById(R.id.uuid_fetch_btn).performClick();
        TextView stats = (TextView) uuid.findViewById(R.id.uuid_status_text);
        for (int i = 0; i < 800 && !stats.getText().toString().startsWith("total:3,"); i++) {
            idle();
            Thread.sleep(25);
        }
        assertEquals(home.getString(R.string.uuid_fetch_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(3, cloud.uuids.size());
        assertTrue(stats.getText().toString(), stats.getText().toString().startsWith("total:3,"));
    }

    @Test
    public void guideRowShowsTheIntroWhichReturnsToSettings() throws Exception {
        MainActivity home = TestPhone.startApp();
        IntroActivity intro = start(IntroActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_help_guide)));
        ViewPager pages = (ViewPager) intro.findViewById(R.id.welcome_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        idle();
        intro.findViewById(R.id.intro_skip_btn).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void offlineMapRowOpensTheBaiduOfflineMapsWithItsTwoLists() throws Exception {
        MainActivity home = TestPhone.startApp();
        BDMapOfflineActivity maps = start(BDMapOfflineActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_app_offlie_map)));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.bdmap_offline_online).getVisibility());
        ListView cities = (ListView) maps.findViewById(R.id.bdmap_offline_city);
        assertEquals(maps.getString(R.string.bdmap_hot_city),
                ((TextView) cities.getAdapter().getView(0, null, cities).findViewById(R.id.header)).getText().toString());
        maps.getActionBar().setSelectedNavigationItem(1);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.bdmap_offline_download).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.bdmap_offline_online).getVisibility());
    }

    @Test
    public void settingsScreenGeneralSwitchSavesBackgroundDownloading() throws Exception {
        SlideSettingActivity screen = slideSettings();
        View settings = screen.findViewById(R.id.settings_list).getRootView();
        SettingAppGeneralFragment general = (SettingAppGeneralFragment) openRow(screen, settings,
                R.id.setting_app_general_item);
        LocaleManager locale = SdkManager.getInstance().localeManager;
        boolean before = locale.config.bgDownload;
        Switch sync = (Switch) general.getView().findViewById(R.id.general_sync_switch);
        sync.performClick();
        assertEquals(!before, locale.config.bgDownload);
    }

    @Test
    public void settingsScreenStorageRowShowsPhoneStorageAndSavesANewLimit() throws Exception {
        SlideSettingActivity screen = slideSettings();
        phoneStorage();
        View settings = screen.findViewById(R.id.settings_list).getRootView();
        SettingAppStorageFragment storage = (SettingAppStorageFragment) openRow(screen, settings,
                R.id.setting_app_storage_item);
        TextView dir = (TextView) storage.getView().findViewById(R.id.storage_directory_text);
        assertEquals(new java.io.File(GlobalConfig.imgDir).getParent(), dir.getText().toString());
        EditText size = (EditText) storage.getView().findViewById(R.id.input_storage_size);
        size.setText("80");
        storage.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        assertEquals(80, SdkManager.getInstance().localeManager.store.config.appStorageSize);
    }

    @Test
    public void settingsScreenBackAsksBeforeLeaving() throws Exception {
        SlideSettingActivity screen = slideSettings();
        screen.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aboutOffersANewerAppVersionOfTheUpdateHostAndSaysTheSameOneIsCurrent() throws Exception {
        cloud = TestPhone.startCloud();
        onHomeWifi();
        MainActivity home = TestPhone.startApp();
        PlaneAboutActivity about = start(PlaneAboutActivity.class,
                clickStarts(home, settingsTab(home).getView().findViewById(R.id.setting_app_about)));
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        String app = GlobalConfig.productType.getAppId();
        cloud.putUpdate(app, "app-" + version + ".apk", version, "This version", 2048);
        ListView versions = (ListView) about.findViewById(R.id.version_list);
        checkVersion(about, () -> versions.getAdapter() != null);
        assertEquals(1, versions.getAdapter().getCount());
        assertEquals(about.getString(R.string.about_con_version_newest), versions.getAdapter().getItem(0));
        cloud.putUpdate(app, "app-9.0.apk", "9.0", "Faster maps", 2048);
        checkVersion(about, () -> versions.getAdapter().getItem(0).toString().startsWith(about.getString(R.string.plane_about_version, "9.0")));
        assertEquals(1, versions.getAdapter().getCount());
        assertTrue(versions.getAdapter().getItem(0).toString().endsWith("Faster maps"));
    }

    /** Taps "check for updates" once no check runs, and runs the main looper until the screen shows the result. */
    private static void checkVersion(PlaneAboutActivity about, java.util.function.BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 800 && SdkManager.getInstance().downloadManager.isCheckingVersion; i++) {
            Thread.sleep(25);
        }
        about.findViewById(R.id.app_version_check_layout).performClick();
        for (int i = 0; i < 800 && !shown.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void helpScreenShowsTheLocalHelp() throws Exception {
        TestPhone.startApp();
        SlideHelpActivity help = start(SlideHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlideHelpActivity.class));
        assertEquals(help.getString(R.string.local_help_title), help.getActionBar().getTitle());
    }

    @Test
    public void updateWarningOkCloses() throws Exception {
        TestPhone.startApp();
        UpdateWarnActivity warn = start(UpdateWarnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateWarnActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        warn.findViewById(R.id.update_warn_ok).performClick();
        assertTrue(warn.isFinishing());
    }

    @Test
    public void videoWebPageLoadsItsUrl() throws Exception {
        TestPhone.startApp();
        onHomeWifi();
        // as the user manuals list opens a video manual
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebVedioActivity.class)
                .putExtra("title", "Manual").putExtra("web_url", TestPhone.CLOUD + "/manual.html");
        WebVedioActivity page = start(WebVedioActivity.class, intent);
        WebView view = (WebView) page.findViewById(R.id.web_view_body);
        assertEquals(TestPhone.CLOUD + "/manual.html", loadedUrl(view));
    }

    @Test
    public void storageRowSaysThePhoneHasRoomForTheLimitAndHidesTheDeleteSection() throws Exception {
        MainActivity home = TestPhone.startApp();
        phoneStorage(); // 16 GB free, far above the 500 MB limit
        SettingLandStorageFragment storage = (SettingLandStorageFragment) openRow(home,
                settingsTab(home).getView(), R.id.setting_app_storage_item);
        TextView tip = (TextView) storage.getView().findViewById(R.id.text_tip);
        String room = home.getString(R.string.setting_storage_tip_ok);
        assertTrue(TestPhone.await(5, () -> room.contentEquals(tip.getText())));
        TextView total = (TextView) storage.getView().findViewById(R.id.text_total_count);
        for (int i = 0; i < 800 && total.getText().length() == 0; i++) {
            idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, storage.getView().findViewById(R.id.image_delete_len_layout).getVisibility());
    }
}
