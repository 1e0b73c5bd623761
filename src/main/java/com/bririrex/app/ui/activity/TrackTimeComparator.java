/*
 * Sorts motion tracks by ascending createTime, and equal times compare as 0. TravelMapLoader uses
 * it so segments are built in the order the tracks were recorded.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;

import java.util.Comparator;

class TrackTimeComparator implements Comparator<MotionTrack> {
	final TravelMapLoader travelLoader;

	TrackTimeComparator(TravelMapLoader travelLoader) {
		this.travelLoader = travelLoader;
	}

	@Override
	public int compare(MotionTrack arg0, MotionTrack arg1) {
		if (arg0.createTime > arg1.createTime) {
			return 1;
		}
		if (arg0.createTime < arg1.createTime) {
			return -1;
		}
		return 0;
	}
}
