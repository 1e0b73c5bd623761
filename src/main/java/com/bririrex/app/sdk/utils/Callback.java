package com.bririrex.app.sdk.utils;

/**
 * Single-method callback that receives an untyped result.
 */
public interface Callback {

	/**
	 * 结果回调
	 * @param result 回调结果
	 */
	public void onResult(final Object result);
}
