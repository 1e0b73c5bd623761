/*
 * Moves a player for one Device between live viewing and recorded segments listed in
 * pushManager.timeRanges. seekToTime either plays the recorded segment containing a time at an
 * offset, for HybridMediaPlayer, or asks the device to switch to playback and replays its live
 * URL. currentUrl is empty in live mode and holds the active URL otherwise. playUrl uses it to
 * decide whether the device must first be switched back.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.playback.model.TimeSegment;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.List;

public class PlaySwitcher {
	private AbsMediaPlayer target;
	private String currentUrl = "";
	private Device source;

	public PlaySwitcher(AbsMediaPlayer target, Device source) {
		this.target = target;
		this.source = source;
	}

	// 时间定位，返回需要打开的时间段地址和偏移ms
	private PlaybackPoint findPlaybackPoint(long time) {
		// 先找出服务器上所有时间段
		List<TimeSegment> list = SdkManager.getInstance().pushManager.timeRanges;
		// The binary search assumes timeRanges is sorted by startTime with no overlaps. A time in
		// a gap, or an empty list, leaves findIndex at -1 and gives null.
		int findIndex = -1;
		// 二分查找时间点所在时间段的下标
		int lowIndex = 0;
		int highIndex = list.size() - 1;
		while (lowIndex <= highIndex) {
			int mid = (lowIndex + highIndex) / 2;

			if (time < list.get(mid).startTime) {
				highIndex = mid - 1;
			} else if (time > list.get(mid).endTime) {
				lowIndex = mid + 1;
			} else {
				findIndex = mid;
				break;
			}
		}

		PlaybackPoint result = null;
		if (-1 != findIndex) {
			TimeSegment ts = list.get(findIndex);
			result = new PlaybackPoint(this);
			result.url = ts.name;
			// For example, time 130 in a segment starting at 100 gives an offset of 30000 ms.
			result.offset = (time - ts.startTime) * 1000;// 服务器断点是秒级别
		}
		return result;
	}

	public void reset() {
		currentUrl = "";
	}

	// 按时间定位播放
	public boolean seekToTime(int type, long time) {
		if (target instanceof HybridMediaPlayer) {
			PlaybackPoint point = findPlaybackPoint(time);
			if (point == null) {
				Logger.debug("PlaySwitcherProxy", "get playback point failed.");
				return false;
			}

			try {
				Logger.debug("PlaySwitcherProxy", point.toString());
				// Only the first seek from live mode asks the device to switch. Later seeks in the
				// same segment only reposition, and a different segment is played again before
				// seeking.
				if (StringUtils.isEmpty(currentUrl)) {
				    if (!SdkManager.getInstance().pushManager.switchLiveOrPlayback(source, 2, String.valueOf(time))) {
				        return false;
				    }
					target.play(point.url, 1);
					target.seekTo(point.offset);
				} else if (point.url.equalsIgnoreCase(currentUrl)) {
					target.seekTo(point.offset);
				} else {
					target.play(point.url,
							1);
					target.seekTo(point.offset);
				}
				currentUrl = point.url;
				return true;
			} catch (TcpPlayerException e) {
				Logger.exception("PlaySwitcherProxy", e);
			}
		} else {
			// The device switch (mode 2) comes first; if it fails, false is returned without
			// touching the player. Players other than TcpRtspMediaPlayer are stopped before the
			// live URL is replayed.
			if (target instanceof TcpRtspMediaPlayer) {
				((TcpRtspMediaPlayer) target).switchSoftDecode(false);
			}
			if (!SdkManager.getInstance().pushManager.switchLiveOrPlayback(source, 2, String.valueOf(time)))
				return false;
			if (!(target instanceof TcpRtspMediaPlayer))
				target.stop();
			try {
				target.play(source.getLivePlayUrl(),
						1);
				currentUrl = source.getLivePlayUrl();
				return true;
			} catch (TcpPlayerException e) {
				Logger.exception("PlaySwitcherProxy", e);
			}
		}

		return false;
	}

	public boolean playUrl(String url) {
		boolean result = true;

		// 只有把云端回放的命令终止了，才能发起本地播放
		if (!StringUtils.isEmpty(currentUrl)) {
			// In live mode (currentUrl empty) nothing is played and true is returned. Otherwise
			// success needs both the switch back (mode 1) and play to succeed.
			result = false;
			if (SdkManager.getInstance().pushManager.switchLiveOrPlayback(source, 1, "")) {
				if (!(target instanceof TcpRtspMediaPlayer))
					target.stop();
				try {
					target.play(url, 0);
					currentUrl = "";
					result = true;
				} catch (TcpPlayerException e) {
					Logger.exception("PlaySwitcherProxy", e);
				}
			}
		}

		return result;
	}

	/** The time segment whose url is the given one, or null when none matches. */
	public TimeSegment findSegment(String url) {
		List<TimeSegment> list = SdkManager.getInstance().pushManager.timeRanges;
		for (TimeSegment segment : list) {
			if (segment.name.equalsIgnoreCase(url)) {
				return segment;
			}
		}
		return null;
	}

	// 播放下一个时间段
	public TimeSegment playNextEntry(String currentUrl) {
		// The parameter shadows the field; this.currentUrl changes only when the next segment
		// plays. The last segment or an unknown URL gives null, and progress events are suppressed
		// for the new segment.
		TimeSegment next = null;
		List<TimeSegment> list = SdkManager.getInstance().pushManager.timeRanges;
		for (int i = 0; i < list.size(); i++) {
			TimeSegment segment = list.get(i);
			if (segment.name.equalsIgnoreCase(currentUrl)) {
				if (i + 1 < list.size()) {
					next = list.get(i + 1);
					break;
				}
			}
		}

		if (next != null) {
			try {
				target.play(next.name,
						1, false);
				this.currentUrl = next.name;
				return next;
			} catch (TcpPlayerException e) {
				Logger.exception("PlaySwitcherProxy", e);
			}
		}

		return null;
	}

}
