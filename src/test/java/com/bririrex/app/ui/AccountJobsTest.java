package com.bririrex.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.ui.activity.AccountRegistActivity;
import com.bririrex.app.ui.activity.AccountVerifyActivity;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.MsgListActivity;
import com.bririrex.app.ui.activity.OnRoadCategoryActivity;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.activity.ResFragImagePagerActivity;
import com.bririrex.app.ui.activity.ResFragmentInfoActivity;
import com.bririrex.app.ui.activity.SignResetActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.activity.UserPointActivity;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.fennera.mola.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import hosts.cloud.Cloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/** The account and community screens, each opened as the app opens it, on a fresh phone, with or without the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** the cloud stand-in of a test that starts one */
    private Cloud cloud;

    @After
    public void stopCloud() {
        TestPhone.stopCloud(cloud);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper until the toast with that text shows; returns the latest toast's text. */
    private static String awaitToast(int resId) throws InterruptedException {
        for (int i = 0; i < 1200 && !str(resId).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper while the screen's background task runs, until it shows a toast. */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.getTextOfLatestToast() != null) {
                return ShadowToast.getTextOfLatestToast();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no toast");
    }

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The avatar row, then a picture picked in the gallery the screen asks for. */
    private static void pickAvatar(UserInfoActivity info) throws IOException {
        info.findViewById(R.id.avatar_layout).performClick();
        File picture = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    private static User author() {
        User u = new User();
        u.id = 42;
        u.loginName = "author@example.com";
        u.nickName = "Author";
        u.sex = User.SEX_FEMALE;
        u.location = "Shenzhen";
        return u;
    }

    private static Resfrag post() {
        Resfrag f = new Resfrag();
        f.id = 7;
        f.title = "Coast road";
        f.des = "Morning drive along the coast";
        f.user = author();
        f.resobjs = new ArrayList<ResObj>();
        return f;
    }

    private static ArrayList<ResObj> photos() {
        ArrayList<ResObj> imgs = new ArrayList<ResObj>();
        for (int i = 0; i < 3; i++) {
            ResObj o = new ResObj();
            o.remotePath = TestPhone.CLOUD + "/img" + i + ".jpg";
            o.location = "Place " + i;
            imgs.add(o);
        }
        return imgs;
    }

    @Test
    public void logonRefusesAWrongPasswordThenLogsInAndTheShareTabShowsTheUser() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        LogonActivity logon = TestPhone.logonScreen(home);
        ((EditText) logon.findViewById(R.id.account_edit)).setText("me@example.com");
        EditText password = (EditText) logon.findViewById(R.id.password_edit);
        password.setText("wrong12");
        logon.findViewById(R.id.login_btn).performClick();
        assertEquals(str(R.string.login_password_error), awaitToast(R.string.login_password_error));
        assertFalse(cloud.sessions.containsValue(me));
        password.setText("secret1");
        logon.findViewById(R.id.login_btn).performClick();
        assertEquals(str(R.string.login_success), awaitToast(R.string.login_success));
        assertTrue(logon.isFinishing());
        assertTrue(cloud.sessions.containsValue(me));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Me", text(home, R.id.user_nick_name));
    }

    @Test
    public void registrationMakesTheAccountAndLogsInWithItButRefusesATakenOne() throws Exception {
        cloud = TestPhone.startCloud();
        cloud.addUser("taken@example.com", "secret1", "Taken");
        MainActivity home = TestPhone.startApp();
        LogonActivity logon = TestPhone.logonScreen(home);
        logon.findViewById(R.id.regist_text).performClick();
        Intent asked = shadowOf(logon).getNextStartedActivity();
        AccountRegistActivity regist = open(AccountRegistActivity.class, asked);
        EditText account = (EditText) regist.findViewById(R.id.account_edit);
        assertEquals(View.GONE, regist.findViewById(R.id.vcode_layout).getVisibility());
        account.setText("not-an-email");
        ((EditText) regist.findViewById(R.id.password_edit)).setText("secret1");
        regist.findViewById(R.id.top_next_button).performClick();
        assertEquals(str(R.string.mail_error), String.valueOf(account.getError()));
        account.setText("taken@example.com");
        regist.findViewById(R.id.top_next_button).performClick();
        assertEquals(str(R.string.account_register_exist), awaitToast(R.string.account_register_exist));
        account.setText("new@example.com");
        regist.findViewById(R.id.top_next_button).performClick();
        assertEquals(str(R.string.account_email_to_active), awaitToast(R.string.account_email_to_active));
        assertTrue(regist.isFinishing());
        shadowOf(logon).receiveResult(asked, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        assertEquals(str(R.string.login_success), awaitToast(R.string.login_success));
        assertTrue(cloud.sessions.containsValue(cloud.user("new@example.com")));
    }

    @Test
    public void verifyAsksForACodeOnOpeningAndOffersToAskAgainWhenItCannotBeSent() throws Exception {
        MainActivity home = TestPhone.startApp();
        // a user who registered on an earlier run: stored by the app, read as its account service starts
        User me = author();
        me.phoneNo = "86-13800000000";
        AccountService accounts = SdkManager.getInstance().userManager;
        accounts.userDao.insert(me);
        accounts.onStart();
        AccountVerifyActivity verify = open(AccountVerifyActivity.class, new Intent(home, AccountVerifyActivity.class));
        assertEquals(str(R.string.account_vcode_falied), awaitToast());
        idle(1500);
        assertTrue(verify.findViewById(R.id.send_code).isClickable());
    }

    @Test
    public void passwordResetSetsTheNewPasswordAndLogsInWithIt() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        LogonActivity logon = TestPhone.logonScreen(home);
        logon.findViewById(R.id.forget_text).performClick();
        Intent asked = shadowOf(logon).getNextStartedActivity();
        SignResetActivity reset = open(SignResetActivity.class, asked);
        EditText account = (EditText) reset.findViewById(R.id.account_edit);
        account.setText("nobody@example.com");
        ((EditText) reset.findViewById(R.id.password_edit)).setText("newpass1");
        reset.findViewById(R.id.top_next_button).performClick();
        for (int i = 0; i < 1200 && account.getError() == null; i++) {
            idle(25);
        }
        assertEquals(str(R.string.lg_errhint_invalid_account), String.valueOf(account.getError()));
        account.setText("me@example.com");
        reset.findViewById(R.id.top_next_button).performClick();
        assertEquals(str(R.string.reg_succ), awaitToast(R.string.reg_succ));
        assertEquals("newpass1", me.password);
        shadowOf(logon).receiveResult(asked, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals(str(R.string.login_success), awaitToast(R.string.login_success));
        assertTrue(cloud.sessions.containsValue(me));
    }

    @Test
    public void aPhoneAccountsPasswordResetWithTheTextedCodeSetsTheNewPasswordOnTheServer() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("+86-13800000000", "secret1", "Me");
        me.phoneNo = me.loginName;
        cloud.vcodes.put(me.phoneNo, "4821"); // the code texted to the number
        MainActivity home = TestPhone.startApp();
        ProductType built = GlobalConfig.productType;
        GlobalConfig.productType = ProductType.DDPai; // a product whose accounts are phone numbers
        try {
            LogonActivity logon = open(LogonActivity.class, new Intent(home, LogonActivity.class));
            logon.findViewById(R.id.forget_text).performClick();
            SignResetActivity reset = open(SignResetActivity.class, shadowOf(logon).getNextStartedActivity());
            ((EditText) reset.findViewById(R.id.phone_code)).setText("+86");
            ((EditText) reset.findViewById(R.id.account_edit)).setText("13800000000");
            ((EditText) reset.findViewById(R.id.vcode_edit)).setText("4821");
            ((EditText) reset.findViewById(R.id.password_edit)).setText("newpass1");
            reset.findViewById(R.id.top_next_button).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertEquals(str(R.string.sign_resetpwd_loading), ((TextView) loading.findViewById(R.id.messageView)).getText().toString());
            awaitServer(() -> "newpass1".equals(me.password));
            for (int i = 0; i < 400 && loading.isShowing(); i++) {
                idle(25);
            }
            assertFalse(loading.isShowing());
        } finally {
            GlobalConfig.productType = built;
        }
    }

    @Test
    public void authorProfileShowsTheirNameSexAndPlaceWithoutLogout() throws Exception {
        MainActivity home = TestPhone.startApp();
        UserInfoActivity info = open(UserInfoActivity.class,
                new Intent(home, UserInfoActivity.class).putExtra("extra_user", (Parcelable) author()));
        idle(500);
        assertEquals("Author", text(info, R.id.nick_name));
        assertEquals(str(R.string.user_sex_female), text(info, R.id.sex_text));
        assertEquals("Shenzhen", text(info, R.id.location_text));
        assertEquals(View.GONE, info.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void profileSavesNicknameSignatureAvatarAndSexOnTheServerShowsThemOnReopeningThenLogsOut() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        home.findViewById(R.id.user_info_container).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(home).getNextStartedActivity());
        View page = info.findViewById(R.id.fragment_container);
        info.findViewById(R.id.nick_layout).performClick();
        idle(100);
        ((EditText) page.findViewById(R.id.nick_name)).setText("Road Runner");
        shadowOf(info).clickMenuItem(R.id.update);
        awaitServer(() -> "Road Runner".equals(me.name) && page.getVisibility() == View.GONE);
        info.findViewById(R.id.signature_layout).performClick();
        idle(100);
        ((EditText) page.findViewById(R.id.signature)).setText("Coast roads at dawn");
        shadowOf(info).clickMenuItem(R.id.update);
        awaitServer(() -> "Coast roads at dawn".equals(me.des) && page.getVisibility() == View.GONE);
        pickAvatar(info);
        awaitServer(() -> me.coverPath.startsWith(Cloud.CDN_OTHER));
        assertTrue(cloud.files.get(me.coverPath).length > 0);
        info.findViewById(R.id.sex_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(User.SEX_FEMALE);
        awaitServer(() -> me.sex == User.SEX_FEMALE);
        info.finish();

        info = open(UserInfoActivity.class, new Intent(home, UserInfoActivity.class));
        idle(1000);
        assertEquals("Road Runner", text(info, R.id.nick_name));
        assertEquals("Coast roads at dawn", text(info, R.id.signature_text));
        assertEquals(str(R.string.user_sex_female), text(info, R.id.sex_text));
        info.findViewById(R.id.logout_btn).performClick();
        assertEquals(str(R.string.user_logout), awaitToast(R.string.user_logout));
        assertFalse(cloud.sessions.containsValue(me));
    }

    @Test
    public void aNewAvatarThatTheServerRefusesAfterItsUploadShowsTheErrorToast() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        home.findViewById(R.id.user_info_container).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(home).getNextStartedActivity());
        pickAvatar(info);
        awaitServer(() -> me.coverPath.startsWith(Cloud.CDN_OTHER));
        synchronized (cloud) {
            cloud.sessions.clear(); // the server forgets the session; the phone still shows the user
        }
        pickAvatar(info);
        assertEquals(str(R.string.svr_network_err), awaitToast(R.string.svr_network_err));
    }

    @Test
    public void theSignaturePageComesBackWithTheSignatureWhenTheProfileIsRecreated() throws Exception {
        cloud = TestPhone.startCloud();
        cloud.addUser("me@example.com", "secret1", "Me").des = "Coast roads at dawn";
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        home.findViewById(R.id.user_info_container).performClick();
        ActivityController<UserInfoActivity> profile =
                Robolectric.buildActivity(UserInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        profile.get().findViewById(R.id.signature_layout).performClick();
        idle(100);
        profile.recreate(); // as after a rotation
        idle(100);
        UserInfoActivity info = profile.get();
        assertEquals(str(R.string.user_sign_title), info.getActionBar().getTitle());
        View page = info.findViewById(R.id.fragment_container);
        assertEquals("Coast roads at dawn", ((EditText) page.findViewById(R.id.signature)).getText().toString());
    }

    /** Runs the main looper until the cloud stand-in holds what the screen saved (and the screen is done). */
    private void awaitServer(java.util.function.BooleanSupplier saved) throws InterruptedException {
        for (int i = 0; i < 800 && !isSaved(saved); i++) {
            idle(25);
        }
        assertTrue(isSaved(saved));
    }

    private boolean isSaved(java.util.function.BooleanSupplier saved) {
        synchronized (cloud) {
            return saved.getAsBoolean();
        }
    }

    @Test
    public void profilePointsRowOpensPointsWhereCheckInAddsPointsAndTheRankingListsTheUsers() throws Exception {
        cloud = TestPhone.startCloud();
        Cloud.Account me = cloud.addUser("me@example.com", "secret1", "Me");
        me.totalPoints = 25;
        cloud.addUser("ann@example.com", "secret2", "Ann").curWeekPoints = 30;
        cloud.addUser("bob@example.com", "secret3", "Bob").curWeekPoints = 3;
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        // the profile's points row shows the server's count and opens the points screen
        home.findViewById(R.id.user_info_container).performClick();
        UserInfoActivity info = open(UserInfoActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("25", text(info, R.id.points_num));
        info.findViewById(R.id.user_point_layout).performClick();
        UserPointActivity points = open(UserPointActivity.class, shadowOf(info).getNextStartedActivity());
        TextView mine = (TextView) points.findViewById(R.id.points_value);
        for (int i = 0; i < 800 && !mine.getText().toString().equals("" + Cloud.CHECK_IN_POINTS); i++) {
            idle(25);
        }
        assertEquals("" + Cloud.CHECK_IN_POINTS, mine.getText().toString()); // this week's
        assertEquals(25 + Cloud.CHECK_IN_POINTS, me.totalPoints);
        assertEquals(str(R.string.point_tab_top), points.getActionBar().getTabAt(1).getText());
        points.getActionBar().getTabAt(1).select();
        ViewGroup pager = (ViewGroup) points.findViewById(R.id.view_pager);
        ListView ranking = null; // the ranking tab's list: the one that fills with the users
        for (int i = 0; i < 800 && ranking == null; i++) {
            idle(25);
            for (int c = 0; c < pager.getChildCount(); c++) {
                ListView lv = ((PullToRefreshListView) pager.getChildAt(c).findViewById(R.id.info_list)).getRefreshableView();
                // the points tab's own list has four rows too, without names
                if (lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 3
                        && lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.nick_name) != null) {
                    ranking = lv;
                }
            }
        }
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            View row = ranking.getAdapter().getView(ranking.getHeaderViewsCount() + i, null, ranking);
            names[i] = ((TextView) row.findViewById(R.id.nick_name)).getText().toString();
        }
        assertArrayEquals(new String[] {"Ann", "Me", "Bob"}, names);
    }

    @Test
    public void anAuthorsSharesListIsEmptyWithoutTheServer() throws Exception {
        MainActivity home = TestPhone.startApp();
        MineShareActivity shares = open(MineShareActivity.class,
                new Intent(home, MineShareActivity.class).putExtra("extra_user", (Parcelable) author()));
        idle(1000);
        assertEquals(View.VISIBLE, shares.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void collectionsShowMediaAndPostsAsTwoTabs() throws Exception {
        MainActivity home = TestPhone.startApp();
        MineCollectActivity collect = open(MineCollectActivity.class, new Intent(home, MineCollectActivity.class));
        ViewPager pager = (ViewPager) collect.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(str(R.string.collect_tab_onroad), collect.getActionBar().getTabAt(1).getText());
    }

    @Test
    public void tracesListsARecordedTrackWithItsPlace() throws Exception {
        MainActivity home = TestPhone.startApp();
        // a drive the app recorded: its GPS file, its track and its story, stored by the app's DAOs
        Context sdk = SdkManager.getInstance().context;
        File gps = new File(sdk.getCacheDir(), "drive.gps");
        try (FileWriter out = new FileWriter(gps)) {
            out.write("$GPRMC,080000.000,A,2232.1000,N,11403.5000,E,30.0,84.4,120326,,,A\n"
                    + "$GPRMC,081000.000,A,2232.9000,N,11405.5000,E,32.0,84.4,120326,,,A\n");
        }
        MotionTrack track = new MotionTrack();
        track.gpsDataPath = gps.getAbsolutePath();
        track.totalTime = 600;
        track.totalMileage = 5000;
        new MotionTrackDao(sdk).save(track, true);
        Resfrag drive = post();
        drive.track = track;
        drive.location = "Coast road, Shenzhen";
        drive.commitDate = System.currentTimeMillis();
        new ResfragDao(sdk).save(drive, true);

        TracesActivity traces = open(TracesActivity.class, new Intent(home, TracesActivity.class));
        idle(500);
        ListView list = (ListView) traces.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Coast road, Shenzhen", ((TextView) row.findViewById(R.id.location_view)).getText().toString());
        assertEquals(View.GONE, traces.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void messageListShowsTheMessagesItIsGiven() throws Exception {
        MainActivity home = TestPhone.startApp();
        ResfragMsg msg = new ResfragMsg();
        msg.id = 3;
        msg.msg = "Nice road!";
        msg.occurUser = author();
        msg.fragId = 7;
        msg.fragTitle = "Coast road";
        MsgListActivity list = open(MsgListActivity.class, new Intent(home, MsgListActivity.class)
                .putExtra("extra_msg_list", new Parcelable[] {msg}));
        idle(500);
        ListView lv = ((PullToRefreshAndSwipeMenu) list.findViewById(R.id.msg_list)).getRefreshableView();
        assertEquals(1, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("Author", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
    }

    @Test
    public void postDetailShowsTheAuthorTitleAndText() throws Exception {
        MainActivity home = TestPhone.startApp();
        OnroadDetailActivity detail = open(OnroadDetailActivity.class,
                new Intent(home, OnroadDetailActivity.class).putExtra("extra_resfrag", (Parcelable) post()));
        idle(500);
        assertEquals("Author", text(detail, R.id.name_text));
        assertEquals("Morning drive along the coast", text(detail, R.id.desc_text));
    }

    @Test
    public void travelDetailShowsTheAuthorAndTitle() throws Exception {
        MainActivity home = TestPhone.startApp();
        Resfrag travel = post();
        travel.storyShowType = 2;
        OnroadTravelDetailActivity detail = open(OnroadTravelDetailActivity.class,
                new Intent(home, OnroadTravelDetailActivity.class).putExtra("extra_resfrag", (Parcelable) travel));
        idle(500);
        assertEquals("Author", text(detail, R.id.name_text));
        assertEquals("Coast road", text(detail, R.id.title_text));
    }

    @Test
    public void postImagesOpenAtTheTappedPhotoWithItsPlace() throws Exception {
        MainActivity home = TestPhone.startApp();
        OnroadImagesPagerActivity pager = open(OnroadImagesPagerActivity.class, new Intent(home, OnroadImagesPagerActivity.class)
                .putParcelableArrayListExtra("imgs_extr", photos()).putExtra("img_pos", 1));
        assertEquals("2/3", text(pager, R.id.index_text));
        assertEquals("Place 1", text(pager, R.id.location_text));
    }

    @Test
    public void categoryScreenShowsTheChosenCategory() throws Exception {
        MainActivity home = TestPhone.startApp();
        ResfragCategory category = new ResfragCategory();
        category.id = 5;
        category.title = "Scenery";
        category.topResFrag.add(post());
        OnRoadFramgent.currentCategory = category;
        OnRoadCategoryActivity screen = open(OnRoadCategoryActivity.class, new Intent(home, OnRoadCategoryActivity.class));
        assertEquals("Scenery", screen.getActionBar().getTitle());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.category_container)).getChildCount());
    }

    @Test
    public void reportAsksForAReasonThenSaysTheSubmitFailedWithoutTheServer() throws Exception {
        MainActivity home = TestPhone.startApp();
        OnRoadReportActivity report = open(OnRoadReportActivity.class,
                new Intent(home, OnRoadReportActivity.class).putExtra("key_story_id", 7L));
        ListView list = (ListView) report.findViewById(R.id.list_view);
        assertEquals(report.getResources().getStringArray(R.array.report_reasons).length, list.getAdapter().getCount());
        shadowOf(report).clickMenuItem(R.id.action_submit);
        assertEquals(str(R.string.onroad_msg_report_reason), awaitToast(R.string.onroad_msg_report_reason));
        shadowOf(list).performItemClick(0);
        shadowOf(report).clickMenuItem(R.id.action_submit);
        assertEquals(str(R.string.default_failed_tip), awaitToast(R.string.default_failed_tip));
        assertFalse(report.isFinishing());
    }

    @Test
    public void resfragImagesOpenAtTheTappedPhotoAndOfferSaving() throws Exception {
        MainActivity home = TestPhone.startApp();
        ResFragImagePagerActivity pager = open(ResFragImagePagerActivity.class, new Intent(home, ResFragImagePagerActivity.class)
                .putParcelableArrayListExtra("imgs_extr", photos()).putExtra("img_pos", 2));
        assertEquals("3/3", text(pager, R.id.index_text));
        assertTrue(shadowOf(pager).getOptionsMenu().findItem(R.id.action_save).isVisible());
    }

    @Test
    public void resfragInfoNeedsASixCharacterCodeThenHandsBackTitleAndCode() throws Exception {
        MainActivity home = TestPhone.startApp();
        ResFragmentInfoActivity info = open(ResFragmentInfoActivity.class,
                new Intent(home, ResFragmentInfoActivity.class).putExtra("extra_resfrag", (Parcelable) post()));
        EditText code = (EditText) info.findViewById(R.id.code_edit);
        assertEquals("Coast road", text(info, R.id.title_edit));
        code.setText("123");
        info.onOptionsItemSelected(new RoboMenuItem(R.id.update));
        assertEquals(str(R.string.resfrag_info_code_short), String.valueOf(code.getError()));
        code.setText("123456");
        info.onOptionsItemSelected(new RoboMenuItem(R.id.update));
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("123456", shadowOf(info).getResultIntent().getStringExtra("extra_code"));
    }

    @Test
    public void weChatSignInSaysWeChatIsMissingAndItsEntryClosesWhenCancelled() throws Exception {
        MainActivity home = TestPhone.startApp();
        ProductType built = GlobalConfig.productType;
        GlobalConfig.productType = ProductType.DDPai; // the products that offer WeChat and Weibo
        try {
            LogonActivity logon = open(LogonActivity.class, new Intent(home, LogonActivity.class));
            assertEquals(View.VISIBLE, logon.findViewById(R.id.third_login_layout).getVisibility());
            logon.findViewById(R.id.login_weibo_btn).performClick(); // Weibo answers cancelled: nothing happens
            assertNull(ShadowToast.getTextOfLatestToast());
            logon.findViewById(R.id.login_weixin_btn).performClick();
            assertEquals(str(R.string.ssdk_wechat_client_inavailable), awaitToast());
            assertFalse(logon.isFinishing());
        } finally {
            GlobalConfig.productType = built;
        }
        WXEntryActivity entry = open(WXEntryActivity.class, new Intent(home, WXEntryActivity.class));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void logoutWithoutTheServerSaysSoAndKeepsTheUserLoggedIn() throws Exception {
        cloud = TestPhone.startCloud();
        cloud.addUser("me@example.com", "secret1", "Me");
        MainActivity home = TestPhone.startApp();
        TestPhone.logIn(home, "me@example.com", "secret1");
        UserInfoActivity info = open(UserInfoActivity.class, new Intent(home, UserInfoActivity.class));
        cloud.stop();
        info.findViewById(R.id.logout_btn).performClick();
        assertEquals(str(R.string.svr_network_err), awaitToast(R.string.svr_network_err));
        assertTrue(SdkManager.getInstance().userManager.isUserLogon());
        cloud.start(); // back, so that the app logs out after the test
    }
}
