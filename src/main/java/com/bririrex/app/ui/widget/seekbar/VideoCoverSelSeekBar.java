/*
 * Shows ten thumbnails of a video in a centred strip and lets the user drag a selection window
 * along it to pick a frame time. bindViews sizes the strip from the screen width and sets the
 * bounds the window's centre may move between. onDown and onScroll move the window, turn its
 * centre into a fraction of the strip and post a throttled runnable through the handler. setVideo
 * stores the path and length, updates the time text and starts a background thumbnail load, which
 * turns seeking off until setSeekEnable(true) is called. Touch start and end are reported to the
 * VideoCoverListener.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.connect.TouchHitUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;

public class VideoCoverSelSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * Static, so all instances share these bounds and the latest bindViews sets them; they are the
     * screen x range for the window's centre.
     */
    private static int cropRightBound;
    static int cropLeftBound;

    private boolean seekEnabled = true;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private long lastUpdateTime;
    /**
     * Screen x of the window's centre, kept within the crop bounds.
     */
    private int selectX;
    private int touchSlopPx;
    private int touchOffset;
    /**
     * Position of the centre along the strip, from 0 to 1.
     */
    float selectFraction;

    RelativeLayout selectWindow;
    private View selectFrame;
    LinearLayout coverContainer;
    RelativeLayout.LayoutParams selectParams;
    ViewGroup.LayoutParams containerParams;
    LinearLayout.LayoutParams thumbnailParams;

    private Runnable updateRunnable;
    private VideoCoverTouchState touchState;
    private GestureDetector gestureDetector;
    private DisplayMetrics displayMetrics;
    private Context context;

    private TextView timeText;
    ProgressBar loadingBar;
    long videoTime;
    private String videoPath;

    private VideoLib videoLib;
    WeakHandler<VideoCoverSelSeekBar> handler;

    VideoCoverListener seekListener;
    VideoCoverSelSeekBar self;

    public VideoCoverSelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectParams = null;
        updateRunnable = new VideoCoverSeekRunnable(this);
        selectX = 0;
        selectFraction = 0.0f;
        handler = new VideoCoverHandler(this, this);
        View.inflate(context, R.layout.layout_videocoversel_seekbar, this);
        this.context = context;
        self = this;
        bindViews();
    }

    void updateTimeText(float fraction) {
        // A negative length is only logged, and the old text stays.
        if (this.videoTime < 0) {
            Logger.e("VideoCoverSelSeekBar", "videoTime < 0");
            return;
        }
        TextView textView = this.timeText;
        // The length scaled by the fraction: 120000 at 0.25 gives 30000.
        long elapsed = (long) (this.videoTime * fraction);
        textView.setText(DateUtils.formatElapsedTime(elapsed));
    }

    private void loadThumbnails(String path) {
        if ((path == null) || (path.isEmpty()))
            return;

        // Old thumbnails are removed, and seeking stays off until setSeekEnable(true) is called.
        this.coverContainer.removeAllViews();
        this.loadingBar.setVisibility(View.VISIBLE);
        setSeekEnable(false);
        SystemUtils.executeTask(new VideoCoverThumbLoader(this, path));
    }

    private void bindViews() {
        this.selectFrame = findViewById(R.id.select_frame);
        this.selectWindow = ((RelativeLayout) findViewById(R.id.select_window));
        this.selectParams = ((RelativeLayout.LayoutParams) this.selectWindow.getLayoutParams());
        this.coverContainer = ((LinearLayout) findViewById(R.id.thumbnail_container));
        this.timeText = ((TextView) findViewById(R.id.seek_video_time));
        this.displayMetrics = UiUtils.getRealMetrics(getContext());
        this.containerParams = this.coverContainer.getLayoutParams();
        // A 14 dp margin on each side.
        int space = UiUtils.dpToPx(getContext(), 14.0F) * 2;
        // Ten thumbnails across the remaining width. On a 1080 px screen at density 3, (1080 − 84)
        // / 10 = 99 px each, giving a 990 px strip with bounds 45 and 1035.
        thumbnailWidth = ((this.displayMetrics.widthPixels - space) / 10);
        thumbnailHeight = thumbnailWidth;
        this.containerParams.width = (thumbnailWidth * 10);
        // Adds 5 dp above and below the thumbnails.
        this.containerParams.height = (thumbnailWidth + 2 * UiUtils.dpToPx(getContext(), 5.0F));
        this.coverContainer.setLayoutParams(this.containerParams);
        // The bounds are computed as if the strip is centred across the full screen width.
        cropLeftBound = ((this.displayMetrics.widthPixels - this.containerParams.width) / 2);
        cropRightBound = (cropLeftBound + this.containerParams.width);
        this.selectWindow.getViewTreeObserver().addOnGlobalLayoutListener(new VideoCoverLayoutListener(this));
        this.gestureDetector = new GestureDetector(this.context, this);
        this.videoLib = VideoLib.getInstance();
        this.thumbnailParams = new LinearLayout.LayoutParams(thumbnailWidth, thumbnailHeight);
        this.loadingBar = ((ProgressBar) findViewById(R.id.loading_pb));
    }

    public LinearLayout getCoverThumbnailView() {
        return this.coverContainer;
    }

    public VideoCoverListener getSeekListener() {
        return this.seekListener;
    }

    public int getThubmnailHeight() {
        return this.thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return this.thumbnailWidth;
    }

    public long getVideoTime() {
        return this.videoTime;
    }

    public boolean onDown(MotionEvent e) {
        // 8 dp of padding around the frame and the window widens the area that counts as a hit.
        touchSlopPx = UiUtils.dpToPx(getContext(), 8.0F);
        touchOffset = 0;
        if ((TouchHitUtils.isTouchInsideWithPadding(this.selectFrame, e, touchSlopPx,
                touchOffset))
                || (TouchHitUtils.isTouchInsideWithPadding(this.selectWindow, e,
                        touchSlopPx, touchOffset))) {
            this.touchState = VideoCoverTouchState.select;
            // Takes the measured width so the centre can be found from the margin.
            this.selectParams.width = this.selectWindow.getMeasuredWidth();
            this.selectX = (this.selectParams.leftMargin + this.selectParams.width / 2);
            this.selectX = (this.selectX < cropLeftBound ? cropLeftBound : this.selectX > cropRightBound ? cropRightBound
                    : this.selectX);
        } else {
            this.touchState = VideoCoverTouchState.idle;
        }
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        return false;
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Repeated layouts within 30 ms leave only one pending message 257.
        this.handler.removeMessages(257);
        this.handler.sendEmptyMessageDelayed(257, 30L);
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        if (touchState == VideoCoverTouchState.idle)
            return false;

        if (this.seekEnabled) {
            if (touchState == VideoCoverTouchState.select) {
                this.selectX = (int) (this.selectX - distanceX);
                this.selectX = (this.selectX < cropLeftBound ? cropLeftBound : this.selectX > cropRightBound ? cropRightBound
                        : this.selectX);
                // The margin is the centre minus half the width.
                this.selectParams.leftMargin = (this.selectX - this.selectParams.width / 2);
                this.selectWindow.setLayoutParams(this.selectParams);
                // Centre 540 within bounds 45..1035 gives 495 / 990 = 0.5.
                this.selectFraction = ((float) (this.selectX - cropLeftBound) / this.containerParams.width);
                long now = System.currentTimeMillis();
                // throttle time text updates to one per 40 ms
                if (now - this.lastUpdateTime >= 40L) {
                    this.lastUpdateTime = now;
                    this.handler.post(this.updateRunnable);
                }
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
        boolean handled = true;
        // On ACTION_DOWN, onCoverTouchStart is called before the detector sees the event, and true
        // is returned. On ACTION_UP with a listener, onCoverTouchEnd is called after the
        // detector.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.seekListener != null)
                this.seekListener.onCoverTouchStart(this);

            this.gestureDetector.onTouchEvent(event);
        } else if ((this.seekListener != null) && (event.getAction() == MotionEvent.ACTION_UP)) {
            handled = this.gestureDetector.onTouchEvent(event);
            this.seekListener.onCoverTouchEnd(this);
        } else {
            handled = this.gestureDetector.onTouchEvent(event);
        }
        return handled;

    }

    public void setSeekEnable(boolean enabled) {
        this.seekEnabled = enabled;
    }

    public void setSeekListener(VideoCoverListener listener) {
        this.seekListener = listener;
    }

    public void setVideo(String path, long videoTime) {
        this.videoPath = path;
        this.videoTime = videoTime;
        Logger.debug("VideoCoverSelSeekBar", "videoTime = " + videoTime);
        // Uses the current selection, so the text matches the new length before any thumbnails
        // arrive.
        updateTimeText(this.selectFraction);
        loadThumbnails(path);
    }

    public void setWaiting(boolean waiting) {
        if (waiting) {
            this.loadingBar.setVisibility(View.VISIBLE);
            return;
        }

        this.loadingBar.setVisibility(View.GONE);
    }
}
