/*
 * ViewPager whose swipe paging can be switched off with setScrollEenable. When it is disabled, the
 * pager neither intercepts nor handles touches; it returns false, so events stay with its children
 * and no drag starts. Page changes made in code are not affected, since only the touch methods
 * check the flag.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if(scrollEnabled) {
			return super.onInterceptTouchEvent(arg0);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if(scrollEnabled) {
			return super.onTouchEvent(arg0);
		} else {
			return false;
		}
	}

	public void setScrollEenable(boolean b) {
		scrollEnabled = b;
	}
}
