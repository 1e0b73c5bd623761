/*
 * Callbacks for album events: add, update, remove, sync and change, each receiving a FileProgress
 * argument.
 */
package com.bririrex.app.sdk.album.listener;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;

public interface AlbumListener{
    void onAlbumAdd(FileProgress progress);
    void onAlbumUpdate(FileProgress progress);
    void onAlbumRemove(FileProgress progress);
    void onAlbumSync(FileProgress progress );
    void onAlbumChanged(FileProgress progress);

}
