/*
 * Runs once, after the first layout of the filter preview: it reads the preview's measured size,
 * asks the activity to fit its layout to that size, and then hands further size changes to an
 * ImgFilterLayoutChangeListener.
 */
package com.bririrex.app.ui.activity;

import android.view.ViewTreeObserver;

/**
 * 视图布局监听器
 */
class ImgFilterGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final ImgFilterActivity activity;
	
	ImgFilterGlobalLayoutListener(ImgFilterActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later global layouts from repeating this setup.
        activity.previewView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // orgTop holds the preview width and orgLeft its height, matching the width-then-height
        // order of adjustLayout.
        int orgTop = activity.previewView.getWidth();
        int orgLeft = activity.previewView.getHeight();
        activity.adjustLayout(orgTop, orgLeft);
        //监听预览视图的大小变化，执行适应操作
        activity.previewView.addOnLayoutChangeListener(new ImgFilterLayoutChangeListener(this));
    }
}
