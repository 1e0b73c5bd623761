/*
 * Supplies the two user-point pages to a ViewPager and caches each fragment in the activity's
 * tabFragments array, so the adapter and the page-change listener share the same instances. Page
 * titles come from the activity's tabTitles at the same index.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.UserPointInfoFragment;
import com.bririrex.app.ui.fragment.UserPointTopFragment;

public class UserPointPagerAdapter extends FragmentPagerAdapter {
   final UserPointActivity activity;

   public UserPointPagerAdapter(UserPointActivity activity, FragmentManager manager) {
      super(manager);
      this.activity = activity;
   }

   /**
    * Fixed at two, so tabFragments and tabTitles need at least two entries.
    */
   public int getCount() {
      return 2;
   }

   public Fragment getItem(int position) {
      AbsFragment fragment;
      if(this.activity.tabFragments[position] != null) {
         fragment = this.activity.tabFragments[position];
      } else {
         fragment = null;
         // Position 0 builds the info fragment and 1 the top fragment; no other position creates
         // one.
         switch(position) {
         case 0:
            fragment = new UserPointInfoFragment();
            break;
         case 1:
            fragment = new UserPointTopFragment();
         }

         this.activity.tabFragments[position] = fragment;
      }

      return fragment;
   }

   public CharSequence getPageTitle(int position) {
      return this.activity.tabTitles[position];
   }
}
