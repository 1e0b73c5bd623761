package com.bririrex.app.ui.widget.emojicon;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A category tab of the emoji panel: shows its page.
 */
class PageClickListener implements View.OnClickListener {
    final EmojiconsFragment fragment;
    final ViewPager pager;
    final int position;

    PageClickListener(EmojiconsFragment fragment, ViewPager pager, int position) {
        this.fragment = fragment;
        this.pager = pager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(position);
    }
}
