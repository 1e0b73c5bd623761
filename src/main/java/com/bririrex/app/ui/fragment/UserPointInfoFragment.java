/*
 * Shows the current user's weekly points and rank in a header above a pull-to-refresh list backed
 * by PointInfoAdapter. The header is filled once, when the view is created, from the user held by
 * the SDK's userManager. The list is loaded by PointInfoLoadTask, which starts on each resume and
 * each pull. The loading flag stops a second task from starting while one is marked as running.
 * PointAnimHandler also gets message 0x01 on each resume.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.WeakHandler;
import com.bririrex.app.ui.widget.pulltorefresh.OnPullRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

public class UserPointInfoFragment extends AbsTabFragment implements OnPullRefreshListener<ListView> {

    private static String TAG = "UserPointInfoFragment";
    PullToRefreshListView listView;
    View emptyView;
    private View rootView;
    private View headerView;
    private PointInfoAdapter adapter;
    TextView pointsLabel;
    private TextView pointsValue;
    private TextView weekSortText;
    private ImageView rankIcon;
    private TextView tipText;
    Points points;
    boolean loading = false;
    /**
     * Built at field initialization, so it exists before any lifecycle call; the fragment is
     * passed to it twice.
     */
    protected WeakHandler<UserPointInfoFragment> handler = new PointAnimHandler(this, this);

    final void initHeader() {
        pointsLabel = (TextView) headerView.findViewById(R.id.points_label);
        pointsValue = (TextView) headerView.findViewById(R.id.points_value);
        weekSortText = (TextView) headerView.findViewById(R.id.week_sort);
        rankIcon = (ImageView) headerView.findViewById(R.id.rank_icon);

        tipText = (TextView) headerView.findViewById(R.id.tip);
        tipText.setText(Html.fromHtml(getString(R.string.user_points_info_explain)));
        tipText.setClickable(true);
        tipText.setMovementMethod(LinkMovementMethod.getInstance());

        // points falls back to an empty Points when no user is logged in or the user has no point
        // object, so the lines below never read null.
        User user = SdkManager.getInstance().userManager.getCurrentUser();
        if (user != null) {
            points = user.point;
        }
        if (points == null) {
            points = new Points();
        }
        pointsValue.setText(String.valueOf(points.curWeekPoints));
        weekSortText.setText("");
        // Ranks 1, 2 and 3 each get their own drawable and empty rank text. Any other value, 0
        // included, is shown as text and the image is cleared: a rank of 7 shows "7" with no
        // image.
        int sort = points.curWeekSort;
        if (1 == sort) {
            rankIcon.setImageResource(R.drawable.user_ic_common_first);
        } else if (2 == sort) {
            rankIcon.setImageResource(R.drawable.user_ic_common_second);
        } else if (3 == sort) {
            rankIcon.setImageResource(R.drawable.user_ic_common_third);
        } else {
            weekSortText.setText(String.valueOf(sort));
            rankIcon.setImageBitmap(null);
        }
    }

    /**
     * loading is set before the task starts, so a pull during a running load does nothing. This
     * method never sets it back to false.
     */
    private void loadPoints() {
        if (!loading) {
            loading = true;
            SystemUtils.executeTask(new PointInfoLoadTask(this));
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPoints();
    }

    @Override
    protected String getTitle() {
        return loadString(R.string.user_points_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_user_points, null);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.info_list);
        adapter = new PointInfoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        // The header is inflated without a parent and added to the inner ListView before
        // initHeader, which looks up its child views.
        headerView = inflater.inflate(R.layout.layout_points_header, null);
        ListView lv = listView.getRefreshableView();
        lv.addHeaderView(headerView);
        initHeader();
        return rootView;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    public void onTabVisibilityChanged(boolean visible) {
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a load, unless one is marked running, and sends 0x01 to the handler.
        loadPoints();
        handler.sendEmptyMessage(0x01);
    }
}
