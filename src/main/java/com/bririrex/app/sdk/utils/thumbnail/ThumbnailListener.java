/*
 * Callbacks from the thumbnail worker as it begins and finishes an item.
 */
package com.bririrex.app.sdk.utils.thumbnail;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;

public interface ThumbnailListener {
    void onJobAdded(VideoItem item);
    void onJobDone(VideoItem item);
}
