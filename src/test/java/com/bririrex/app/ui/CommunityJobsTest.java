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
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.TestPhone;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.api.MotionTrackDao;
import com.bririrex.app.sdk.bz.paiyouq.api.ResfragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.MineCollectActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.MsgListActivity;
import com.bririrex.app.ui.activity.OnRoadCategoryActivity;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.activity.ImagePagerSelectActivity;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.activity.ShareEditActivity;
import com.bririrex.app.ui.activity.SharingImageSelectActivity;
import com.bririrex.app.ui.activity.SharingExposureSelectActivity;
import com.bririrex.app.ui.activity.ReportEditActivity;
import com.bririrex.app.ui.activity.LocationChooseActivity;
import com.bririrex.app.ui.activity.SimpleTabFragmentActivity;
import com.bririrex.app.ui.activity.TracesActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;

import hosts.cloud.Cloud;
import hosts.cloud.Community;
import hosts.cloud.Geocoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The community jobs against the cloud stand-in, on a phone of a product whose home shows the on-road
 * community and the user's own tab (this build's Custom_NE shows neither), logged in as the app logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    private Cloud cloud;
    private Community community;
    private Cloud.Account me, ana;
    private final ProductType built = GlobalConfig.productType;

    @Before
    public void cloudUp() throws Exception {
        cloud = TestPhone.startCloud();
        community = new Community(cloud);
        me = cloud.addUser("me", "secret1", "Me");
        ana = cloud.addUser("+1-5550111", "secret2", "Ana");
        ana.phoneNo = ana.loginName;
        GlobalConfig.productType = ProductType.DDPai;
    }

    @After
    public void cloudDown() {
        GlobalConfig.productType = built;
        TestPhone.stopCloud(cloud);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until {@code done} holds, as the screen's tasks and the stand-in answer. */
    private static void await(Callable<Boolean> done) throws Exception {
        if (!TestPhone.await(30, done)) {
            throw new AssertionError("the screen did not get there; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The app started and logged in as a person does it: the log-in screen, with the email (this build)
     * or phone number (after the country code the screen shows) and password of an account on the server.
     */
    private MainActivity startLoggedIn() throws Exception {
        MainActivity home = TestPhone.startApp();
        LogonActivity logon = open(LogonActivity.class, new Intent(home, LogonActivity.class));
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            me.loginName = me.email = "me@example.com";
            ((EditText) logon.findViewById(R.id.account_edit)).setText(me.email);
        } else {
            String code = ((TextView) logon.findViewById(R.id.phone_code)).getText().toString().replace("+", "");
            me.loginName = me.phoneNo = "+" + code + "-5550100";
            ((EditText) logon.findViewById(R.id.account_edit)).setText("5550100");
        }
        ((EditText) logon.findViewById(R.id.password_edit)).setText(me.password);
        logon.findViewById(R.id.login_btn).performClick();
        await(logon::isFinishing);
        return home;
    }

    /** A home tab's view (this product: 2 the on-road community, 3 the user's own tab). */
    private static View tab(MainActivity home, int tab, int id) {
        ((ViewPager) home.findViewById(R.id.main_mypager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(id);
    }

    /** The activity that {@code from} started last, set up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static ListView list(Activity a, int id) {
        return ((PullToRefreshAndSwipeMenu) a.findViewById(id)).getRefreshableView();
    }

    /** A photo post by that user, as their app publishes it (in a category, if not 0). */
    private Community.Post photoPost(Cloud.Account by, String text, long category) throws Exception {
        return community.publish(by, new JSONObject().put("title", text).put("des", text).put("location", "Coast road")
                .put("typeId", category).put("latitude", 22.5).put("longitude", 113.9)
                .put("resobjs", new org.json.JSONArray().put(new JSONObject().put("type", 1)
                        .put("remotePath", Cloud.BASE + "/media/p.jpg").put("location", ""))));
    }

    /** The texts shown by a list's rows in the view of that id. */
    private static String rowTexts(ListView list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View text = row == null ? null : row.findViewById(id);
            if (text instanceof TextView) {
                all.append(((TextView) text).getText()).append('\n');
            }
        }
        return all.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** My shares, from my tab of the home screen. */
    private static MineShareActivity myShares(MainActivity home) throws Exception {
        // the entry opens once the tab has counted my shares on the server
        await(() -> {
            tab(home, 3, R.id.menu_share).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        return next(home, MineShareActivity.class);
    }

    /** Taps the first share of the list and returns the detail screen once it shows the server's post. */
    private static OnroadDetailActivity openFirst(MineShareActivity shares) throws Exception {
        ListView rows = list(shares, R.id.share_list);
        await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()); // a row beside the header and footer
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        OnroadDetailActivity detail = next(shares, OnroadDetailActivity.class);
        await(() -> detail.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void myPostIsCommentedLikedCollectedAndDeletedOnTheServerAndOnReopening() throws Exception {
        MainActivity home = startLoggedIn();
        Community.Post post = photoPost(me, "Coast road at dawn", 0);
        MineShareActivity shares = myShares(home);
        OnroadDetailActivity detail = openFirst(shares);
        assertEquals("Coast road at dawn", text(detail, R.id.desc_text));

        // an empty comment cannot be sent
        EditText comment = (EditText) detail.findViewById(R.id.comment_edit);
        View send = detail.findViewById(R.id.submit_btn);
        comment.setText("  ");
        assertFalse(send.isEnabled());
        comment.setText("Lovely light");
        send.performClick();
        await(() -> str(R.string.pyq_frag_add_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, community.comments.size());
        assertEquals("Lovely light", community.comments.get(0).getString("comment"));
        assertEquals(post.id, community.comments.get(0).getLong("fragId"));
        // the post reloaded after the comment (a like tapped before it lands would be shown over)
        await(() -> "1".equals(text(detail, R.id.comment_count)));

        detail.findViewById(R.id.favorite_layout).performClick();
        await(() -> "1".equals(text(detail, R.id.favorite_count)));
        detail.findViewById(R.id.favorite_layout2).performClick();
        await(() -> "1".equals(text(detail, R.id.favorite_text)));
        assertTrue(post.likers.contains(me.id));
        assertTrue(post.collectors.contains(me.id));

        // opened again, the post shows what the server holds
        detail.finish();
        OnroadDetailActivity again = openFirst(shares);
        ListView comments = ((com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView)
                again.findViewById(R.id.listview)).getRefreshableView();
        await(() -> rowTexts(comments, R.id.comment).contains("Lovely light"));
        assertEquals("1", text(again, R.id.favorite_count));
        assertEquals("1", text(again, R.id.favorite_text));
        assertEquals("1", text(again, R.id.comment_count));

        // my own post offers its deletion
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        await(again::isFinishing);
        assertTrue(post.deleted);
        assertEquals(str(R.string.pyq_frag_delete_success), ShadowToast.getTextOfLatestToast());
        MineShareActivity after = open(MineShareActivity.class, new Intent(home, MineShareActivity.class));
        await(() -> after.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappingACommentersAvatarOpensTheirProfile() throws Exception {
        Community.Post post = photoPost(me, "Coast road at dawn", 0);
        community.comment(ana, post.id, new JSONObject().put("comment", "Great shot"));
        OnroadDetailActivity detail = openFirst(myShares(startLoggedIn()));
        ListView comments = ((com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView)
                detail.findViewById(R.id.listview)).getRefreshableView();
        await(() -> rowTexts(comments, R.id.comment).contains("Great shot"));
        View row = null;
        for (int i = 0; row == null; i++) {
            View r = comments.getAdapter().getView(i, null, comments);
            View c = r == null ? null : r.findViewById(R.id.comment);
            row = c instanceof TextView && "Great shot".equals(((TextView) c).getText().toString()) ? r : null;
        }
        row.findViewById(R.id.avatar_view).performClick();
        UserInfoActivity profile = next(detail, UserInfoActivity.class);
        await(() -> "Ana".equals(text(profile, R.id.nick_name)));
    }

    private static final String DRIVE = "$GPRMC,080000.000,A,2232.1000,N,11403.5000,E,30.0,84.4,120326,,,A\n"
            + "$GPRMC,081000.000,A,2232.9000,N,11405.5000,E,32.0,84.4,120326,,,A\n";

    /** A drive this phone recorded: its GPS file, its track and its story, stored by the app's DAOs. */
    private static void recordTrip(String place) throws Exception {
        android.content.Context sdk = SdkManager.getInstance().context;
        java.io.File gps = new java.io.File(sdk.getCacheDir(), "drive.gps");
        try (java.io.FileWriter out = new java.io.FileWriter(gps)) {
            out.write(DRIVE);
        }
        MotionTrack track = new MotionTrack();
        track.gpsDataPath = gps.getAbsolutePath();
        track.totalTime = 600;
        track.totalMileage = 5000;
        new MotionTrackDao(sdk).save(track, true);
        Resfrag drive = new Resfrag();
        drive.track = track;
        drive.location = place;
        drive.commitDate = System.currentTimeMillis();
        new ResfragDao(sdk).save(drive, true);
    }

    /** The on-road community tab of the home screen, once its categories have loaded. */
    private static OnRoadFramgent onRoad(MainActivity home) throws Exception {
        ViewPager pager = (ViewPager) tab(home, 2, R.id.main_mypager);
        OnRoadFramgent feed = (OnRoadFramgent) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        return feed;
    }

    /** The category rows of the community tab. */
    private static ListView categoryRows(OnRoadFramgent feed) {
        return ((com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView) feed.getView().findViewById(R.id.list_view))
                .getRefreshableView();
    }

    /** The category row of that title; its grid shows the category's posts. */
    private static View categoryRow(OnRoadFramgent feed, String title) throws Exception {
        ListView rows = categoryRows(feed);
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                View t = row.findViewById(R.id.category_title);
                if (t != null && title.equals(((TextView) t).getText().toString())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the first post of a category row's grid; returns its detail screen once loaded. */
    private static OnroadDetailActivity openPost(MainActivity home, View categoryRow) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) categoryRow.findViewById(R.id.list_gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        OnroadDetailActivity detail = next(home, OnroadDetailActivity.class);
        await(() -> detail.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void communityShowsTheCategoriesByWeightWithTheirPostsAndACategoryOpensOnItsOwn() throws Exception {
        long scenery = community.addCategory("Scenery", 5, 0);
        long traffic = community.addCategory("Traffic", 9, 0);
        community.addCategory("Empty", 7, 0);
        photoPost(ana, "Cliff road", scenery);
        photoPost(ana, "Jam at the bridge", traffic);
        MainActivity home = startLoggedIn();
        OnRoadFramgent feed = onRoad(home);
        View row = categoryRow(feed, "Traffic");
        // the heaviest first; a category without posts is not shown
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) categoryRows(feed).getAdapter();
        assertEquals(2, rows.getWrappedAdapter().getCount());
        assertEquals("Traffic", ((com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory) rows.getWrappedAdapter().getItem(0)).title);
        android.widget.GridView grid = (android.widget.GridView) row.findViewById(R.id.list_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Jam at the bridge", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.roadbook_des)).getText().toString());

        categoryRow(feed, "Scenery").findViewById(R.id.header_layout).performClick();
        OnRoadCategoryActivity category = next(home, OnRoadCategoryActivity.class);
        assertEquals("Scenery", category.getActionBar().getTitle());
        ListView posts = ((com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView)
                category.findViewById(R.id.listView)).getRefreshableView();
        await(() -> rowTexts(posts, R.id.desc_text).contains("Cliff road"));
        assertFalse(rowTexts(posts, R.id.desc_text).contains("Jam at the bridge"));
    }

    @Test
    public void aPostIsReportedWithTheChosenReason() throws Exception {
        Community.Post post = photoPost(ana, "Jam at the bridge", community.addCategory("Traffic", 9, 0));
        MainActivity home = startLoggedIn();
        OnroadDetailActivity detail = openPost(home, categoryRow(onRoad(home), "Traffic"));
        assertEquals("Jam at the bridge", text(detail, R.id.desc_text));
        // someone else's post offers only its report
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_more));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        OnRoadReportActivity report = next(detail, OnRoadReportActivity.class);
        shadowOf((ListView) report.findViewById(R.id.list_view)).performItemClick(2);
        shadowOf(report).clickMenuItem(R.id.action_submit);
        await(report::isFinishing);
        assertEquals(str(R.string.pyq_resfrag_submit_report_success), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList(3), post.reports);
    }

    /**
     * The messages list, from the new-messages entry of the community tab (it shows in the tab's
     * header, above the banner: a banner category is put in).
     */
    private MsgListActivity messages(MainActivity home, int unread) throws Exception {
        photoPost(ana, "Cliff road", community.addCategory("Featured", 1, 1));
        OnRoadFramgent feed = onRoad(home);
        await(() -> feed.getView().findViewById(R.id.msg_entry) != null
                && feed.getView().findViewById(R.id.msg_entry).getVisibility() == View.VISIBLE);
        assertEquals(String.format(str(R.string.roadbook_new_msg), unread),
                ((TextView) feed.getView().findViewById(R.id.msg_text)).getText().toString());
        feed.getView().findViewById(R.id.msg_entry).performClick();
        return next(home, MsgListActivity.class);
    }

    @Test
    public void aCommentOnMyPostIsAMessageThatOpensThePost() throws Exception {
        Community.Post post = photoPost(me, "Coast road at dawn", 0);
        community.comment(ana, post.id, new JSONObject().put("comment", "Great shot"));
        MainActivity home = startLoggedIn();
        MsgListActivity msgs = messages(home, 1);
        ListView rows = list(msgs, R.id.msg_list);
        assertTrue(rowTexts(rows, R.id.title_view).contains("Ana"));
        // opening the list reads the messages on the server
        await(() -> community.msgs.get(0).read);

        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        await(() -> shadowOf(msgs).peekNextStartedActivity() != null);
        OnroadDetailActivity detail = next(msgs, OnroadDetailActivity.class);
        await(() -> "Coast road at dawn".equals(text(detail, R.id.desc_text)));
    }

    @Test
    public void aMessageAboutAPostSinceDeletedIsDroppedWhenTapped() throws Exception {
        Community.Post post = photoPost(me, "Coast road at dawn", 0);
        community.comment(ana, post.id, new JSONObject().put("comment", "Great shot"));
        post.deleted = true;
        MsgListActivity msgs = messages(startLoggedIn(), 1);
        ListView rows = list(msgs, R.id.msg_list);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        await(() -> str(R.string.mine_msg_cannot_find_share).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rowTexts(rows, R.id.title_view).contains("Ana"));
        assertNull(shadowOf(msgs).getNextStartedActivity());
    }

    @Test
    public void myTabListsMySharesMyCollectionsAndMyTrips() throws Exception {
        photoPost(me, "Coast road at dawn", 0);
        photoPost(ana, "Cliff road", 0).collectors.add(me.id);
        photoPost(ana, "Jam at the bridge", 0);
        MainActivity home = startLoggedIn();
        recordTrip("Coast road, Shenzhen");
        tab(home, 0, R.id.main_mypager);
        MineShareActivity shares = myShares(home);
        ListView mine = list(shares, R.id.share_list);
        await(() -> rowTexts(mine, R.id.item_share_title).contains("Coast road at dawn"));
        assertFalse(rowTexts(mine, R.id.item_share_title).contains("Cliff road"));

        tab(home, 3, R.id.menu_collect).performClick();
        MineCollectActivity collect = next(home, MineCollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView collected = ((PullToRefreshAndSwipeMenu) collect.findViewById(R.id.paiyouq_list)).getRefreshableView();
        await(() -> rowTexts(collected, R.id.title).contains("Cliff road"));
        assertFalse(rowTexts(collected, R.id.title).contains("Jam at the bridge"));

        // my trips are the ones this phone recorded
        tab(home, 3, R.id.menu_traces).performClick();
        TracesActivity traces = next(home, TracesActivity.class);
        ListView trips = (ListView) traces.findViewById(R.id.list_view);
        await(() -> rowTexts(trips, R.id.location_view).contains("Coast road, Shenzhen"));
    }

    @Test
    public void photosPickedFromTheAlbumArePublishedWithTheirTextAndATripWithoutMediaIsNot() throws Exception {
        GlobalConfig.productType = built; // this build's album and share tab
        MainActivity home = startLoggedIn();
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        java.io.File shot = new java.io.File(dir, "IMG_10.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareJobsTest.Gallery.photos.clear();
        ShareJobsTest.Gallery.photos.add(shot.getPath());
        Robolectric.buildContentProvider(ShareJobsTest.Gallery.class).create("media");
        com.bririrex.app.ui.connect.ShareManager.getInstance().init(RuntimeEnvironment.getApplication());

        // the files page's share menu, photos
        tab(home, 2, R.id.file_manage).performClick();
        SimpleTabFragmentActivity files = next(home, SimpleTabFragmentActivity.class);
        files.onOptionsItemSelected(new RoboMenuItem(1));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_imag_layout).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SharingImageSelectActivity select = open(SharingImageSelectActivity.class, pick);
        android.widget.GridView photos = (android.widget.GridView) select.findViewById(R.id.image_girdView);
        await(() -> photos.getAdapter().getCount() == 2);
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, photos.getAdapter().getItemId(1));
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_complete));
        ShareEditActivity edit = next(select, ShareEditActivity.class);
        long opened = System.currentTimeMillis();

        // the photo's text, typed on the photo
        android.widget.GridView grid = (android.widget.GridView) edit.findViewById(R.id.image_girdView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ImagePagerSelectActivity pager = next(edit, ImagePagerSelectActivity.class);
        pager.findViewById(R.id.desc_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_confirm_etv)).setText("Sunrise over the bay");
        input.findViewById(R.id.action_btn).performClick();
        pager.finish();

        // the screen takes no publish tap in its first second (a person takes longer)
        await(() -> System.currentTimeMillis() - opened > 1100);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_publish));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn).performClick();
        await(edit::isFinishing);
        assertEquals(str(R.string.resfrag_share_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, community.posts.size());
        Community.Post post = community.posts.values().iterator().next();
        assertEquals(me, post.owner);
        JSONObject photo = post.sent.getJSONArray("resobjs").getJSONObject(0);
        assertEquals("Sunrise over the bay", photo.getString("des"));
        // the photo itself reached the upload host, under the address the post gives it
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(shot.toPath()),
                cloud.files.get(photo.getString("remotePath"))));

        // a recorded trip holds no photos: it cannot be published
        recordTrip("Coast road, Shenzhen");
        TracesActivity traces = open(TracesActivity.class, new Intent(home, TracesActivity.class));
        ListView trips = (ListView) traces.findViewById(R.id.list_view);
        await(() -> trips.getAdapter().getCount() == 1);
        trips.getAdapter().getView(0, null, trips).findViewById(R.id.btn_edit).performClick();
        ShareEditActivity trip = next(traces, ShareEditActivity.class);
        assertFalse(shadowOf(trip).getOptionsMenu().findItem(R.id.menu_publish).isEnabled());
        assertEquals(1, community.posts.size());
    }

    @Test
    public void myTripPostShowsItsTripFromTheServerAndTakesALike() throws Exception {
        Community.Post post = community.publish(me, new JSONObject().put("title", "Two days on the coast")
                .put("des", "Morning by the sea").put("location", "Coast road").put("storyShowType", 2)
                .put("latitude", 22.5).put("longitude", 113.9).put("track", new JSONObject()
                        .put("thumbUrl", Cloud.BASE + "/media/t.jpg").put("gpsDataPath", Cloud.BASE + "/media/drive.gps").put("totalMileage", 5000).put("totalTime", 600)));
        cloud.files.put("/media/drive.gps", DRIVE.getBytes());
        MineShareActivity shares = myShares(startLoggedIn());
        ListView rows = list(shares, R.id.share_list);
        await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()); // a row beside the header and footer
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        OnroadTravelDetailActivity trip = next(shares, OnroadTravelDetailActivity.class);
        android.widget.LinearLayout parts = (android.widget.LinearLayout) trip.findViewById(R.id.track_content_list);
        await(() -> trip.findViewById(R.id.loadingView).getVisibility() == View.GONE && parts.getChildCount() > 0);
        View part = parts.getChildAt(0);
        assertEquals("Two days on the coast", ((TextView) part.findViewById(R.id.track_content_title_text_id)).getText().toString());
        assertEquals("Morning by the sea", ((TextView) part.findViewById(R.id.track_content_text_id)).getText().toString());
        assertEquals("Coast road", ((TextView) part.findViewById(R.id.track_content_photo_title_id)).getText().toString());

        trip.findViewById(R.id.favorite_layout).performClick();
        await(() -> "1".equals(text(trip, R.id.favorite_count)));
        assertTrue(post.likers.contains(me.id));
    }

    @Test
    public void theNearbyMapMarksThePostsInItsBox() throws Exception {
        photoPost(ana, "Cliff road", 0);
        Community.Post here = community.publish(ana, new JSONObject().put("title", "Old town").put("des", "Old town")
                .put("latitude", 39.9149).put("longitude", 116.4031).put("resobjs", new org.json.JSONArray()
                        .put(new JSONObject().put("type", 1).put("remotePath", Cloud.BASE + "/media/p.jpg"))));
        OnRoadFramgent feed = onRoad(startLoggedIn());
        feed.getTabView().findViewById(R.id.tab_nearby).performClick();
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) feed.getView().findViewById(R.id.mapview)).getMap();
        await(() -> !map.getOverlays().isEmpty());
        // the post in the map's box, not the one far away
        assertEquals(1, map.getOverlays().size());
        com.baidu.mapapi.model.LatLng at = ((com.baidu.mapapi.map.Marker) map.getOverlays().get(0)).getPosition();
        assertEquals(here.sent.getDouble("latitude"), at.latitude, 1e-9);
        assertEquals(here.sent.getDouble("longitude"), at.longitude, 1e-9);
    }

    @Test
    public void theNearbyMapLeavesTheScreenWhileTheAppIsPausedAndComesBackOnResume() throws Exception {
        OnRoadFramgent feed = onRoad(startLoggedIn());
        feed.getTabView().findViewById(R.id.tab_nearby).performClick();
        View map = feed.getView().findViewById(R.id.mapview);
        View box = feed.getView().findViewById(R.id.fl_mapcontainer);
        assertSame(box, map.getParent());
        TestPhone.home.pause(); // another screen or the phone's home on top
        assertNull(map.getParent());
        TestPhone.home.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(box, map.getParent());
    }

    @Test
    public void anExposureReportOfAClipShowsTheClipsPlaceAndSharesTheClipItsFramesAndTheText() throws Exception {
        GlobalConfig.productType = built; // this build's share tab
        Geocoder maps = new Geocoder(community);
        maps.start();
        try {
            community.addPlace("Keyuan Road, Nanshan, Shenzhen, Guangdong, China", 22.54, 113.95);
            community.addPlace("Binhai Avenue, Futian, Shenzhen, Guangdong, China", 22.52, 114.05);
            MainActivity home = startLoggedIn();
            // an app on the phone that takes shared videos
            android.content.ComponentName chat = new android.content.ComponentName("org.example.chat", "org.example.chat.Share");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
            android.content.IntentFilter send = new android.content.IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            send.addDataType("video/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, send);
            com.bririrex.app.ui.connect.ShareManager.getInstance().init(RuntimeEnvironment.getApplication());
            // after the app's start-up scan of the card (its thumbnailer stops a running frame extraction),
            // a 14 s clip from the camera, recorded on Keyuan Road: its GPS (NMEA) in the app's video table
            java.util.concurrent.ThreadPoolExecutor startUp = SdkManager.getInstance().executor;
            await(() -> startUp.getActiveCount() == 0 && startUp.getQueue().isEmpty());
            String clip = ShareJobsTest.downloadedVideo("clip_gps.mp4", 14000);
            com.bririrex.app.sdk.bz.media.entry.VideoItem row = SdkManager.getInstance().bizManager.videoDb.findByPath(clip);
            row.latitude = "2232.4000";
            row.longitude = "11357.0000";
            SdkManager.getInstance().bizManager.videoDb.update2(row);

            // the files page's share menu, exposure
            tab(home, 2, R.id.file_manage).performClick();
            SimpleTabFragmentActivity files = next(home, SimpleTabFragmentActivity.class);
            files.onOptionsItemSelected(new RoboMenuItem(1));
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.share_exposure_layout).performClick();
            SharingExposureSelectActivity select = open(SharingExposureSelectActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            android.widget.GridView grid = (android.widget.GridView) select.findViewById(R.id.media_archive_grid);
            await(() -> grid.getAdapter().getCount() == 1);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.vlst_selection).performClick();
            select.getActionBar().getCustomView().findViewById(R.id.right_button).performClick();
            await(() -> shadowOf(select).peekNextStartedActivity() != null);
            Intent edit = shadowOf(select).getNextStartedActivity();
            ReportEditActivity report = open(ReportEditActivity.class, edit);

            // the place nearest the clip's GPS, from the geocoder
            TextView place = (TextView) report.findViewById(R.id.img_big_location_text);
            await(() -> "Keyuan Road, Nanshan, Shenzhen, Guangdong, China".equals(place.getText().toString()));
            report.findViewById(R.id.img_big_location_layout).performClick();
            Intent choose = shadowOf(report).getNextStartedActivity();
            assertEquals(LocationChooseActivity.class.getName(), choose.getComponent().getClassName());
            assertEquals("Guangdong/Shenzhen/Nanshan/Keyuan Road/", choose.getStringExtra("dataAddrs"));

            report.findViewById(R.id.text_content).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.input_confirm_etv)).setText("Red light jumped at the crossing");
            input.findViewById(R.id.action_btn).performClick();
            report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_publish));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(chat, share.getComponent());
            assertEquals("Red light jumped at the crossing @Keyuan Road, Nanshan, Shenzhen, Guangdong, China",
                    share.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(java.util.Arrays.asList(android.net.Uri.fromFile(new java.io.File(edit.getStringExtra("extra_src_image_path1"))),
                    android.net.Uri.fromFile(new java.io.File(edit.getStringExtra("extra_src_image_path2"))),
                    android.net.Uri.fromFile(new java.io.File(clip))), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        } finally {
            maps.stop();
        }
    }
}
