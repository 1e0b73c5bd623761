/*
 * Combines a whole-range scale with a draggable thumb, a six-minute crop ruler and a resizable
 * crop window into one touch-driven control for picking a clip. Touches go through a
 * GestureDetector. onDown hit-tests the thumb, then the crop window and its handles, and records
 * which part is being dragged along with its starting layout values; onScroll then moves or
 * resizes that part. Thumb drags and programmatic progress changes are reported to the
 * TimeCropListener. Time and progress queries go to TotalScaleView, the crop clip is built by
 * CropScaleView, and each layout queues a delayed message 257 on the handler.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.ui.connect.TouchHitUtils;
import com.bririrex.app.ui.widget.WeakHandler;

import java.util.List;
import java.util.TimeZone;

/**
 * 选择裁剪seekbar
 */
public class TimeCropSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    WeakHandler<TimeCropSeekBar> handler;

    private int progress;
    /**
     * Crop window width while resizing; it changes on every scroll step, even when the new width
     * is not applied.
     */
    private int dragStartWidth;
    /**
     * Twice the left handle's width, captured at touch down.
     */
    private int minCropWidth;
    private int cropRulerWidth;
    private boolean seekEnabled = true;
    private Context context;
    private GestureDetector gestureDetector;
    boolean pendingUpdate;

    /**
     * Set by onDown; decides which branch onScroll takes.
     */
    private TimeCropTouchState dragMode;
    private RelativeLayout.LayoutParams dragLayoutParams = null;
    /**
     * Left margin being dragged; holds the unclamped running position, not the one on screen.
     */
    private int dragStartMargin = 0;
    private int maxLeftMargin = 0;
    /**
     * Seconds since the epoch, shifted by the default zone's raw offset, so a zone eight hours
     * ahead adds 28800; setProgressByTime replaces it.
     */
    long baseTimeSeconds = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;

    RelativeLayout cropWindow;
    CropScaleView cropScaleView;
    View cropScaleRuler;

    private View totalThumbView;
    private TextView cropTextView;
    private TotalScaleView totalScaleView;
    private View cropArea;
    private TextView cropProgressText;
    private View cropProgressBar;
    private View leftHandle;
    private View rightHandle;

    private TimeCropListener seekListener;

    public TimeCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new TimeCropHandler(this, this);
        pendingUpdate = true;
        View.inflate(context, R.layout.layout_timecrop_seekbar, this);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        this.totalThumbView = findViewById(R.id.iv_seekbar_thumb);
        this.totalScaleView = (TotalScaleView) findViewById(R.id.time_scale_total);
        this.cropScaleRuler = findViewById(R.id.crop_scale_ruler);
        this.leftHandle = findViewById(R.id.left_handle);
        this.rightHandle = findViewById(R.id.right_handle);
        this.cropWindow = (RelativeLayout) findViewById(R.id.crop_window);
        this.cropScaleView = (CropScaleView) findViewById(R.id.crop_scale_view);
        this.cropArea = findViewById(R.id.crop_area);
        this.cropTextView = (TextView) findViewById(R.id.currentCropTime);
        this.cropProgressText = (TextView) findViewById(R.id.crop_progress_text);
        this.cropProgressBar = findViewById(R.id.crop_progress_bar);

        this.totalScaleView.setThumbView(this.totalThumbView);
        this.cropScaleView.setCropAreaView(this.cropArea);
        this.cropScaleView.setCropTextView(this.cropTextView);
        // Gesture callbacks come back to this view's OnGestureListener methods.
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * 返回剪辑视频对象
     *
     * @return 剪辑视频对象
     */
    public VideoItem getCropVideo() {
        return cropScaleView.getCropVideo();
    }

    public long getCurrentTime() {
        return totalScaleView.getCurrentTime();
    }

    public int getMax() {
        return totalScaleView.getMax();
    }

    public int getProgress() {
        return totalScaleView.getProgress();
    }

    public boolean onDown(MotionEvent e) {
        // The thumb is tested first, so a touch where it overlaps the crop window drags the thumb.
        if (TouchHitUtils.isTouchInside(this.totalThumbView, e)) {
            this.dragMode = TimeCropTouchState.total;
            this.dragLayoutParams = ((RelativeLayout.LayoutParams) this.totalThumbView.getLayoutParams());
            this.dragStartMargin = dragLayoutParams.leftMargin;
            // The thumb's left margin may range up to the scale's width minus the thumb's width.
            this.maxLeftMargin = this.totalScaleView.getMax();
            if (seekListener != null) {
                // Pressing the thumb calls onCropTouchEnd on the listener, if one is set.
                seekListener.onCropTouchEnd(this);
            }
        } else if (TouchHitUtils.isTouchInside(this.cropWindow, e)) {
            this.dragLayoutParams = ((RelativeLayout.LayoutParams) this.cropWindow.getLayoutParams());
            this.dragStartWidth = this.dragLayoutParams.width;
            this.dragStartMargin = this.dragLayoutParams.leftMargin;
            this.minCropWidth = (2 * this.leftHandle.getWidth());
            this.cropRulerWidth = this.cropScaleRuler.getWidth();

            // Handles are tested only inside the crop window; a press elsewhere in the window
            // moves the whole window.
            if (TouchHitUtils.isTouchInside(this.leftHandle, e)) {
                this.dragMode = TimeCropTouchState.left;
            } else if (TouchHitUtils.isTouchInside(this.rightHandle, e)) {
                this.dragMode = TimeCropTouchState.right;
            } else {
                this.dragMode = TimeCropTouchState.crop;
            }
        } else {
            this.dragMode = TimeCropTouchState.idle;
        }

        // Returning false here does not end the gesture, because onTouchEvent returns true for
        // ACTION_DOWN anyway.
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        handler.removeMessages(257);
        handler.sendEmptyMessageDelayed(257, 30L);
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        // Drags are ignored while seeking is disabled, though onDown still records the mode.
        if (dragMode == TimeCropTouchState.idle || !seekEnabled)
            return false;

        int delta;
        if (dragMode == TimeCropTouchState.total) {
            // distanceX is the previous x minus the current x, so subtracting it moves the margin
            // with the finger.
            int mLeftMargin = (int) (this.dragStartMargin - distanceX);
            // The raw value is stored before clamping, so any overshoot past an edge must be
            // dragged back first. From margin 10, a 30 px drag left stores -20 and shows 0; a 15
            // px drag right then stores -5 and still shows 0.
            dragStartMargin = mLeftMargin;
            mLeftMargin = ((mLeftMargin >= 0) ? mLeftMargin : 0);
            mLeftMargin = ((mLeftMargin > maxLeftMargin) ? maxLeftMargin : mLeftMargin);
            dragLayoutParams.leftMargin = mLeftMargin;
            totalThumbView.setLayoutParams(dragLayoutParams);
            if (seekListener != null) {
                // Reports the clamped margin as the progress, flagged as coming from the user.
                seekListener.onCropProgress(this, mLeftMargin, true);
            }
        } else if (dragMode == TimeCropTouchState.crop) {
            int mStartLeftMargin = (int) (this.dragStartMargin - distanceX);
            dragStartMargin = mStartLeftMargin;
            mStartLeftMargin = ((mStartLeftMargin >= 0) ? mStartLeftMargin : 0);
            // Keeps the window inside the ruler, with a margin from 0 to the ruler width minus the
            // window width.
            mStartLeftMargin = ((mStartLeftMargin > cropRulerWidth - cropWindow.getWidth()) ? cropRulerWidth - cropWindow.getWidth() : mStartLeftMargin);
            // When the window is at least as wide as the ruler, it is pinned to margin 0.
            mStartLeftMargin = ((cropRulerWidth > cropWindow.getWidth()) ? mStartLeftMargin : 0);
            dragLayoutParams.leftMargin = mStartLeftMargin;
            cropWindow.setLayoutParams(dragLayoutParams);
        } else if (dragMode == TimeCropTouchState.left) {
            // Dragging the left handle left makes distanceX positive, so the width grows and the
            // margin shrinks by the same amount, keeping the right edge in place.
            delta = (int) distanceX;
            dragStartWidth += delta;
            // A width below minCropWidth is not applied, but dragStartWidth still keeps it, so
            // resizing resumes only once the finger comes back past that point.
            if (dragStartWidth >= minCropWidth) {
                dragLayoutParams.width = dragStartWidth;
                this.dragStartMargin -= delta;
                dragLayoutParams.leftMargin = dragStartMargin;
                cropWindow.setLayoutParams(dragLayoutParams);
            }
        } else if (dragMode == TimeCropTouchState.right) {
            delta = (int) distanceX;
            dragStartWidth -= delta;
            // Here the width must be strictly above minCropWidth, unlike the at-or-above test for
            // the left handle; the margin is untouched, so the left edge stays put.
            if (dragStartWidth > minCropWidth) {
                dragLayoutParams.width = dragStartWidth;
                cropWindow.setLayoutParams(dragLayoutParams);
            }
        }

        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Returning true for ACTION_DOWN whatever the detector says keeps the later move events
        // coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gestureDetector.onTouchEvent(event);
            handled = true;
        } else {
            handled = gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * 设置剪辑度条进度
     *
     * @param percent
     *            剪辑度条进度 0～100
     */
    public void setCropProgress(int percent) {
        // Clamps to 0..100, then sizes the bar as that share of the crop area: 50 on a 300 px area
        // gives 150 px.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        ViewGroup.LayoutParams params = this.cropProgressBar.getLayoutParams();
        params.width = (percent * this.cropArea.getWidth() / 100);
        this.cropProgressBar.setLayoutParams(params);
    }

    public void setCropProgressText(String text) {
        String str = text;
        // Null shows an empty text.
        if (text == null) {
            str = "";
        }
        this.cropProgressText.setText(str);
    }

    public void setCropScaleVisibility(int rulerVisibility) {
        this.cropScaleRuler.setVisibility(rulerVisibility);
        // The duration text follows the ruler's visibility, except that INVISIBLE becomes GONE for
        // the text.
        int visibility = rulerVisibility == View.VISIBLE ? rulerVisibility : View.GONE;
        this.cropTextView.setVisibility(visibility);
    }

    /**
     * 设置剪辑seek数据源
     */
    public void setDataSource(List<PlaybackFileInfo> files) {
        // An empty list only disables the control and leaves the scale's previous segments in
        // place; a null list throws NullPointerException.
        if (files.size() <= 0) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
            this.totalScaleView.setDataSource(files);
        }
    }

    /**
     * 设置剪辑seek监听器
     */
    public void setOnSeekListener(TimeCropListener listener) {
        this.seekListener = listener;
    }

    public void setProgress(int progress) {
        // this.progress holds the last value passed here, not the thumb's current margin, which
        // dragging changes without updating it. An equal value skips moving the thumb but still
        // notifies the listener.
        if (this.progress == progress) {
            if (seekListener != null) {
                seekListener.onCropProgress(this, progress, false);
            }
        } else {
            this.progress = progress;
            this.totalScaleView.setProgress(progress);
            if (seekListener != null) {
                // The listener gets the requested value, before TotalScaleView clamps it, with the
                // user flag false.
                seekListener.onCropProgress(this, progress, false);
            }
        }
    }

    /**
     * 设置seekbar播放进度，同时更新TimeCropSeekBar.baseTimeSeconds。
     */
    public void setProgressByTime(long time) {
        int i = 0;
        // Non-positive times go to the start of the scale, and baseTimeSeconds takes the time at
        // position 0, which is -1 when there are no segments.
        if (time <= 0) {
            this.baseTimeSeconds = this.totalScaleView.progressToTime(0);
            setProgress(0);
        } else if (time >= Integer.MAX_VALUE) {
            this.baseTimeSeconds = this.totalScaleView.progressToTime(this.totalScaleView.getMax());
            setProgress(this.totalScaleView.getMax());
        } else {
            this.baseTimeSeconds = time;
            // For an in-range time, a time that falls outside every segment gives getMax(), the
            // end position.
            i = this.totalScaleView.timeToProgress(time);
            setProgress(i);
        }
    }

    public void setSeekEnable(boolean enabled) {
        // Only onScroll reads this flag.
        this.seekEnabled = enabled;
    }
}
