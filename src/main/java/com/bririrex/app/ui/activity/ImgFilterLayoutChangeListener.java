/*
 * Watches later size changes of the filter preview and refits the activity's layout only when the
 * width or height moves by more than the activity's previewSlop.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * 视图布局改变监听器
 */
class ImgFilterLayoutChangeListener implements View.OnLayoutChangeListener {
	
	final ImgFilterGlobalLayoutListener listener;
	
	ImgFilterLayoutChangeListener(ImgFilterGlobalLayoutListener listener) {
		this.listener = listener;
	}
	
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //当预览视图发生变化，则需要重新适应预览视图的大小
        int orgTop = right - left;
        int orgLeft = bottom - top;
        int oldWid = oldRight - oldLeft;
        int oldHei = oldBottom - oldTop;
        // Both bounds are strict: with previewSlop 10 and an old width of 500, a new width of 510
        // is ignored and 511 triggers adjustLayout.
        if(orgTop > oldWid+listener.activity.previewSlop || orgTop < oldWid-listener.activity.previewSlop
                || orgLeft > oldHei+listener.activity.previewSlop || orgLeft < oldHei-listener.activity.previewSlop) {
            listener.activity.adjustLayout(right - left, bottom - top);
        }
    }
};
