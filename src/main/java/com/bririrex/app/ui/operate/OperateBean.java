/*
 * Holds the playback state of one video view: its url, thumbnail, optional local path, stop
 * position and a ready flag, along with the view's cover, time text and loading indicator.
 * VideoOperateMgr creates one bean per view of a registered activity and finds it again by view,
 * since equality and hash depend only on the view. Binding data shows the cover and the loading
 * state. Playback events then move the view between loading, ready and paused, and most of these
 * steps also notify the PlayListener stored in the manager for this bean's activity.
 */
package com.bririrex.app.ui.operate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.widget.VVideoView;

import java.util.Date;

public class OperateBean {
    public VideoOperateMgr manager;
    public Activity activity;
    public VVideoView videoView;
    public String thumbUrl;
    public int thumbWidth;
    public int thumbHeight;
    public String localPath;
    public String url;
    /**
     * Position at which the manager ends playback; -1, set in the constructor and by clearStop,
     * turns the check off.
     */
    public long stopPosition;
    public long time;
    /**
     * True after pause() and false after onReady or refresh; while it is true, setLocalPath plays
     * a new path at once.
     */
    private boolean paused;
    public boolean showCover;
    /**
     * The manager's applyReady copies this into the player's looping setting.
     */
    public boolean ready;

    public OperateBean(VideoOperateMgr manager, Activity activity, VVideoView videoView) {
        this.stopPosition = -1;
        this.manager = manager;
        this.activity = activity;
        this.videoView = videoView;
        videoView.setOperateBean(this);
    }

    /**
     * Shows the time text and cover over a disabled surface, with the loading state on and
     * progress -1.
     */
    private void showLoading(boolean openVideo) {
        videoView.timeText.setVisibility(View.VISIBLE);
        videoView.coverImage.setVisibility(View.VISIBLE);
        videoView.setLoadingState(true, -1);
        videoView.setSurfaceViewEnable(false);
    }

    /**
     * Reached through the manager's pauseBean: hides the overlays, clears paused and reports
     * onPause2 to the activity's listener when one is set.
     */
    public void onReady() {
        videoView.timeText.setVisibility(View.GONE);
        videoView.coverImage.setVisibility(View.GONE);
        videoView.setLoadingState(true, -1);
        paused = false;
        PlayListener callback = manager.callbacks.get(activity);
        if(callback != null) {
            callback.onPause2(activity, this.videoView, url);
        }
    }

    /**
     * Progress comes from buffering events: at 100 or more the loading state is turned off, and
     * below that the value is shown, e.g. 40 keeps loading on with 40.
     */
    public void setCacheProgress(int progress) {
        videoView.timeText.setVisibility(View.GONE);
        videoView.coverImage.setVisibility(View.GONE);
        if(progress >= 100) {
            videoView.setLoadingState(false, -1);
        } else {
            videoView.setLoadingState(true, progress);
        }
    }
    
    public void openFullscreen(final View mVideoView, final VVideoView videoView) {
        PlayListener callback = manager.callbacks.get(activity);
        if(callback != null) {
            // The listener is told playback stopped before NetworkPlayerActivity is opened with
            // this bean's url under extra_video_URL.
            callback.onStop(activity, this.videoView, url);
        }

        Intent intent = new Intent(activity, NetworkPlayerActivity.class);
        intent.putExtra("extra_video_URL", url);
        activity.startActivity(intent);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        // While paused, the path goes straight to the manager's loadSource; otherwise it is only
        // stored.
        if(paused)
            manager.loadSource(localPath, true);
    }
    
    /**
     * Replaces the shown data and resets the view to its loading cover; stopPosition and ready are
     * left as they were.
     */
    public void bind(String url, long time, String thumbUrl, int width, int height) {
        this.url = url;
        this.time = time;
        this.thumbUrl = thumbUrl;
        this.thumbWidth = width;
        this.thumbHeight = height;
        videoView.timeText.setText(DateUtils.formatDate(new Date(time), "mm:ss"));
        loadThumb();
        showLoading(true);
    }

    /**
     * Storing the flag alone would not reach the player, so applyReady copies it into the looping
     * setting.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        manager.applyReady(this);
    }

    public boolean getReady() {
        return this.ready;
    }

    /**
     * With stopPosition 5000, positions 5000 and above return true and 4999 returns false; -1
     * always returns false.
     */
    public boolean isAtStop(long position) {
        return stopPosition != -1 && position >= stopPosition;
    }

    /**
     * Called by the event handler when playback starts or video output appears; reports isPlay
     * false to the listener.
     */
    public void pause() {
        videoView.timeText.setVisibility(View.GONE);
        videoView.coverImage.setVisibility(View.GONE);
        videoView.setLoadingState(false, -1);
        paused = true;
        PlayListener callback = manager.callbacks.get(activity);
        if(callback != null) {
            callback.onPlayFlag(activity, this.videoView, url, false);
        }
    }

    /**
     * 切换播放视频
     */
    public void clearStop(final View mVideoView, final VVideoView videoView) {
        PlayListener callback = manager.callbacks.get(activity);
        if(callback != null) {
            callback.onPlayFlag(activity, this.videoView, url, true);
        }
        // -1 removes the end limit, and startBean skips any seek for -1, so playback restarts with
        // no start or end bound.
        this.stopPosition = -1;
        manager.startBean(this, -1);
    }

    public void refresh() {
        // The manager calls this after stopping the bean and when the bean's activity pauses.
        showLoading(showCover);
        paused = false;
        PlayListener callback = manager.callbacks.get(activity);
        if(callback != null) {
            callback.onPlay(activity, this.videoView, url);
        }
    }
    
    public void release(final View mVideoView, final VVideoView videoView) {
    	// Has an effect only while this bean's view is the manager's current view.
    	manager.pauseBean(this);
    }
    
    public void loadThumb() {
        // A thumbUrl that is not a URL is decoded as a local file off the main thread; a URL is
        // sized by ImageUrlUtils and loaded by the shared image loader.
        if(!StringUtils.isUrl(thumbUrl)) {
            ThumbLoadTask task = new ThumbLoadTask(this);
            SystemUtils.executeTask(task);
        } else {
            videoView.coverImage.setImageUrl(ImageUrlUtils.buildThumbnailUrl(thumbUrl, thumbWidth, thumbHeight), VApplication.getInstance().imageLoader);
        }
    }

    /**
     * Hash and equality use only videoView, so the manager's HashSet keeps at most one bean per
     * view, and a second addBean for the same view keeps the first bean.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((videoView == null) ? 0 : videoView.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OperateBean other = (OperateBean) obj;
        if (videoView == null) {
            if (other.videoView != null)
                return false;
        } else if (!videoView.equals(other.videoView))
            return false;
        return true;
    }
}
