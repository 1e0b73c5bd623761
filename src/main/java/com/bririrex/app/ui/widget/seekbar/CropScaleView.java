/*
 * Draws a six-minute time ruler around centerTime, and turns the position and width of a separate
 * crop-area view into a clip start time, duration and file name. onLayout derives the tick spacing
 * and the milliseconds per pixel from the view's size. onDraw uses the spacing, while getCropVideo
 * and getDurationTime use the scale. The owning seek bar must pass in the crop-area and text views
 * before the crop getters or updateDurationText are called. Those getters read values set during
 * layout, so they depend on a completed layout.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.d.cleanup.DeviceManager;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CropScaleView extends View {
    /**
     * Supplies the last device, whose connection state picks the clip's file extension.
     */
    private DeviceManager cacheManager;
    private int tickSpacing = 0;
    private int subTickSpacing = 0;
    private int viewHeight;
    private int viewWidth;
    private int tickOffset;
    /**
     * In milliseconds; the ruler covers three minutes on either side of it.
     */
    private long centerTime = System.currentTimeMillis();
    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Six minutes (360000 ms) divided by the width and truncated: a view 1080 px wide gives 333 ms
     * per pixel.
     */
    private int msPerPixel;
    /**
     * This view's position in the window, used as the origin when measuring the crop area's
     * offset.
     */
    private int[] windowLocation = new int[2];
    private View cropAreaView;
    private TextView cropTextView;

    public CropScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lineColor = getResources().getColor(R.color.gray2);
        int textColor = getResources().getColor(R.color.white);
        this.linePaint.setColor(lineColor);
        this.linePaint.setStrokeWidth(2.0F);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stuts_operation_time));
        this.cacheManager = SdkManager.getInstance().dataManager;
    }

    private String formatTickLabel(int index) {
        // Label index is index minutes after the ruler start, which is centerTime minus three
        // minutes: index 0 shows centerTime - 180000 ms and index 5 centerTime + 120000 ms.
        long time = 60000 * index + (this.centerTime - 180000L);
        return DateUtils.formatTimeOfDay(time);
    }

    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Pinning the zone to GMT+0 makes the timestamp in the name the same whatever zone the
        // device uses.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(time));
    }

    /**
     * 更新当前剪辑时长显示
     */
    void updateDurationText() {
        String str = getDurationTime();
        this.cropTextView.setText(str);
    }

    VideoItem getCropVideo() {
        int[] location = new int[2];
        this.cropAreaView.getLocationInWindow(location);
        // the scale starts three minutes before the center time
        long startTime = this.centerTime - 180000L;
        // The crop area's window x minus this view's window x is its pixel offset from the ruler
        // start: at 333 ms per pixel, an offset of 90 px adds 29970 ms.
        long videoStartTime = startTime + msPerPixel * (location[0] - windowLocation[0]);
        // Whole seconds plus one: 333 ms per pixel over a 300 px crop area gives 99900 / 1000 + 1
        // = 100.
        long cropDuration = msPerPixel * this.cropAreaView.getWidth() / 1000 + 1;
        String baseName = "L_" + formatTime(videoStartTime) + "_" + cropDuration;
        String fileName;
        // Uses .flv only when a device is returned and it is not connected (only a connected device
        // records MP4, as in VideoDownLockView). Otherwise, including when getLastDevice() returns
        // null, it uses .mp4.
        if (this.cacheManager.getLastDevice() != null && !this.cacheManager.getLastDevice().isConnected) {
            fileName = baseName + ".flv";
        } else {
            fileName = baseName + ".mp4";
        }
        return new VideoItem(fileName);
    }

    /**
     * 取得当前剪辑时长文字
     *
     * @return 剪辑时长文字
     */
    String getDurationTime() {
        // Width times milliseconds per pixel plus one second: 333 × 300 + 1000 = 100900 ms.
        long duration = (msPerPixel * cropAreaView.getWidth() + 1000);
        return DateUtils.formatTimeOfDay(duration);
    }

    protected void onDraw(Canvas canvas) {
        int i = 0;
        // Seven major lines mark the six one-minute intervals; the last line gets no label and no
        // sub-ticks, hence the break.
        while (i < 7) {
            canvas.drawLine(i * tickSpacing, 0.0F, i * tickSpacing, viewHeight, linePaint);

            if (i == 6)
                break;

            canvas.drawText(formatTickLabel(i), 2 + tickSpacing * i, viewHeight - 2, textPaint);

            // Five sub-ticks at sixths of a minute, that is every ten seconds, inset by tickOffset
            // at top and bottom.
            for (int j = 1; j < 6; ++j) {
                canvas.drawLine(i * tickSpacing + j * subTickSpacing, tickOffset, i * tickSpacing + j * subTickSpacing,
                        viewHeight - tickOffset, linePaint);
            }

            ++i;
        }

        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed only when the size changes, so windowLocation is also refreshed only then.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            tickOffset = (viewHeight / 4);
            tickSpacing = (viewWidth / 6);
            subTickSpacing = (tickSpacing / 6);
            getLocationInWindow(windowLocation);
            msPerPixel = (360000 / viewWidth);
        }
    }

    public void setCenterTime(long centerTime) {
        // Redraws only when the value actually changes.
        if (centerTime != this.centerTime) {
            this.centerTime = centerTime;
            invalidate();
        }
    }

    void setCropAreaView(View cropAreaView) {
        this.cropAreaView = cropAreaView;
    }

    /**
     * 设置当前剪辑时长文字
     */
    void setCropTextView(TextView textview) {
        this.cropTextView = textview;
    }
}
