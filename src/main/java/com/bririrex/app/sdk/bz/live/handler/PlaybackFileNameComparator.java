/*
 * Orders playback file JSON entries by their name field in lexicographic order, reducing the
 * result to -1, 0 or 1.
 */
package com.bririrex.app.sdk.bz.live.handler;

import java.util.Comparator;

import org.json.JSONObject;

class PlaybackFileNameComparator implements Comparator {
	final LiveMsgHelper outer;
	PlaybackFileNameComparator(LiveMsgHelper outer) {
		this.outer = outer;
	}

	public int compareByName(JSONObject o1, JSONObject o2) {
		String name1 = o1.optString("name");
		String name2 = o2.optString("name");

		int res = name1.compareTo(name2);
		if (res > 0)
			return 1;
		else if (res < 0)
			return -1;

		return 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return this.compareByName((JSONObject) arg0, (JSONObject) arg1);
	}
}
