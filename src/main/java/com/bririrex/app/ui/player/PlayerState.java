/*
 * Player lifecycle states; LiveMediaController2.stopHeartbeat records PLAYER_STOP after stopping.
 */
package com.bririrex.app.ui.player;

public enum PlayerState {
	PLAYER_IDLE,
	PLAYER_PREPARED,
	PLAYER_PREPARING,
	PLAYER_LOADING,
	PLAYER_PLAYING,
	PLAYER_PAUSE,
	PLAYER_STOP,
	PLAYER_ERR,
	PLAYER_END,
	PLAYER_UNCONNECT
}
