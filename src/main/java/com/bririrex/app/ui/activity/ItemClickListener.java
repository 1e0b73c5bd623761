/*
 * Passes each tap on the video grid to the activity's selection handler, with the SelectedItemTag
 * stored as the tapped cell's tag.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * item点击
 *
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final SharingVedioSelectActivity activity;
	ItemClickListener(SharingVedioSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SelectedItemTag holder = (SelectedItemTag) view.getTag();
		activity.handlerSelectStata(holder);
	}
}
