/*
 * Runnable that shows the owner's emptyView when updateInfoList has entries and hides it when the
 * list is empty. It skips a null view and uses the same rule as UpdateHandler's check-finished
 * case.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

class RefreshVisibilityTask implements Runnable {

	final UpgradeHandler owner;

	RefreshVisibilityTask(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void run() {
		if (owner.emptyView != null) {
			owner.emptyView
					.setVisibility(owner.updateManager.updateInfoList.isEmpty() ? View.GONE
							: View.VISIBLE);
		}
	}
}
