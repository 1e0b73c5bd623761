package com.bririrex.app.sdk.service;

/**
 * Listener called by BaseService for each message id it registered for.
 */
public interface MessageListener {
	/**
	 * 
	 * @param msgID
	 * @param msgData
	 * @return true只响应一次,false 响应多次
	 */
	public boolean onMessage(int msgID, Object msgData);
}
