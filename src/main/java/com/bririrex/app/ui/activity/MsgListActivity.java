package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's on-road messages (comments and likes on their posts): swipe a row to delete it, pull
 * down to reload, tap to open the post. Opened with the messages already known ("extra_msg_list").
 */
public class MsgListActivity extends AbsActionbarActivity implements OnRefreshListener<ListView> {

    PullToRefreshAndSwipeMenu pullToRefresh;
    MsgListAdapter adapter;
    List<ResfragMsg> messages = new ArrayList<ResfragMsg>();
    long lastId = -1;
    int msgType = 0;
    int itemWidth;
    PaiyouqRepository resfragManager;
    User user;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        getSupportActionBar().setTitle(R.string.activity_title_msg);
        setHomeEnabled(true);
        resfragManager = SdkManager.getInstance().userManager.paiyouqManager;
        user = SdkManager.getInstance().userManager.getCurrentUser();
        msgType = getIntent().getIntExtra("extra_msg_type", 0);
        itemWidth = UiUtils.dpToPx(this, 90);

        Parcelable[] known = getIntent().getParcelableArrayExtra("extra_msg_list");
        if (known != null) {
            for (Parcelable p : known) {
                messages.add((ResfragMsg) p);
            }
        }

        pullToRefresh = (PullToRefreshAndSwipeMenu) findViewById(R.id.msg_list);
        adapter = new MsgListAdapter(this);
        pullToRefresh.setMode(Mode.PULL_FROM_START);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setMenuCreator(new MsgMenuCreator(this));
        pullToRefresh.setOnMenuItemClickListener(new MsgMenuItemListener(this));
        pullToRefresh.setOnItemClickListener(new MsgItemClickListener(this));
        adapter.notifyDataSetChanged();
        // Opening the list reads the messages: the unread count is refreshed on the server side.
        SystemUtils.executeTask(new MsgListTask(this));
        if (messages.isEmpty()) {
            pullToRefresh.setRefreshing();
        }
    }

    /** Removes the message at that position of the list. */
    final void deleteMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        adapter.notifyDataSetInvalidated();
        messages.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (user == null) {
            pullToRefresh.post(new MsgRefreshRunnable(this));
            return;
        }
        adapter.notifyDataSetInvalidated();
        messages.clear();
        adapter.notifyDataSetChanged();
        SystemUtils.executeTask(new MsgLoadTask(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullToRefresh.post(new MsgRefreshRunnable(this));
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public void finish() {
        // The feed clears its message entry on this result.
        setResult(RESULT_OK);
        super.finish();
    }
}
