/*
 * A ListView whose only header is a wrapper around an embedded HeaderListView, which is resized to
 * this list's width and height on layout. dispatchTouchEvent writes the vertical distance moved
 * since the previous event into the inner list's pullOffset. HeaderWrapperLayout reads that value
 * through consumesTouch to decide whether this list may intercept. The list registers itself as
 * its own scroll listener, copies visibleItemCount into the inner list, and then forwards the
 * callback to the caller's listener.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 特殊的ListView, 支持在第一(0)项中显示其他子listview
 * 必须要有footview的支持, 也就是说, 第一项必须要填满一个屏幕, 特殊处理详见HeaderListView 
 */
public class ContentListView extends ListView implements AbsListView.OnScrollListener {
	OnScrollListener scrollListener;
	float currentY = 0;
	float downY = 0;

	HeaderListView headerView;

	public ContentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	public ContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public ContentListView(Context context) {
		super(context);
		initHeader(context);
	}

	private void initHeader(Context context) {
		HeaderWrapperLayout wrapper = new HeaderWrapperLayout(this, context);
		wrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		headerView = new HeaderListView(context);
		wrapper.addView(headerView);
		super.addHeaderView(wrapper);
		// Going through super avoids the override, which only stores the caller's listener.
		super.setOnScrollListener(this);

		setHeaderDividersEnabled(false);
	}

	/**
	 * Callers can't add headers. The wrapper is added through super in initHeader.
	 */
	@Override
	public void addHeaderView(View header) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			headerView.pullOffset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = ev.getY();
			// This is the delta from the previous event, not from the press. For example, down at
			// 100, then moves to 104 and 110, give 4 and then 6.
			headerView.pullOffset = currentY - downY;
			downY = currentY;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public HeaderListView getHeadListView() {
		return headerView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Resizes only when the sizes differ, so a layout that matches doesn't trigger
		// updateHeight again.
		if (headerView != null && (headerView.getWidth() != getWidth() || headerView.getHeight() != getHeight())) {
			headerView.updateHeight(getWidth(), getHeight());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		headerView.visibleItemCount = visibleItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}
}
