/*
 * Holds a single mutable default port shared as a static.
 */
package com.bririrex.app.sdk.config;

public class PortConfig {
	public static int defaultPort = 6200;	// 默认端口
}
