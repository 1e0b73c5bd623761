/*
 * Handles taps on grid cells through the ViewHolder in the view's tag. In selection mode it
 * toggles the item in selectedFiles and shows or hides its check icon directly. Otherwise it opens
 * the viewer once, guarded by itemOpening, which onResume and onStop reset.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {
	final PlaneAlbumFragment fragment;

	ItemClickListener2(PlaneAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (fragment.inSelectionMode) {
			// 选中
			if (fragment.selectedFiles.contains(holder.file)) {
				fragment.selectedFiles.remove(holder.file);
				holder.selectedIcon.setVisibility(View.GONE);
			} else {
				fragment.selectedFiles.add(holder.file);
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (!fragment.itemOpening) {
				fragment.itemOpening = true;
				fragment.openViewer(holder.position);
			}
		}
	}
}
