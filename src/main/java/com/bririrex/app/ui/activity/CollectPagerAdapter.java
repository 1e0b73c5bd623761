/*
 * Supplies the two pages of the collection screen's ViewPager. Each page's fragment is created
 * once and stored in the activity's fragments array, so the adapter and the activity share one
 * instance per position. Page titles come from the activity's titles array.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.CollectAlbumFragment;
import com.bririrex.app.ui.fragment.CollectOnroadFragment;

public class CollectPagerAdapter extends FragmentPagerAdapter {
    final MineCollectActivity activity;

    public CollectPagerAdapter(MineCollectActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at two, so activity.fragments and activity.titles must each hold at least two
        // entries.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        AbsFragment fragment = null;
        // Returns the stored instance, so a position that already has a fragment does not get a
        // second one.
        if (activity.fragments[position] != null) {
            fragment = activity.fragments[position];
            return fragment;
        }
        switch(position){
            case 0:
                fragment = new CollectAlbumFragment();
                break;
            case 1:
                fragment = new CollectOnroadFragment();
                break;
            // Positions other than 0 and 1 leave fragment null, and that null is stored and
            // returned.
            default:
                break;
        }
        activity.fragments[position] = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.titles[position];
    }
}
