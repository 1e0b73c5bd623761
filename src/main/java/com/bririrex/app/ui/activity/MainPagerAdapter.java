/*
 * Backs the main screen's four-page ViewPager and also acts as its IndexMapping, giving each tab
 * index two fixed integers, one from getMappedIndex and one from getOriginalIndex. Fragments are
 * created lazily and cached in activity.fragments. GlobalConfig.productType decides which fragment
 * classes fill pages 2 and 3. For index 3, both lookups also read activity.hasDevices at call
 * time, so their results change when that flag changes.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.fragment.CamerasFragment;
import com.bririrex.app.ui.fragment.MineFragment;
import com.bririrex.app.ui.fragment.OnRoadFramgent;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.fragment.UserShareFragment;
import com.bririrex.app.ui.widget.IndexMapping;

public class MainPagerAdapter extends FragmentPagerAdapter implements IndexMapping{
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
        this.activity = activity;
	}

	@Override
	public int getMappedIndex(int index) {
		// Default for any index outside 0 to 3. Index 3 also keeps it when the product is not
		// Custom_NE and hasDevices is false.
		int iconId = 2130839471;
		switch (index) {
			case 0:
				iconId = 2130839470;
				break;
			case 1:
				iconId = 2130839469;
				break;
			case 2:
				// 共享
				iconId = 2130839455;
				break;
			case 3:
                // On Custom_NE, hasDevices picks one of two values. On other products the value
                // changes from the default only when hasDevices is true.
                if(GlobalConfig.productType == ProductType.Custom_NE){
                    iconId = (activity.hasDevices)?2130839464:2130839475;
                }else if (activity.hasDevices) {
                    iconId = 2130839472;
                }
				break;

		}
		return iconId;
	}

	@Override
	public int getOriginalIndex(int index) {
		// Default for index 2, which has no case here unlike in getMappedIndex. It is also the
		// default for indexes outside 0 to 3, and for index 3 on a non-Custom_NE product with
		// hasDevices false.
		int iconId = 2130839456;
		switch (index) {
			case 0:
				iconId = 2130839454;
				break;
			case 1:
				iconId = 2130839451;
				break;
			case 3:
                if(GlobalConfig.productType == ProductType.Custom_NE){
                    iconId = (activity.hasDevices)?2130839466:2130839465;
                }else if (activity.hasDevices) {
                    iconId = 2130839458;
                }
				break;

		}
		return iconId;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Fragment getItem(int position) {
	    AbsFragment fragment = null;
		// Returns the cached instance, so each position's fragment is built once and the
		// product-type choice below runs only on first use.
		if (activity.fragments[position] != null) {
		    fragment = activity.fragments[position];
			return fragment;
		}
		switch(position){
			case 0:
				fragment = new CamerasFragment(activity);
				break;
			case 1:
				fragment = new AlbumFragment();
				break;
			case 2:
			    // Custom_NE gets UserShareFragment at position 2 and SettingAppFramgent at 3;
			    // other products get OnRoadFramgent and MineFragment.
			    if(GlobalConfig.productType == ProductType.Custom_NE)
			        fragment = new UserShareFragment();
			    else
			        fragment = new OnRoadFramgent();
				break;
			case 3:
                if(GlobalConfig.productType == ProductType.Custom_NE)
                    fragment = new SettingAppFramgent(activity);
                else
                    fragment = new MineFragment();
				break;
			default:
			    // A position that fits the fragments array but is not 0 to 3 returns null without
			    // storing anything.
			    return null;
		}
		activity.fragments[position] = fragment;
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return activity.titles[position];
	}
}
