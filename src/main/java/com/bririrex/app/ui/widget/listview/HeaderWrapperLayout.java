package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

// The HeaderWrapper is passed around as a header view, but only layouts one
// actual view
class HeaderWrapperLayout extends LinearLayout {
	final ContentListView listView;

	public HeaderWrapperLayout(ContentListView listView, Context context) {
		super(context);
		this.listView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// On up, the outer list may intercept again. Otherwise it is barred from intercepting
		// whenever consumesTouch is false.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			listView.requestDisallowInterceptTouchEvent(false);
		} else {
			boolean consumes = listView.headerView.consumesTouch();
			listView.requestDisallowInterceptTouchEvent(!consumes);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
