package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.Logger;

/**
 * Process-wide single MediaPlayer wrapper that tracks the current url and whether playback was
 * started.
 */
public class AudioPlayer {
	private static AudioPlayer instance;
	private static String TAG = "AudioPlayer";
	private MediaPlayer player;
	private String currentPath = null;
	private boolean playing;
	private int retryCount = 0;

	private AudioPlayer() {
		player = new MediaPlayer();
	}

	/**
	 * Lazy singleton with no synchronization, so call it from one thread only.
	 */
	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * A null or empty url stops playback and clears currentPath.
	 */
	public void play(String url, boolean isLooping) {
		if (url == null || url.isEmpty()) {
			stop();
			currentPath = "";
			return;
		}

		try {
			// A stop or release clears currentPath, so a new url, a replay after stopping, or a
			// replay while playing resets and prepares it synchronously.
			if (!url.equals(currentPath) || playing) {
				player.reset();
				player.setDataSource(url);
				player.setLooping(isLooping);
				player.prepare();
			}
			player.start();
			currentPath = url;
			playing = true;
			retryCount = 0;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			// retry with a fresh MediaPlayer, at most three times in a row
			retryCount++;
			// retryCount is reset only on success, so failures accumulate until the third one
			// stops the recursion.
			if (retryCount < 3) {
				Logger.error(TAG, ":replay again");
				release();
				player = new MediaPlayer();
				play(url, isLooping);
			}
		}
	}

	public void pause() {
		try {
			if (playing && player.isPlaying())
				player.pause();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	public void stop() {
		try {
			if (playing && player.isPlaying())
				player.stop();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		// Marked not playing even when stop threw or the player was not actually playing.
		playing = false;
		currentPath = null;
	}

	public void release() {
		try {
			player.release();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		playing = false;
		currentPath = null;
	}
}
