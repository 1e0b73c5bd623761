/*
 * Opens ImagePagerActivity on the single image whose path is stored as the clicked view's String
 * tag, passing it as a one-element array at position 0.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
	final AbsPlayerActivity activity;

	ImageClickListener(AbsPlayerActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		String path = (String) v.getTag();
		Intent it = new Intent(activity, ImagePagerActivity.class);
		it.putExtra("imgs_extr", new String[] { path });
		it.putExtra("img_pos", 0);
		activity.startActivity(it);
	}
}
