/*
 * Runnable that rebinds one item's row in the top adapter without reloading its thumbnail.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.manual.model.ManualInfo;

class UserCenterItemAddRunnable implements Runnable {
	final UserCenterFragment fragment;
	final ManualInfo info;

	UserCenterItemAddRunnable(UserCenterFragment fragment, ManualInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void run() {
		fragment.topAdapter.refreshItem(info);
	}
}
