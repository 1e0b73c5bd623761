/*
 * Keeps the collection screen's action-bar navigation in step with the selected ViewPager page. On
 * each page change it calls onBackPressed on both cached fragments. Scroll callbacks are ignored.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageChangeListener2 implements OnPageChangeListener {
    final MineCollectActivity activity;

    PageChangeListener2(MineCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.actionBar.setSelectedNavigationItem(position);
        // Both checks are needed because CollectPagerAdapter creates fragments lazily, so either
        // slot may still be null.
        if(activity.fragments[0] != null) {
          activity.fragments[0].onBackPressed();
        }
        if(activity.fragments[1] != null) {
          activity.fragments[1].onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
