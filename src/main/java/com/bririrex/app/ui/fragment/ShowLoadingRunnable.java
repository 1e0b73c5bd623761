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
        
        fragment.categoryView.setLoadingState(false);
        fragment.nearbyView.setLoading(false);
        
        fragment.tabSwitchable = true;
    }

}
