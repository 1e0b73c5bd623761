/*
 * Sorts media objects by ascending createTime, and equal times compare as 0. TravelMapLoader uses
 * it to order located media before matching them to track time windows.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

import java.util.Comparator;

class ResObjTimeComparator implements Comparator<ResObj> {
	final TravelMapLoader travelLoader;

	ResObjTimeComparator(TravelMapLoader travelLoader) {
		this.travelLoader = travelLoader;
	}

	@Override
	public int compare(ResObj arg0, ResObj arg1) {
		if (arg0.createTime > arg1.createTime) {
			return 1;
		}
		if (arg0.createTime < arg1.createTime) {
			return -1;
		}
		return 0;
	}
}
