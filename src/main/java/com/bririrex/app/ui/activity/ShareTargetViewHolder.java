/*
 * Caches the title and check views of one location row, plus the VLocationInfo and position it
 * currently shows.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.location.model.VLocationInfo;

class ShareTargetViewHolder {
	final ShareTargetAdapter adapter;
	public VLocationInfo item;
	public TextView title;
	public ImageView checkIcon;
	public int position;

	ShareTargetViewHolder(ShareTargetAdapter a) {
		adapter = a;
	}
}
