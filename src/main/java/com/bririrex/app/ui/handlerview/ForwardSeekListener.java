/*
 * Seek bar listener for scrubbing forward from the current time. During a drag, progress counts
 * seconds after currentTime for the right-hand label, and one cover flow item for every ten
 * progress units after the item that was selected when the drag began. It shares isRefreshing,
 * isFirstLoad and handler messages 1 and 4 with VideoDownLockView and its handler.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.SeekBar;

import com.bririrex.app.sdk.utils.DateUtils;

class ForwardSeekListener implements SeekBar.OnSeekBarChangeListener {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;
    

    int startIndex = 0; // 位置跟变量


    ForwardSeekListener(VideoDownLockView _videoView) {
        videoView = _videoView;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // With isRefreshing true, onProgressChanged moves the cover flow, and VideoSpinnerListener
        // ignores the selection events this causes.
        videoView.isRefreshing = true;
        startIndex = videoView.coverFlow.getSelectedItemPosition();
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.isRefreshing = false;
        videoView.isFirstLoad = false;
        // Message 4 sets isFirstLoad back to true; the pending one is dropped and a new one is
        // queued 500 ms out, so only the latest drag's timer fires.
        videoView.handler.removeMessages(4);
        
        int count = videoView.coverFlow.getCount();
        // 当前应该调整到的条目位置
        if (startIndex >= count) {
            // If the list has shrunk below the saved start, the start is clamped to the last item.
            startIndex = count - 1;
        }
        videoView.coverFlow.setSelection(startIndex, true);
        if (seekBar.getProgress() < 5) {
            // Progress under 5 is raised to 5, and message 1 redraws the centre time text.
            seekBar.setProgress(5);
            videoView.handler.sendEmptyMessage(1);
        }
        videoView.handler.sendEmptyMessageDelayed(4, 500);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 30 shows currentTime plus 30000 ms on the right label and selects
        // startIndex + 3; the 1000L keeps the product in long arithmetic.
        long newTime = videoView.currentTime + progress * 1000L;
        videoView.editSeekBar.setRightText(DateUtils.formatTimeOfDay(newTime));
        final int total = videoView.coverFlow.getCount();
        int index = startIndex + (progress / 10);
        if (index >= total)
            index = total - 1;
        // The index >= 0 check skips an empty cover flow, where total - 1 is -1.
        if (index >= 0 && videoView.isRefreshing) {
            videoView.coverFlow.setSelection(index, true);
        }
    }

}
