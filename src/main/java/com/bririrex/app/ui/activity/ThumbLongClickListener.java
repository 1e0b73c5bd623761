/*
 * A long press on a cell enters selection mode with that view and consumes the event, so no click
 * follows.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ThumbLongClickListener implements View.OnLongClickListener {

	final AlbumThumbActivity activity;

	ThumbLongClickListener(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.enterSelectMode(v);
		return true;
	}

}
