/*
 * Runnable that ToastUtil posts to the main handler to show a message through the single Toast
 * kept in ToastUtil.instance.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;
import android.widget.Toast;

final class ToastShowTask implements Runnable {

	final Context context;
	final String message;
	final int duration;
	
	ToastShowTask(Context context, String message,int duration) {
		this.context = context;
		this.message = message;
		this.duration = duration;
	}
	@Override
	public void run() {
		// The Toast is made only once, so its context and duration come from the first task; later
		// tasks only replace its text.
		if (ToastUtil.instance.toast == null) {
			ToastUtil.instance.toast = Toast.makeText(context, message, duration);
		}
	    ToastUtil.instance.toast.setText(message);
	    ToastUtil.instance.toast.show();
	}
	
}
