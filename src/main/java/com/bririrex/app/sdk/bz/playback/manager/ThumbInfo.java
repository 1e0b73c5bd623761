/*
 * Holds one thumbnail image's canonical path and its time in milliseconds, which ThumbManager
 * parses from the file name.
 */
package com.bririrex.app.sdk.bz.playback.manager;

public class ThumbInfo{
	public boolean isLive = false;
	public String  fullPath;
	public long    time; // 时间：毫秒

	public ThumbInfo(String fullPath, long time){
		super();
		this.fullPath = fullPath;
		this.time = time;
	}

	@Override
	public String toString(){
		return "ThumbInfo [fullPath=" + fullPath + ", time=" + time + ", isLive=" + isLive + "]";
	}
}
