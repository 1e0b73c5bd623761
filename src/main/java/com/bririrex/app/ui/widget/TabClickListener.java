/*
 * Click listener for a PagerSlidingTabStrip tab that switches the strip's pager to the tab's fixed
 * index.
 */
package com.bririrex.app.ui.widget;

import android.view.View;

 class TabClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(index);
    }

    final PagerSlidingTabStrip owner;
    final int index;
    
    TabClickListener(PagerSlidingTabStrip v, int i) {
        owner = v;
        index = i;
    }
}
