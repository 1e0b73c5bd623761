/*
 * Shows only the top area and hides the category and nearby areas, then stops both category
 * playback and the nearby map before re-enabling tab switching.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ShowLoadingRunnable implements Runnable{
    final OnRoadFramgent fragment;
    ShowLoadingRunnable(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.topArea.setVisibility(View.VISIBLE);
        fragment.categoryArea.setVisibility(View.GONE);
        fragment.nearbyArea.setVisibility(View.GONE);
        
        fragment.categoryView.setCategoryPlayback(false);
        fragment.nearbyView.setMapActive(false);
        
        fragment.tabSwitchable = true;
    }

}
