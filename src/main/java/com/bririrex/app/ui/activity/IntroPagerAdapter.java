/*
 * Supplies the intro pages as WelcomeFragment instances, one for each entry in the activity's
 * pageResIds. Fragments are created on first request and kept in the activity's fragments list.
 * Each request releases every fragment except the one returned, then requests a garbage
 * collection.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class IntroPagerAdapter extends FragmentPagerAdapter {

	final IntroActivity activity;
	
	public IntroPagerAdapter(IntroActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * FragmentPagerAdapter calls this only when it has no fragment for the position yet.
	 */
	@Override
	public Fragment getItem(int arg0) {
		IntroActivity.WelcomeFragment fragment = null;
		// Creation is indexed by position: add(arg0, ...) throws IndexOutOfBoundsException if arg0
		// is beyond the list size, so new pages must first be requested in increasing order.
		if(arg0 >= activity.fragments.size()) {
			fragment = new IntroActivity.WelcomeFragment();
			fragment.setResId(activity.pageResIds.get(arg0));
			activity.fragments.add(arg0, fragment);
		} else {
			fragment = activity.fragments.get(arg0);
		}
		// Releases the resources of every other cached fragment, so that at most the returned page
		// keeps its content.
		for(IntroActivity.WelcomeFragment f : activity.fragments) {
			if(f != fragment) {
				f.release();
			}
		}
		System.gc();
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count comes from pageResIds, not from the number of fragments created so far.
		return activity.pageResIds.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
}
