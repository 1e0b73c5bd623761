/*
 * Shows a ranking of Points entries fetched by PointTopLoadTask into a pull-to-refresh list. All
 * loads go through requestTopPoints, whose synchronized loading check starts at most one task
 * until the flag is false again. On resume the refresh indicator is shown and a load starts; a
 * pull first checks connectivity.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.pulltorefresh.OnPullRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class UserPointTopFragment extends AbsFragment implements OnPullRefreshListener<ListView> {

    PullToRefreshListView listView;
    PointTopAdapter adapter;
    List<Points> rankList = new ArrayList<Points>();
    boolean loading = false;
    View.OnClickListener clickListener = new PointUserClickListener(this);

    @Override
    protected String getTitle() {
        return loadString(R.string.user_points_title);
    }

    /**
     * Synchronized on the fragment, so the loading test and set cannot interleave between two
     * callers.
     */
    final synchronized void requestTopPoints() {
        if(!loading) {
            loading = true;
            SystemUtils.executeTask(new PointTopLoadTask(this));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates against container without attaching, so the root's layout parameters come from
        // the parent type.
        View rootView = inflater.inflate(R.layout.fragment_user_points, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.info_list);
        adapter = new PointTopAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        return rootView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Shows the refresh indicator in code, so it spins even though no pull gesture started
        // this load.
        listView.setRefreshing();
        requestTopPoints();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // When offline, the load is not started here; PointTopCallback receives the outcome of the
        // network check instead.
        if(!sdkSession.isConnectedOrAvailable()) {
            sdkSession.checkNetwork(new PointTopCallback(UserPointTopFragment.this));
        } else {
            requestTopPoints();
        }
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }
}
