package com.bririrex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.bririrex.app.ui.activity.LogonActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.MineShareActivity;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;

import hosts.cloud.Cloud;
import hosts.cloud.Community;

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
    private Cloud.Account me;
    private final ProductType built = GlobalConfig.productType;

    @Before
    public void cloudUp() throws Exception {
        cloud = TestPhone.startCloud();
        community = new Community(cloud);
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
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the screen did not get there");
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The app started and logged in as a person does it: the log-in screen, with the phone number
     * (after the country code the screen shows) and password of an account on the server.
     */
    private MainActivity startLoggedIn() throws Exception {
        MainActivity home = TestPhone.startApp();
        LogonActivity logon = open(LogonActivity.class, new Intent(home, LogonActivity.class));
        String code = ((TextView) logon.findViewById(R.id.phone_code)).getText().toString().replace("+", "");
        me = cloud.addUser("+" + code + "-5550100", "secret1", "Me");
        me.phoneNo = me.loginName;
        ((EditText) logon.findViewById(R.id.account_edit)).setText("5550100");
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

    /** A photo post by that user, as their app publishes it. */
    private Community.Post photoPost(Cloud.Account by, String text) throws Exception {
        return community.publish(by, new JSONObject().put("title", text).put("des", text).put("location", "Coast road")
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
        await(() -> rows.getAdapter().getCount() > 1);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        OnroadDetailActivity detail = next(shares, OnroadDetailActivity.class);
        await(() -> detail.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return detail;
    }

    @Test
    public void myPostIsCommentedLikedCollectedAndDeletedOnTheServerAndOnReopening() throws Exception {
        MainActivity home = startLoggedIn();
        Community.Post post = photoPost(me, "Coast road at dawn");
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
}
