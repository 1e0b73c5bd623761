package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.AbsFragment;

/**
 * The user's points, in two action bar tabs: my points record and the weekly ranking.
 */
public class UserPointActivity extends AbsActionbarActivity implements ActionBar.TabListener {

    ActionBar actionBar;
    AbsFragment[] tabFragments = new AbsFragment[2];
    String[] tabTitles;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_point);
        tabTitles = new String[]{getString(R.string.point_tab_mine), getString(R.string.point_tab_top)};
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.user_points_title);
        setHomeEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new UserPointPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new UserPointPageChangeListener(this));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (String title : tabTitles) {
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
    }

    @Override
    protected boolean shouldRefreshStatus() {
        return false;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
