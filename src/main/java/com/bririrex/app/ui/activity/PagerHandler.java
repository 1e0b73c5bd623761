/*
 * Message handler for the image pager activity. Its handleMessage does nothing, so any message
 * sent to it is dropped.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class PagerHandler extends WeakHandler<AbsImagePagerActivity> {

	final AbsImagePagerActivity activity;

	PagerHandler(AbsImagePagerActivity activity, AbsImagePagerActivity field) {
		super(field);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
