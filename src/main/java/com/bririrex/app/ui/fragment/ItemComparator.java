/*
 * Orders media items by createTime, oldest first, treating a null on either side as equal to
 * anything.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.Comparator;

class ItemComparator implements Comparator<MediaItem> {
	
	final CollectAlbumFragment fragment;
	
	ItemComparator(CollectAlbumFragment fragment) {
		this.fragment = fragment;
	}


    public int compareItems(MediaItem item0, MediaItem item1) {
        // A null returns 0 instead of throwing, so nulls keep no defined place in a sort.
        if (item0 == null || item1 == null)
            return 0;
        if (item0.createTime < item1.createTime)
            return -1;
        else if (item0.createTime > item1.createTime)
            return 1;
        return 0;
    }

	@Override
	public int compare(MediaItem item0, MediaItem item1) {
		return compareItems(item0, item1);
	}

}
