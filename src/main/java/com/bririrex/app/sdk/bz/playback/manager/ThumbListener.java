/*
 * Callback that receives the whole thumbnail list, sorted by time.
 */
package com.bririrex.app.sdk.bz.playback.manager;

import java.util.List;

public interface ThumbListener{

	void onThumbsUpdated(List<ThumbInfo> thumbInfos);
}
