package com.bririrex.app.ui.widget.emojicon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the emoji panel, one grid per category.
 */
class EmojiconPagerAdapter extends FragmentStatePagerAdapter {
    private final List<EmojiconGridFragment> fragments;

    EmojiconPagerAdapter(FragmentManager fm, List<EmojiconGridFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
