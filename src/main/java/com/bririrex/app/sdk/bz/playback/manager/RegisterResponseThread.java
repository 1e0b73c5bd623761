/*
 * Waits half a second, then sends the manager's current thumbnail list to every registered
 * listener.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import com.bririrex.app.sdk.utils.DateUtils;

class RegisterResponseThread extends Thread{
	final ThumbManager			owner;

	RegisterResponseThread(ThumbManager owner, String threadName){
		super(threadName);
		this.owner = owner;
	}

	@Override
	public void run(){
		DateUtils.sleepQuietly(500);
		this.owner.notifyListeners(this.owner.thumbInfos);
	}
}
