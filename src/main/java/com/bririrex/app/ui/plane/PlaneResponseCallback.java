/*
 * Moves each plane response onto handler2's thread by wrapping it as the obj of a message, so it
 * is handled there rather than on the caller's thread.
 */
package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

class PlaneResponseCallback implements PlaneCallback {
	final PlaneBasicMediaCtrller owner;

	PlaneResponseCallback(final PlaneBasicMediaCtrller owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(PlaneMessage planeMessage) {
		Message m = owner.handler2.obtainMessage();
		m.obj = planeMessage;
		owner.handler2.sendMessage(m);
	}
}
