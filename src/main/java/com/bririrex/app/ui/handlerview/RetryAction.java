/*
 * StepAction that installs the new version when an upgrade is available, and otherwise clears the
 * owner's pending flag.
 */
package com.bririrex.app.ui.handlerview;

class RetryAction implements StepAction {

	final UpgradeHandler owner;

	RetryAction(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void execute() {
		if (owner.updateManager.hasUpgradeAvailable()) {
			owner.installNewVersion();
		} else {
			owner.clearPendingFlag();
		}
	}
}
