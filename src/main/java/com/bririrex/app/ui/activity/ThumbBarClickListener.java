/*
 * Handles the bottom bar's delete and share buttons. With nothing selected it shows a hint toast;
 * otherwise delete opens the confirm dialog and share shares the selection. Other view ids are
 * ignored.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ThumbBarClickListener implements View.OnClickListener {

	final AlbumThumbActivity activity;

	ThumbBarClickListener(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedItems.isEmpty()) {
			ToastUtil.showShort(R.string.cmn_select_first);
		} else {
			switch (v.getId()) {
			case R.id.ll_delete:
				activity.showDeleteConfirm();
				break;
			case R.id.ll_share:
				activity.shareSelected();
				break;
			}
		}
	}

}
