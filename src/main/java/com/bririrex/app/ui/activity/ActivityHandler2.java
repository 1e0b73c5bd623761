/*
 * Message handler for the video selection screen that logs any exception thrown while it handles a
 * message rather than letting it propagate.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.WeakHandler;

class ActivityHandler2 extends WeakHandler<SharingVedioSelectActivity> {
	final SharingVedioSelectActivity activity;
	
	/**
	 * The owner is passed to WeakHandler, while host is kept in a final field.
	 */
	ActivityHandler2(SharingVedioSelectActivity host, SharingVedioSelectActivity owner) {
		super(owner);
		activity = host;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			}
		} catch (Exception e) {
			Logger.exception("SharingVedioSelectActivity", e);
		}
	}

}
