package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

/**
 * Reacts to cover flow selections that do not come from a seek-bar drag. It sets the progress bar
 * to the position as parts of 10000 of the item count. The selected ThumbInfo's time becomes
 * currentTime, and message 1 redraws the centre text. While isFirstLoad is true, the progress bar
 * is shown and set to fade out one second after the last selection.
 */
class VideoSpinnerListener implements AdapterView.OnItemSelectedListener {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;


    VideoSpinnerListener(VideoDownLockView _videoView) {
        videoView = _videoView;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // During a drag, isRefreshing is true and the seek listeners drive the cover flow, so
        // those selections are ignored here.
        if (videoView.isRefreshing)
            return;
        // Example: position 25 of 100 items gives 2500; a selection implies at least one item, so
        // the count is not zero.
        final int progress = 10000 * position / videoView.coverFlow.getCount();
        videoView.progressBar.setProgress(progress);
        Object selected = videoView.coverFlow.getSelectedItem();
        if (selected != null) {
            // Any pending text update is dropped so only the newest time is drawn.
            videoView.handler.removeMessages(1);
            videoView.selectedItem = (ThumbInfo) selected;
            videoView.currentTime = videoView.selectedItem.time;
            videoView.handler.sendEmptyMessage(1);
        }
        if (videoView.isFirstLoad) {
            // Removing pending message 3 restarts the one-second fade-out timer, so the bar stays
            // up while selections keep arriving.
            videoView.handler.removeMessages(3);
            videoView.handler.sendEmptyMessageDelayed(3, 1000);
            if (videoView.progressBar.getVisibility() == View.GONE) {
                videoView.handler.sendEmptyMessage(2);
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
