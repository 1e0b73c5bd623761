/*
 * Shows only the category area and hides the top and nearby areas, then turns the nearby map off
 * and re-enables tab switching.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ShowEmptyRunnable implements Runnable{
    final OnRoadFramgent fragment;
    ShowEmptyRunnable(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.topArea.setVisibility(View.GONE);
        fragment.categoryArea.setVisibility(View.VISIBLE);
        fragment.nearbyArea.setVisibility(View.GONE);
        
        fragment.nearbyView.setMapActive(false);
        
        fragment.tabSwitchable = true;
    }

}
