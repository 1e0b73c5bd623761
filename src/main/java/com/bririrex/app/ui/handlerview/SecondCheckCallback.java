package com.bririrex.app.ui.handlerview;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * Marks the update as checked (allowCheckVersion off) and moves on with the second step when
 * connected.
 */
class SecondCheckCallback implements WifiCallback {

	final UpgradeHandler owner;

	SecondCheckCallback(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void onResult(int result) {

	}

	@Override
	public boolean isConnecting() {
		return false;
	}

	@Override
	public boolean checkConnection(boolean success, boolean enforce) {
		if (success) {
			owner.updateManager.allowCheckVersion = false;
			owner.handleDownloadChoice(enforce);
		} else {
			String hint = owner.getString(R.string.setting_update_only_in_wifi_network);
			ConfirmDialog.dismissAll();
			LoadingDialog.create(owner.context, hint).show(60);
		}
		return success;
	}

	@Override
	public void onConnectionResult(boolean success, boolean enforce) {
		LoadingDialog.dismissAll();
		// Cleared even on failure, so the check is not repeated.
		owner.updateManager.allowCheckVersion = false;
		if (success) {
			owner.handleDownloadChoice(enforce);
		} else {
			ToastUtil.showShort(R.string.wifi_connect_failed);
		}
	}
}
