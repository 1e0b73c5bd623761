/*
 * Reacts when the main pager lands on a page: it records and redraws the selected tab, lets the
 * page at index 3 close an open sub-screen, then switches sensor listening and tab visibility.
 * Scroll callbacks are left empty.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.bririrex.app.ui.fragment.AbsTabFragment;
import com.bririrex.app.ui.fragment.MineFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;

class MainPageChangeListener implements OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage and the tab strip are updated before the index 3 check, so they reflect the
        // new page even if the handler returns early.
        activity.currentPage = position;
        activity.tabStrip.refresh();

        // The page at index 3 closes its open sub-screen (as shouldBlockBack does) and may refuse
        // the switch; the page and tabs are already updated then,
        // but sensor and tab-selected state are not.
        Fragment minefragment = activity.pagerAdapter.getItem(3);
        if (minefragment != null) {
            if (minefragment instanceof MineFragment) {
                if (!((MineFragment) minefragment).onBackPressed(true)) {
                    return;
                }
            }
            else if (minefragment instanceof SettingAppFramgent) {
                if (!((SettingAppFramgent) minefragment).handleBack(true)) {
                    return;
                }
            }
        }

        // Sensor listening is on only while page 0 is shown.
        if (position == 0) {
            activity.setSensorListening(true, false);
        }
        else {
            activity.setSensorListening(false, false);
        }
        // Each page is told whether it is now the current one, so every item must be an
        // AbsTabFragment. For example, with currentPage 2, page 2 gets true and all the others get
        // false.
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            ((AbsTabFragment) activity.pagerAdapter.getItem(i)).onTabVisibilityChanged(
                    activity.currentPage == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
