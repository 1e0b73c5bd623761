/*
 * Keeps the action bar's selected tab in step with the pager and, on each page change, calls
 * onBackPressed on both cached tab fragments, second then first.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.view.ViewPager;

class UserPointPageChangeListener implements ViewPager.OnPageChangeListener {
   final UserPointActivity activity;

   UserPointPageChangeListener(UserPointActivity activity) {
      this.activity = activity;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      this.activity.actionBar.setSelectedNavigationItem(position);
      // The pager adapter fills tabFragments only when a page is first requested, so either entry
      // may still be null.
      if(this.activity.tabFragments[1] != null) {
         this.activity.tabFragments[1].onBackPressed();
      }

      if(this.activity.tabFragments[0] != null) {
         this.activity.tabFragments[0].onBackPressed();
      }

   }
}
