package com.bririrex.app.sdk.utils;

/**
 * Log calls of the model classes; they go to Logger.
 */
public class VLog {

	public static void error(String tag, Throwable tr) {
		Logger.error(tag, tr);
	}
}
