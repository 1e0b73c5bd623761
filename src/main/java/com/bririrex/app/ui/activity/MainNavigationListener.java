/*
 * Forwards an action-bar navigation choice to fragment 1 by selecting the child at the same
 * position. That fragment must be an AlbumFragment, or the cast throws.
 */
package com.bririrex.app.ui.activity;

import android.support.v7.app.ActionBar;

import com.bririrex.app.ui.fragment.AlbumFragment;

class MainNavigationListener implements ActionBar.OnNavigationListener {
    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // 转发到对应的fragment
        AlbumFragment fragment = (AlbumFragment)activity.fragments[1];
        fragment.selectChild(itemPosition);
        // Returning false reports the navigation event as not handled.
        return false;
    }
}
