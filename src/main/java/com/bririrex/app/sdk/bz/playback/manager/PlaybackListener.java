/*
 * Receives each event that PlaybackManager dispatches, as an event type code and its value.
 */
package com.bririrex.app.sdk.bz.playback.manager;

/**
 * 回放监听器
 */
public interface PlaybackListener {

    void onEvent(int eventType, Object eventValue);
}
