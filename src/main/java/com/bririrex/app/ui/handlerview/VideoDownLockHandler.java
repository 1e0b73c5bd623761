/*
 * Runs timed UI updates for VideoDownLockView by message code. Message 1 writes the current time
 * into the edit seek bar's centre text. Messages 2 and 3 fade the progress bar in and out. Message
 * 4 sets isFirstLoad back to true. The seek and selection listeners send these, some with delays,
 * and remove pending ones to restart timers.
 */
package com.bririrex.app.ui.handlerview;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.ui.widget.WeakHandler;

class VideoDownLockHandler extends WeakHandler<VideoDownLockView> {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;


    VideoDownLockHandler(VideoDownLockView modeView, VideoDownLockView holder) {
        // The view passed as holder goes to WeakHandler, while modeView is kept as the field that
        // every case uses.
        super(holder);
        videoView = modeView;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                videoView.editSeekBar.setCenterText(DateUtils.formatDateTimeGmt(videoView.currentTime), true);
                break;
            case 2:
                videoView.progressBar.setAnimation(AnimationUtils.loadAnimation(videoView.context, R.anim.zhy_fade_in_center));
                videoView.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                videoView.progressBar.setAnimation(AnimationUtils.loadAnimation(videoView.context, R.anim.zhy_fade_out_center));
                videoView.progressBar.setVisibility(View.GONE);
                break;
            case 4:
                // Re-arming isFirstLoad lets VideoSpinnerListener show and fade the progress bar
                // again on later selections.
                videoView.isFirstLoad = true;
                break;
            default:
                break;
        }
    }

}
