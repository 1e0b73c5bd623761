/*
 * Sends every long press to the fragment's edit mode and returns true, so the press is consumed
 * and no click follows.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
	
	final CollectAlbumFragment fragment;
	
	LongClickListener(CollectAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		fragment.enterEditMode(v);
		return true;
	}

}
