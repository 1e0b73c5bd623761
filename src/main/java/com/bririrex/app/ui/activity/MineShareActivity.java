package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqRepository;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.session.AccountService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshAndSwipeMenu;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts a user shared (extra "extra_user", else the signed-in user's own, which can be
 * deleted by swiping). Pull down reloads, pull up loads the next page, a tap opens the post.
 */
public class MineShareActivity extends AbsActionbarActivity implements OnRefreshListener<ListView> {

    PullToRefreshAndSwipeMenu pullToRefresh;
    ShareAdapter adapter;
    List<Resfrag> shares = new ArrayList<Resfrag>();
    AccountService userManager;
    PaiyouqRepository resfragManager;
    User user;
    boolean useCurrentUser = true;
    boolean refreshing = false;
    boolean loadingCache = false;
    int itemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_share);
        getSupportActionBar().setTitle(R.string.mine_share);
        setHomeEnabled(true);
        userManager = SdkManager.getInstance().userManager;
        resfragManager = userManager.paiyouqManager;
        user = (User) getIntent().getParcelableExtra("extra_user");
        User me = userManager.getCurrentUser();
        useCurrentUser = user == null || user.equals(me);
        itemWidth = UiUtils.dpToPx(this, 90);

        pullToRefresh = (PullToRefreshAndSwipeMenu) findViewById(R.id.share_list);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        pullToRefresh.getRefreshableView().setEmptyView(emptyView);
        adapter = new ShareAdapter(this);
        pullToRefresh.setMode(Mode.BOTH);
        pullToRefresh.setOnRefreshListener(this);
        pullToRefresh.setAdapter(adapter);
        if (useCurrentUser) {
            pullToRefresh.setMenuCreator(new ShareMenuCreator(this));
            pullToRefresh.setOnMenuItemClickListener(new ShareMenuItemListener(this));
            // Own shares show from the cache first, while the server is asked.
            loadingCache = true;
            SystemUtils.executeTask(new CachedSharesLoadTask(this));
        }
        pullToRefresh.setOnItemClickListener(new ShareItemClickListener(this));
        pullToRefresh.setRefreshing();
    }

    /** Asks before deleting the share at that position. */
    final void deleteShare(int position) {
        if (position < 0 || position >= shares.size()) {
            return;
        }
        Resfrag resfrag = shares.get(position);
        MessageCancelDialog dialog = DialogFactory.create(this, getString(R.string.forum_delete_dialog_content));
        dialog.setActionClickListener(new DeleteClickListener(this, dialog, resfrag));
        dialog.cancelable = true;
        dialog.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;
        SystemUtils.executeTask(new SharesLoadTask(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (shares.size() % 10 != 0) {
            // The last page was not full: there is nothing more.
            pullToRefresh.post(new ShareRefreshRunnable(this));
            return;
        }
        refreshing = false;
        SystemUtils.executeTask(new SharesLoadTask(this));
    }

    /** A post opened from here comes back changed or deleted (request code 5). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 5 || data == null) {
            return;
        }
        Resfrag resfrag = (Resfrag) data.getParcelableExtra("extra_resfrag");
        int index = shares.indexOf(resfrag);
        if (index >= 0) {
            adapter.notifyDataSetInvalidated();
            shares.remove(index);
            if (!resfrag.isDeleted) {
                shares.add(index, resfrag);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useCurrentUser && !loadingCache) {
            CacheManager.getInstance().saveListUpTo("cache_obj_mine_share_activity", shares, 20);
        }
    }
}
