/*
 * One uuid record; rowId keeps -1000 until queryAll fills it from the _id column.
 */
package com.bririrex.app.sdk.bz.e.uuidmodel;

/**
 * 手机与平台UUID的对应关系
 */
public class UuidInfo {
	public int rowId = -1000;
	public String uuid = "";
	public String bindMac = "";
	public int status = 1;

	public UuidInfo() {
	}
	
	public UuidInfo(String uuid) {
		this.uuid = uuid;
	}
}
