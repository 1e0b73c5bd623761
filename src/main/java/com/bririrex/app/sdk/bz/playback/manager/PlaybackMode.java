/*
 * Parses a mode name, falling back to unknown for unmatched text; seekTime lives on the shared
 * constant, so each playback parse overwrites it for every holder.
 */
package com.bririrex.app.sdk.bz.playback.manager;

/**
 * 回放的模式
 */
public enum PlaybackMode {
    live, playback, unknown;

    public long seekTime = 0;
    public static PlaybackMode parse(String text, String seekTimeStr) {
        PlaybackMode mode = PlaybackMode.unknown;
        try {
            mode = PlaybackMode.valueOf(text);
            if(mode == playback){
                mode.seekTime = Long.valueOf(seekTimeStr);
            }
        } catch (Exception e) {
        }
        return mode;
    }
}
