package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.UiUtils;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * A strip of video thumbnails with a left and a right handle that choose the part of the video to
 * keep. The handles (or the range between them, dragged as a whole) move along the strip; the
 * range is kept as ratios of the strip, and the listener gets it as times (ratio × video time).
 */
public class VideoCropSeekBar extends RelativeLayout {
    private static final String TAG = "VideoCropSeekBar";
    /** Thumbnails across the strip. */
    private static final int THUMB_COUNT = 10;

    private int thumbnailWidth;
    private int thumbnailHeight;
    private int handleWidth;
    private int stripLeft;
    private int stripWidth;
    private int touchSlop;
    /** The handles may not come closer than this ratio of the strip. */
    private float minRatio;

    float leftRatio = 0.0f;
    float rightRatio = 1.0f;
    long videoDuration;
    private String videoPath;

    LinearLayout thumbLayout;
    LinearLayout.LayoutParams thumbParams;
    View loadingView;
    private ImageView leftHandle;
    private ImageView rightHandle;
    private View rangeView;

    private VideoCropTouchState touchState = VideoCropTouchState.idle;
    private float lastX;
    VideoCropListener cropListener;
    WeakHandler<VideoCropSeekBar> handler;

    public VideoCropSeekBar(Context context) {
        this(context, null);
    }

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new VideoCropHandler(this, this);
        initViews(context);
    }

    private void initViews(Context context) {
        DisplayMetrics metrics = UiUtils.getRealMetrics(context);
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        handleWidth = UiUtils.dpToPx(context, 14.0F);
        touchSlop = UiUtils.dpToPx(context, 8.0F);
        // Ten square thumbnails between the two handle margins, e.g. 1080 px at density 3 gives
        // (1080 - 84) / 10 = 99 px each.
        thumbnailWidth = (screenWidth - handleWidth * 2) / THUMB_COUNT;
        thumbnailHeight = thumbnailWidth;
        stripLeft = handleWidth;
        stripWidth = thumbnailWidth * THUMB_COUNT;
        minRatio = 1.0f / THUMB_COUNT;
        int padding = UiUtils.dpToPx(context, 5.0F);

        thumbLayout = new LinearLayout(context);
        thumbLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams stripParams = new RelativeLayout.LayoutParams(stripWidth, thumbnailHeight);
        stripParams.leftMargin = stripLeft;
        stripParams.topMargin = padding;
        stripParams.bottomMargin = padding;
        addView(thumbLayout, stripParams);
        thumbParams = new LinearLayout.LayoutParams(thumbnailWidth, thumbnailHeight);

        rangeView = new View(context);
        rangeView.setId(R.id.crop_area);
        rangeView.setBackgroundResource(R.drawable.video_crop_seekbar_range);
        addView(rangeView, new RelativeLayout.LayoutParams(stripWidth, thumbnailHeight + padding * 2));

        leftHandle = new ImageView(context);
        leftHandle.setId(R.id.crop_area_left_area);
        leftHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        leftHandle.setImageResource(R.drawable.video_crop_seekbar_dragleft);
        addView(leftHandle, new RelativeLayout.LayoutParams(handleWidth, thumbnailHeight + padding * 2));

        rightHandle = new ImageView(context);
        rightHandle.setId(R.id.crop_area_right_area);
        rightHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        rightHandle.setImageResource(R.drawable.video_crop_seekbar_dragright);
        addView(rightHandle, new RelativeLayout.LayoutParams(handleWidth, thumbnailHeight + padding * 2));

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setId(R.id.loading_pb);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progress.setVisibility(View.GONE);
        addView(progress, progressParams);
        loadingView = progress;

        updateViews();
    }

    /** Puts the handles and the range frame at the current ratios. */
    private void updateViews() {
        int leftX = stripLeft + Math.round(leftRatio * stripWidth);
        int rightX = stripLeft + Math.round(rightRatio * stripWidth);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftHandle.getLayoutParams();
        lp.leftMargin = leftX - handleWidth;
        leftHandle.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rightHandle.getLayoutParams();
        lp.leftMargin = rightX;
        rightHandle.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rangeView.getLayoutParams();
        lp.leftMargin = leftX;
        lp.width = Math.max(0, rightX - leftX);
        rangeView.setLayoutParams(lp);
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThubmnailHeight() {
        return thumbnailHeight;
    }

    public long getVideoTime() {
        return videoDuration;
    }

    public LinearLayout getThumbnailView() {
        return thumbLayout;
    }

    public void setCropListener(VideoCropListener listener) {
        this.cropListener = listener;
    }

    public long getLeftValue() {
        return (long) (leftRatio * videoDuration);
    }

    public long getRightValue() {
        return (long) (rightRatio * videoDuration);
    }

    /**
     * Sets the video and empties the strip for its frames (added by addThumbnail); the range goes
     * back to the whole video.
     */
    public void setVideo(String path, long duration) {
        this.videoPath = path;
        this.videoDuration = duration;
        Logger.debug(TAG, "videoDuration = " + duration);
        leftRatio = 0.0f;
        rightRatio = 1.0f;
        updateViews();
        if (path == null || path.isEmpty()) {
            return;
        }
        thumbLayout.removeAllViews();
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Appends one image file as a thumbnail after those shown. */
    public void addThumbnail(String imagePath) {
        SystemUtils.executeTask(new VideoCropSingleThumbLoader(this, imagePath));
    }

    public void setWaiting(boolean waiting) {
        loadingView.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    private boolean near(View view, float x) {
        return x >= view.getLeft() - touchSlop && x <= view.getRight() + touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            // The right handle is checked first so that two handles pushed together can still be
            // pulled apart to the right.
            if (near(rightHandle, x) && x >= rightHandle.getLeft() - touchSlop / 2) {
                touchState = VideoCropTouchState.right;
            } else if (near(leftHandle, x)) {
                touchState = VideoCropTouchState.left;
            } else if (x > leftHandle.getRight() && x < rightHandle.getLeft()) {
                touchState = VideoCropTouchState.crop;
            } else {
                touchState = VideoCropTouchState.idle;
            }
            if (touchState != VideoCropTouchState.idle) {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (cropListener != null) {
                    cropListener.onCropTouchStart(this);
                }
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            if (touchState == VideoCropTouchState.idle || stripWidth <= 0) {
                return true;
            }
            float delta = (x - lastX) / stripWidth;
            lastX = x;
            if (touchState == VideoCropTouchState.left) {
                leftRatio = Math.max(0.0f, Math.min(rightRatio - minRatio, leftRatio + delta));
            } else if (touchState == VideoCropTouchState.right) {
                rightRatio = Math.min(1.0f, Math.max(leftRatio + minRatio, rightRatio + delta));
            } else {
                // The whole range moves, keeping its length.
                float span = rightRatio - leftRatio;
                float left = Math.max(0.0f, Math.min(1.0f - span, leftRatio + delta));
                leftRatio = left;
                rightRatio = left + span;
            }
            updateViews();
            if (cropListener != null) {
                cropListener.onCropRangeChanged(this, getLeftValue(), getRightValue());
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchState != VideoCropTouchState.idle) {
                touchState = VideoCropTouchState.idle;
                handler.post(new VideoCropRunnable(this));
            }
            return true;
        default:
            return true;
        }
    }
}
