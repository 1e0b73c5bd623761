package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * The row shown at the top (or bottom) of the list while it is pulled or refreshing. Its height
 * follows the pull distance; at rest it is 0 high and so not seen.
 */
class LoadingLayout extends LinearLayout {
    private final boolean fromEnd;
    private final ProgressBar progress;
    private final TextView text;
    private final int contentHeight;
    private int pullHeight = 0;

    LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        this.fromEnd = fromEnd;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        contentHeight = (int) (56 * density);

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setId(R.id.pull_to_refresh_progress);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.rightMargin = (int) (8 * density);
        addView(progress, pp);

        text = new TextView(context);
        text.setId(R.id.pull_to_refresh_text);
        text.setTextSize(14);
        addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        showPull();
    }

    /** Height at which a release starts the refresh. */
    int getContentHeight() {
        return contentHeight;
    }

    void setPullHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        pullHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    void showPull() {
        progress.setVisibility(View.GONE);
        text.setText(fromEnd ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
    }

    void showRelease() {
        progress.setVisibility(View.GONE);
        text.setText(fromEnd ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_release_label);
    }

    void showRefreshing() {
        progress.setVisibility(View.VISIBLE);
        text.setText(fromEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label : R.string.pull_to_refresh_refreshing_label);
    }

    void reset() {
        showPull();
        setPullHeight(0);
    }
}
