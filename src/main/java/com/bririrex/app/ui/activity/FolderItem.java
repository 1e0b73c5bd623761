/*
 * One folder entry with bucket id, display name, image count and cover path, filled by
 * FolderQueryRunnable; bucketId -1 is the all-images entry.
 */
package com.bririrex.app.ui.activity;

/**
 * 文件夹item
 *
 */
class FolderItem {
	public FolderItem(SharingImageSelectActivity activity, int bucketId, String name) {
		this.activity = activity;
		this.bucketId = bucketId;
		this.name = name;
	}

	final SharingImageSelectActivity activity;
	int bucketId;
	String name;
	int count;
	String path;
}
