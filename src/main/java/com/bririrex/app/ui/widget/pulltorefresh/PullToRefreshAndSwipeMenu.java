package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListView;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListener;

/**
 * A pull-to-refresh list whose rows reveal a swipe menu when dragged sideways.
 */
public class PullToRefreshAndSwipeMenu extends PullToRefreshBase<ListView> {

    public PullToRefreshAndSwipeMenu(Context context) {
        super(context);
    }

    public PullToRefreshAndSwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }

    public SwipeMenuListView getSwipeMenuListView() {
        return (SwipeMenuListView) refreshableView;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        getSwipeMenuListView().setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListener listener) {
        getSwipeMenuListView().setOnMenuItemClickListener(listener);
    }
}
