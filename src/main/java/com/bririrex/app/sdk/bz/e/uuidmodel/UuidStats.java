/*
 * Holds per-status uuid counts filled by UuidManager.getUuidStats.
 */
package com.bririrex.app.sdk.bz.e.uuidmodel;

public class UuidStats {
	public int total = 0;
	public int firstCount = 0;
	public int secondCount = 0;
	public int remaining = 0;
	
}
