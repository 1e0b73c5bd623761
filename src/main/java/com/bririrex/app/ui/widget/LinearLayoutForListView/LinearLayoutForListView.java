/*
 * Lays out adapter rows as direct children of a LinearLayout and reuses existing child views on
 * each pass. A pass runs when the adapter calls refresh through its observer, when visibility
 * changes, and when setAdapter installs an adapter. The views list mirrors the children in order.
 * Each fill gives a row a new click forwarder that carries that row's item and index.
 */
package com.bririrex.app.ui.widget.LinearLayoutForListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;

public class LinearLayoutForListView extends LinearLayout implements Refreshable {
    private String tag = "LinearLayoutForListView";
    private ListViewAdapter adapter;
    /**
     * Row views kept in the same order as the children, so index i is the view filled for adapter
     * position i.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private boolean cancelRequested = false;
    private boolean refreshing = false;
    ItemClickListener itemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void layoutViews() {
        // Cleared at the start so that a cancel left over from setAdapter does not stop this pass.
        cancelRequested = false;
        // With no adapter the pass does nothing, and the existing children stay.
        if (adapter != null) {
            refreshing = true;
            synchronized (views) {
                int viewCount = views.size();
                // With fewer items than views, refill the first getCount views and then drop the
                // surplus. For example, 5 views and 3 items refill rows 0 to 2, then at childIndex
                // 3 remove 2 children and views 3 and 4.
                if (adapter.getCount() < viewCount) {
                    for (int childIndex = 0; childIndex < viewCount && (!cancelRequested); childIndex++) {
                        if (childIndex < adapter.getCount()) {
                            adapter.getView(views.get(childIndex), childIndex);
                            views.get(childIndex).setOnClickListener(new ItemClickForwarder(this, adapter.getItem(childIndex), childIndex));
                        }
                        else {
                            //扔掉后面几个
                            try {
                                this.removeViews(childIndex, viewCount - adapter.getCount());
                                views.removeAll(views.subList(childIndex, viewCount));
                                break;
                            }
                            catch (Exception e) {
                                Logger.error(tag, e.toString());
                                break;
                            }
                        }
                    }
                }
                else {
                    // With as many or more items than views, refill the existing views and then
                    // create the rest. For example, 2 views and 4 items refill rows 0 and 1 and
                    // add new rows for 2 and 3.
                    for (int i = 0; i < adapter.getCount() && (!cancelRequested); i++) {
                        if (i < viewCount) {
                            adapter.getView(views.get(i), i);
                            views.get(i).setOnClickListener(new ItemClickForwarder(this, adapter.getItem(i), i));
                        }
                        else {
                            // Each click forwarder holds the item and index of its view's last
                            // fill, so a reused view gets a new one above.
                            View v = adapter.getView(null, i);
                            // The new view goes both into the children and into views, which keeps
                            // the two lists in the same order.
                            addView(v);
                            views.add(v);
                            Object item = adapter.getItem(i);
                            v.setOnClickListener(new ItemClickForwarder(this, item, i));
                        }
                    }
                }
            }
            refreshing = false;
        }
    }
    
    @Override
    public void refresh() {
        layoutViews();
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change in this view's visibility, or in an ancestor's, triggers a full refill.
        layoutViews();
    }

    public void setAdapter(ListViewAdapter adapter) {
        cancelRequested = true;
        // Spins until a running pass clears refreshing; cancelRequested makes that pass leave its
        // loop early.
        while (refreshing) {
        }
        views.clear();
        removeAllViews();
        this.adapter = adapter;
        // Registering as observer lets adapter.notifyObserver rebuild these rows.
        adapter.setObserver(this);
        layoutViews();
    }

    public void setOnItemClickListener(ItemClickListener listener){
        // Each forwarder reads this field at click time, so a listener set later still gets clicks
        // from rows built earlier.
        this.itemClickListener = listener;
    }
}
