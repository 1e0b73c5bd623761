/*
 * Caches the views of one image-grid cell plus the ResObj and position bound to it; a null res
 * marks the trailing add-image cell.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

class ImageViewHolder {
	final ShareImageAdapter adapter;
	public ImageView image;
	public ImageView checkBox;
	public ImageView descIcon;
	public View root;
	public ResObj res;
	public int position;

	ImageViewHolder(ShareImageAdapter a) {
		adapter = a;
	}
}
