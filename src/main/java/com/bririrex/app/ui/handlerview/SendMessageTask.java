/*
 * Runnable that sends owner.updateStatus to the handler as an empty message, reading the value
 * when it runs rather than when it is posted.
 */
package com.bririrex.app.ui.handlerview;

class SendMessageTask implements Runnable {

	final UpgradeHandler owner;

	SendMessageTask(UpgradeHandler upgradehandler) {
		owner = upgradehandler;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(owner.updateStatus);
	}
}
