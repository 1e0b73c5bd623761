/*
 * Wi-Fi callback that starts a version check on the owning UpgradeHandler once a connection
 * exists, and shows a loading dialog with either a checking hint or a Wi-Fi-only hint. It sets
 * upgradePending before each checkVersion call, so UpdateHandler acts on the check result instead
 * of dropping it.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class CheckResultCallback implements WifiCallback {

	final UpgradeHandler owner;

	CheckResultCallback(UpgradeHandler upgradehandler) {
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
	public boolean checkConnection(boolean connected, boolean enforce) {
		// Starts as the checking hint and becomes the Wi-Fi-only hint when not connected; either
		// text goes into the loading dialog after confirm dialogs are closed.
		String hint = owner.getString(R.string.setting_dlg_update_check_ver_tip);
		if (connected) {
			// Must be set before checkVersion, because UpdateHandler ignores message 459011 while
			// upgradePending is false.
			owner.upgradePending = true;
			owner.updateManager.checkVersion();
		} else {
			hint = owner.getString(R.string.setting_update_only_in_wifi_network);
		}
		ConfirmDialog.dismissAll();
		LoadingDialog.create(owner.context, hint).show(60);
		return connected;
	}

	@Override
	public void onConnectionResult(boolean success, boolean enforce) {
		// A failed connection closes the loading dialog and toasts; a success reuses the open
		// dialog with the checking text and starts the check.
		if (!success) {
			LoadingDialog.dismissAll();
			ToastUtil.showShort(R.string.wifi_connect_failed);
		} else {
			owner.upgradePending = true;
			LoadingDialog.updateText(owner.getString(R.string.setting_dlg_update_check_ver_tip));
			owner.updateManager.checkVersion();
		}
	}
}
