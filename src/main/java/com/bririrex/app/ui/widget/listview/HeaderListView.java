/*
 * An inner list that sizes itself to the outer list's area and decides, from its scroll position
 * and the latest pull delta, whether to keep a touch. updateHeight adds the measured heights of
 * the added headers and footers, then asks the height adapter for item heights until the outer
 * height is reached. fillsHeight records whether it was reached. Adapter changes call back through
 * AdapterObserver, which reruns updateHeight with the stored size. When consumesTouch is true,
 * this list swallows the whole event, and HeaderWrapperLayout also reads it.
 */
package com.bririrex.app.ui.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

// The HeaderListView is a host for header views.
public class HeaderListView extends ListView implements AdapterObserver {
	BaseListAdapter heightAdapter;
	float pullOffset;

	int listWidth;
	int listHeight;

	boolean fillsHeight;
	int visibleItemCount;
	ArrayList<View> extraViews = new ArrayList<View>();

	View headerSpacer;
	View footerSpacer;

	public HeaderListView(Context context) {
		super(context);
		initSpacers(context);
	}

	private void initSpacers(Context context) {
		footerSpacer = new ImageView(context);
		// The 1 px spacers are added through super, so they stay out of extraViews and out of the
		// height sum.
		footerSpacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		super.addFooterView(footerSpacer);

		headerSpacer = new ImageView(context);
		headerSpacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		super.addHeaderView(headerSpacer);
		setHeaderDividersEnabled(false);
		setCacheColorHint(0x0); // transparent
		setSelector(2130837688);
	}

	// Adapters are set through setHeightAdapter
	@Override
	public void setAdapter(ListAdapter adapter) {
	}

	void updateHeight(int w, int h) {
		listWidth = w;
		listHeight = h;
		// This cast holds while the list sits inside HeaderWrapperLayout, which is a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		lp.width = listWidth;

		// Measure
		int usedHeight = 0;
		for (View v : extraViews) {
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			usedHeight += v.getMeasuredHeight();
		}

		if (usedHeight >= listHeight) {
			lp.height = listHeight;
		} else {
			// For example, a height of 800 with 100 of headers and items of 300 gives 400, then
			// 700, then 1000, which is clamped to 800, so fillsHeight is true.
			lp.height = heightAdapter == null ? 0 : heightAdapter.measureFillHeight(listHeight, usedHeight);
		}
		fillsHeight = lp.height >= listHeight;
		setLayoutParams(lp);
	}

	public void setHeightAdapter(BaseListAdapter adapter) {
		heightAdapter = adapter;
		heightAdapter.listener = this;
		// Goes through super because setAdapter here ignores its argument.
		super.setAdapter(adapter);
	}

	boolean isAtBottom() {
		if (fillsHeight) {
			int pos = getLastVisiblePosition();
			int count = getCount();
			// True when the last row, counting headers and footers, is visible.
			return (pos + 1) == count;
		}
		return true;
	}

	boolean isShortContent() {
		return !fillsHeight;
	}

	/**
	 * A zero pullOffset never consumes the touch. At the bottom of short content, any pull
	 * consumes it. At the bottom, it consumes upward moves, or downward moves when more than one
	 * row is visible. Short content that isn't at the bottom consumes only downward moves.
	 */
	public boolean consumesTouch() {
		boolean result = false;
		if (pullOffset != 0) {
			if (isAtBottom() && isShortContent()) {
				result = true;
			} else if (isAtBottom()) {
				if (pullOffset < 0) {
					result = true;
				} else if (visibleItemCount > 1 && pullOffset > 0) {
					result = true;
				}
			} else if (isShortContent() && pullOffset > 0) {
				result = true;
			} else {
				result = false; // default
			}
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return consumesTouch() ? true : super.dispatchTouchEvent(ev);
	}

	@Override
	public void addFooterView(View v) {
		extraViews.add(v);
		// The footer spacer is re-added so it stays last.
		removeFooterView(footerSpacer);
		super.addFooterView(v);
		super.addFooterView(footerSpacer);
	}

	@Override
	public void addHeaderView(View v) {
		extraViews.add(v);
		super.addHeaderView(v);
	}

	@Override
	public void onAdapterChanged(BaseListAdapter adapter) {
		// Must update listview height for the new adapter
		updateHeight(listWidth, listHeight);
	}
}
