package com.bririrex.app.ui.widget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

// The BaseListAdapter is a simple adapter that only allows you to
// create views.
// When notifying the data set has changed, the HeaderListView will
// update its height.
public abstract class BaseListAdapter extends BaseAdapter {
	AdapterObserver listener;

	/**
	 * Layout passes false. measureFillHeight passes true with no recycled view.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, false);
	}

	public abstract View createView(int position, View convertView, boolean isMeasurePass);

	/**
	 * Adds item heights to usedHeight until the sum passes listHeight, then returns listHeight.
	 * For example, a 900 px sum on an 800 px list returns 800. With no items, usedHeight is
	 * returned unchanged.
	 */
	public int measureFillHeight(int listHeight, int usedHeight) {
		for (int i = 0; i < getCount(); i++) {
			View v = createView(i, null, true);
			// Doesn't matter what sizes they are at this point, so long as
			// everything is measured.
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			usedHeight += v.getMeasuredHeight();
			if (usedHeight > listHeight) {
				usedHeight = listHeight;
				break;
			}
		}
		return usedHeight;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// The observer resizes the list before the normal change notification.
		if (listener != null) {
			listener.onAdapterChanged(this);
		}
		super.notifyDataSetChanged();
	}
}
