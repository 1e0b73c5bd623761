/*
 * Receives notices per activity with its view and bound url: onPlay from refresh, onStop before
 * fullscreen, onPause2 from onReady, and onPlayFlag from pause (false) and clearStop (true).
 */
package com.bririrex.app.ui.operate;

import android.app.Activity;

import com.bririrex.app.ui.widget.VVideoView;

public interface PlayListener {
    void onPlay(Activity activity, VVideoView view, String path);
    void onStop(Activity activity, VVideoView view, String path);
    void onPause2(Activity activity, VVideoView view, String path);
    void onPlayFlag(Activity activity, VVideoView view, String path, boolean isPlay);
}
