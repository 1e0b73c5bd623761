/*
 * Routes taps on the selection-mode bottom menu to the fragment. With an empty selection it only
 * shows a toast; otherwise make_movie marks the selection protected, share_vedio shares it and
 * lock_vedio opens the delete confirmation.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class BottomActionListener implements View.OnClickListener {
	final PlaneAlbumFragment fragment;

	BottomActionListener(PlaneAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
		if (fragment.selectedFiles.isEmpty()) {
			ToastUtil.showShort(R.string.localalbum_toast_no_files_to_operate);
			return;
		}
		switch (v.getId()) {
			case R.id.make_movie:
				fragment.protectSelected();
				break;
			case R.id.share_vedio:
				fragment.shareSelected();
				break;
			case R.id.lock_vedio:
				fragment.showNetworkConfirmDialog();
				break;
			default:
		}
	}
}
