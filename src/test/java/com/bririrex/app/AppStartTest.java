package com.bririrex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.ui.activity.IntroActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.SplashActivity;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.fragment.CamerasFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.fragment.UserShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshPhone() throws Exception {
        TestPhone.fresh();
    }

    @After
    public void noDeviceSeen() {
        GlobalConfig.sandboxEnabled = false;
    }

    private static Intent splashStarts() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = TestPhone.awaitStart(splash);
        assertTrue(splash.isFinishing());
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstStartOfThisBuildGoesFromSplashToMainWithItsFourTabs() throws Exception {
        // mfg=mola is the Custom_NE product, which the code never shows the intro
        assertEquals(ProductType.Custom_NE, GlobalConfig.productType);
        MainActivity main = start(MainActivity.class, splashStarts());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_mypager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.menu_strip_preview), pager.getAdapter().getPageTitle(0));
        assertEquals(main.getString(R.string.nvt_setting_app_tabname), pager.getAdapter().getPageTitle(3));
    }

    @Test
    public void introShowsOnceOnAFirstRunWhereTheCodeShowsItThenSplashGoesStraightToMain() throws Exception {
        // the intro is for the other products once a device turned the sandbox on
        GlobalConfig.productType = ProductType.DDPai;
        GlobalConfig.sandboxEnabled = true;
        IntroActivity intro = start(IntroActivity.class, splashStarts());
        ViewPager pages = (ViewPager) intro.findViewById(R.id.welcome_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View skip = intro.findViewById(R.id.intro_skip_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        start(MainActivity.class, shadowOf(intro).getNextStartedActivity());

        start(MainActivity.class, splashStarts());
    }

    @Test
    public void switchingTabsShowsEachTabsFragment() throws Exception {
        MainActivity main = start(MainActivity.class, splashStarts());
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_mypager);
        Class<?>[] tabs = {CamerasFragment.class, AlbumFragment.class, UserShareFragment.class, SettingAppFramgent.class};
        for (int tab = tabs.length - 1; tab >= 0; tab--) {
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            assertSame(tabs[tab], shown.getClass());
            // the tab's page is the one in the pager's window
            assertTrue(shown.getView().isShown());
            assertEquals(pager.getScrollX(), shown.getView().getLeft() - pager.getPaddingLeft());
        }
    }

    @Test
    public void startRunsTheMapKeyCheckWhoseRefusalTheSplashHears() throws Exception {
        TestPhone.startApp();
        // the app has no map key: the check server refuses it and the splash's receiver logs the refusal
        for (int i = 0; i < 800 && !keyErrorLogged(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(keyErrorLogged());
    }

    private static boolean keyErrorLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == android.util.Log.ERROR && item.msg.startsWith("key 验证出错")) {
                return true;
            }
        }
        return false;
    }
}
