/*
 * Relays album download callbacks to the activity's handler as messages carrying the FileProgress.
 * The message codes are 4 for update, 1 for remove, 3 for sync and 2 for changed; additions are
 * ignored. Handling therefore runs on the handler's thread, whatever thread the callback came
 * from.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

/**
 * 缩略图下载状态监听器
 */
class ThumbTaskListener implements AlbumListener {

	final AlbumThumbActivity activity;

	ThumbTaskListener(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlbumAdd(FileProgress item) {
	}

	@Override
	public void onAlbumUpdate(FileProgress item) {
		activity.handler.sendMessage(activity.handler.obtainMessage(4, item));
	}

	@Override
	public void onAlbumRemove(FileProgress success) {
		activity.handler.sendMessage(activity.handler.obtainMessage(1, success));
	}

	@Override
	public void onAlbumSync(FileProgress offineItem) {
		activity.handler.sendMessage(activity.handler.obtainMessage(3, offineItem));
	}

	@Override
	public void onAlbumChanged(FileProgress success) {
		activity.handler.sendMessage(activity.handler.obtainMessage(2, success));
	}

}
