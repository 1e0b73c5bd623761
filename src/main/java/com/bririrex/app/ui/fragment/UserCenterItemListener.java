/*
 * Click listener for list rows that opens the item's PDF through the fragment only when its
 * download state is 3; taps in any other state do nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.ui.widget.LinearLayoutForListView.ItemClickListener;

class UserCenterItemListener implements ItemClickListener {
	final UserCenterFragment fragment;

	UserCenterItemListener(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, Object data, int index) {
		ManualInfo info = (ManualInfo) data;
		if (info.downloadState == 3) {
			fragment.openPdfFile(info);
		}
	}

}
