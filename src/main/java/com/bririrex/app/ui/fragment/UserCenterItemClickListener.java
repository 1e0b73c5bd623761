/*
 * Click listener for list rows that casts the row's data to ManualInfo and passes it to the
 * fragment's openWebVideo.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.ui.widget.LinearLayoutForListView.ItemClickListener;

class UserCenterItemClickListener implements ItemClickListener {
	final UserCenterFragment fragment;

	UserCenterItemClickListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, Object data, int index) {
		ManualInfo info = (ManualInfo) data;
		fragment.openWebVideo(info);
	}

}
