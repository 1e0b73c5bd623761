/*
 * Runnable that pushes one item's download progress into its top-list row through the adapter's
 * updateProgress.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.manual.model.ManualInfo;

class UserCenterItemRemoveRunnable implements Runnable {
	final UserCenterFragment fragment;
	final ManualInfo info;

	UserCenterItemRemoveRunnable(UserCenterFragment fragment, ManualInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		fragment.topAdapter.updateProgress(info);
	}
}
