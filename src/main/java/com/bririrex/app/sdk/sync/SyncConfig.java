/*
 * Process-wide static settings shared by the sync classes: run and restart flags, a timeout and
 * the extra keys for UI broadcasts.
 */
package com.bririrex.app.sdk.sync;

public class SyncConfig {
	private static boolean started=false;
	/**
	 * Read by startIfNeeded right after GlobalConfig.loadCustomMakeConfig to decide whether to
	 * start the service.
	 */
	public static boolean rebootRequired=false;
	
	/**
	 * 10000 ms is 10 seconds.
	 */
	public static long timeoutMs = 10000;
	/**
	 * Keys for the boolean extra that UiStatusReceiver reads, one per UI action.
	 */
	public static String EXTRA_LIVE = "vyou_extra_ui_status_live";
	public static String EXTRA_CONNECT_DEV = "vyou_extra_ui_status_connect_dev";
	public static String EXTRA_DOWNLOAD = "vyou_extra_ui_status_download";
	
	static void setStarted(boolean started) {
		SyncConfig.started = started;
	}

	public static boolean getStarted() {
		return started;
	}
	
}
