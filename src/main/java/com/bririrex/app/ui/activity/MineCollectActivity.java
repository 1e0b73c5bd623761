package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.AbsFragment;

/**
 * My collections, in two action bar tabs: collected photos and videos, and collected on-road
 * posts.
 */
public class MineCollectActivity extends AbsActionbarActivity implements ActionBar.TabListener {

    ActionBar actionBar;
    AbsFragment[] fragments = new AbsFragment[2];
    String[] titles;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        titles = new String[]{getString(R.string.collect_tab_media), getString(R.string.collect_tab_onroad)};
        actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.mine_collect);
        setHomeEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new CollectPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (String title : titles) {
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
