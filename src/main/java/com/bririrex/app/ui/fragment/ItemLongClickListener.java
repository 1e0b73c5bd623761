/*
 * A long press enters selection mode with the pressed cell preselected. Returning true consumes
 * the long press, so it does not also fire as a click.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final PlaneAlbumFragment fragment;

	ItemLongClickListener(PlaneAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public boolean onLongClick(View selectedView) {
		fragment.enterSelectionMode(selectedView);
		return true;
	}
}
