/*
 * Serves the fragment's prebuilt page views to a ViewPager. Instantiating adds the view at that
 * index and returns the view itself as the page key, and destroying removes it. Because the key is
 * the view, isViewFromObject just compares identity, and the page count follows the size of
 * pageViews.
 */
package com.bririrex.app.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class EmojiPagerAdapter extends PagerAdapter {
    final VFaceFragment fragment;

    EmojiPagerAdapter(VFaceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragment.pageViews.get(position));
    }

    @Override
    public int getCount() {
        return fragment.pageViews.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(fragment.pageViews.get(position));
        return fragment.pageViews.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
