/*
 * Shows only the nearby area and hides the top and category areas, then stops category playback
 * and re-enables tab switching.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ShowErrorRunnable implements Runnable{
    final OnRoadFramgent fragment;
    ShowErrorRunnable(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.topArea.setVisibility(View.GONE);
        fragment.categoryArea.setVisibility(View.GONE);
        fragment.nearbyArea.setVisibility(View.VISIBLE);
        
        fragment.categoryView.setCategoryPlayback(false);
        
        fragment.tabSwitchable = true;
    }

}
