/*
 * Drives a PagerSlidingTabStrip from ViewPager events. Scrolling records the offset, scrolls the
 * tabs and redraws, and selecting a page updates the selected tab. Each event is then passed to
 * the delegate listener, if one is set.
 */
package com.bririrex.app.ui.widget;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip strip) {
        this.tabStrip = strip;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state, so once scrolling settles the tabs snap to the current page
        // with no offset.
        if (state == 0) {
            tabStrip.scrollToTab(tabStrip.pager.getCurrentItem(), 0);
        }
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.currentPositionOffset = positionOffset;
        // The offset is scaled by the current tab's width, so a 200 px tab at offset 0.25 scrolls
        // by 50 px.
        tabStrip.scrollToTab(position, (int) (tabStrip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
        tabStrip.invalidate();
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabStrip.currentPosition = position;
        tabStrip.updateSelectedTab(position);
        if (tabStrip.delegatePageListener != null) {
            tabStrip.delegatePageListener.onPageSelected(position);
        }
    }
}
