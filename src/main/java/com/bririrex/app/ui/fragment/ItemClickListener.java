/*
 * Handles taps on album items: in edit mode, a tap toggles the item's membership in the fragment's
 * selectedItems and shows or hides its check mark; otherwise it opens the item at the holder's
 * position.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final CollectAlbumFragment fragment;
	
	ItemClickListener(CollectAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The tapped view's tag must be an AlbumItemHolder; the cast fails for any other tag.
		AlbumItemHolder holder = (AlbumItemHolder)v.getTag();
		if (fragment.editing) {
            if (fragment.selectedItems.contains(holder.item)) {
                fragment.selectedItems.remove(holder.item);
                holder.checkMark.setVisibility(View.GONE);
            } else {
                fragment.selectedItems.add(holder.item);
                holder.checkMark.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.openItem(holder.position);
        }
	}

}
