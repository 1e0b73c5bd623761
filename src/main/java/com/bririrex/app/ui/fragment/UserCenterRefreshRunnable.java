/*
 * Reinitializes the manual data and reloads the document and video lists for the current locale.
 * Each empty view is shown when its list has no items, and then the top adapter is told to
 * refresh.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;

class UserCenterRefreshRunnable implements Runnable {
	final UserCenterFragment fragment;

	UserCenterRefreshRunnable(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.dataManager.initialize();
		fragment.topItems = fragment.dataManager.getDocsByLocale(SdkManager.getInstance().localeManager.getLocale());
		fragment.bottomItems = fragment.dataManager.getVideosByLocale(SdkManager.getInstance().localeManager.getLocale());
		fragment.emptyTopView.setVisibility(fragment.topItems.size() <= 0 ? View.VISIBLE : View.GONE);
		fragment.emptyBottomView.setVisibility(fragment.bottomItems.size() <= 0 ? View.VISIBLE : View.GONE);
		fragment.topAdapter.notifyObserver();
	}
}
