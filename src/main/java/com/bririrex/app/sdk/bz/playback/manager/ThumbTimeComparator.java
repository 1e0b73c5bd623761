/*
 * Orders thumbnails by ascending millisecond time. The explicit comparisons avoid the overflow
 * that subtracting longs and casting to int could cause.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import java.util.Comparator;

class ThumbTimeComparator implements Comparator<ThumbInfo> {
	final ThumbManager		owner;

	ThumbTimeComparator(ThumbManager owner){
		this.owner = owner;
	}

	public int compareByTime(ThumbInfo proto1, ThumbInfo proto2){
		return proto1.time > proto2.time ? 1 : (proto1.time < proto2.time ? -1 : 0);
	}

	@Override
	public int compare(ThumbInfo proto1, ThumbInfo proto2){
		return compareByTime(proto1, proto2);
	}
}
