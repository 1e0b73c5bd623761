/*
 * Lays recording segments end to end along the width, leaving no space for the time between them,
 * and draws one ruler section per day with ten-minute ticks. setDataSource stores the segments and
 * sums their seconds per day. Each onDraw then derives milliseconds per pixel from that total and
 * the usable width, and assigns every segment its start and end pixels. timeToProgress and
 * progressToTime map between times and those pixels, so they reflect the last draw. The owning
 * seek bar supplies the thumb view; the thumb is positioned by its left margin, and its centre
 * gives the progress.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 刻度尺界面实现
 */
public class TotalScaleView extends View {
    /**
     * Maps each day label to the total seconds of recording credited to that day.
     */
    private HashMap<String, Long> startToDuration = new HashMap<String, Long>();
    /**
     * Set in onDraw as the total milliseconds divided by getMax(), truncated.
     */
    private int msPerPixel;
    private int[] windowLocation = new int[2];
    private View thumbView;
    /**
     * Read from the thumb on each draw; getMax and getProgress use it.
     */
    private int thumbWidth;
    private int tickOffset;
    private List<PlaybackFileInfo> segments = new ArrayList<PlaybackFileInfo>();
    private Paint tickPaint = new Paint();
    private Paint textPaint = new Paint();
    private int viewHeight;
    private int viewWidth;

    public TotalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int tickColor = getResources().getColor(R.color.gray2);
        int textColor = getResources().getColor(R.color.white);
        this.tickPaint.setColor(tickColor);
        this.tickPaint.setStrokeWidth(2.0F);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.stuts_operation_time));
    }

    /**
     * Segment times are in seconds, since formatLabel scales by 1000. When a segment has split
     * times, each piece is credited to the day it starts in, and the piece after the last split
     * goes to that split's day. For example, start 100, split 150, end 200 credits 50 to
     * label(100) and 50 to label(150).
     */
    private void accumulateDurations() {
        this.startToDuration.clear();
        Iterator<PlaybackFileInfo> segmentIterator = this.segments.iterator();

        while (segmentIterator.hasNext()) {
            PlaybackFileInfo fileInfo = segmentIterator.next();
            // Only the unsplit branch uses this label as it stands; the split branch recomputes it
            // for each piece.
            String label = formatLabel(fileInfo.startTime);
            PlaybackFileInfo segment = fileInfo;

            if ((segment.splitTimes != null) && (!segment.splitTimes.isEmpty())) {
                long pieceStart = segment.startTime;
                Iterator<Long> splitIterator = segment.splitTimes.iterator();

                while (splitIterator.hasNext()) {
                    long splitTime = splitIterator.next().longValue();

                    label = formatLabel(pieceStart);
                    if (startToDuration.containsKey(label))
                        startToDuration.put(label, Long.valueOf(splitTime + startToDuration.get(label)
                                .longValue() - pieceStart));
                    else
                        startToDuration.put(label, Long.valueOf(splitTime - pieceStart));

                    pieceStart = splitTime;
                }

                // The tail goes to the last split's day, which may have no entry yet.
                label = formatLabel(pieceStart);
                Long prev = startToDuration.get(label);
                startToDuration.put(label, Long.valueOf(segment.endTime
                        + (prev == null ? 0L : prev.longValue()) - pieceStart));

            } else {

                // An unsplit segment credits its whole length to the day it starts in.
                if (startToDuration.containsKey(label))
                    startToDuration.put(label, Long.valueOf(segment.endTime
                            + startToDuration.get(label).longValue() - segment.startTime));
                else
                    startToDuration.put(label, Long.valueOf(segment.endTime - segment.startTime));
            }
        }
    }

    private String formatLabel(long time) {
        // Converts seconds to milliseconds before formatting.
        time *= 1000;
        return DateUtils.formatDay(time);
    }

    private void computePositions() {
        int i = 0;
        for(PlaybackFileInfo segment : this.segments){
            // rowIndex and colIndex are the segment's first and last pixel, and the next segment
            // starts one pixel later. At 1000 ms per pixel, segments of 60 s and 30 s get 0–60 and
            // 61–91.
            segment.rowIndex = i;
            segment.colIndex = ((int) (i + 1000 * segment.duration / msPerPixel));
            i = segment.colIndex;
            i++;
        }
    }

    /**
     * 将时间转换为度量尺长度.
     *
     * @param time
     *            转换时间
     */
    int timeToProgress(long time) {
        int i = -1;
        // With no segments, or with no segment near the time, the result is getMax().
        if ((this.segments == null) || (this.segments.size() <= 0)) {
            i = getMax();
        } else {
            Iterator<PlaybackFileInfo> segmentIterator = this.segments.iterator();

            while (true) {
                if (!segmentIterator.hasNext()) {
                    i = getMax();
                    break;
                }

                PlaybackFileInfo segment = segmentIterator.next();
                // Accepts a time up to ten seconds outside the segment; the first matching segment
                // wins.
                if ((segment.startTime - 10L > time) || (segment.endTime + 10L < time)) {
                    continue;
                }

                // Position within the segment in thousandths. Start 1000, duration 60 and time
                // 1030 give 500; pixels 61–121 then give 500 × 60 / 1000 + 61 = 91.
                i = (int) ((time - segment.startTime) * 1000L / segment.duration);
                //返回当前时间所对应的长度
                return i * (segment.colIndex - segment.rowIndex) / 1000 + segment.rowIndex;
            }

        }
        return i;
    }

    /**
     * 将当前度量尺长度转换为时间。
     */
    long progressToTime(int progress) {
        PlaybackFileInfo match = null;
        long time = -1L;
        // No segments gives -1.
        if (this.segments.isEmpty()) {
            return time;
        }
        Iterator<PlaybackFileInfo> iterator = this.segments.iterator();

        while (true) {
            while (iterator.hasNext()) {
                PlaybackFileInfo segment = iterator.next();
                // The first segment whose pixel range includes the progress is used.
                if ((segment.rowIndex <= progress) && (progress <= segment.colIndex)) {
                    match = segment;
                    break;
                }
                continue;
            }

            // No match means the progress lies past the last segment, which gives the last end
            // time, or before the first, which gives the first start time.
            if (match == null) {
                PlaybackFileInfo s = this.segments.get(-1 + this.segments.size());
                if (progress > s.colIndex)
                    time = s.endTime;
                else
                    time = this.segments.get(0).startTime;
            } else {
                // A zero-width segment maps to its start, so the division below never sees a zero
                // range.
                if (match.colIndex == match.rowIndex) {
                    time = match.startTime;
                } else if (progress == match.rowIndex) {
                    time = match.startTime;
                } else if (progress == match.colIndex) {
                    time = match.startTime + match.duration;
                } else {
                    // The inverse of timeToProgress: pixels 61–121 and progress 91 give 500
                    // thousandths, so the time is the start plus half the duration.
                    int permille = (progress - match.rowIndex) * 1000
                            / (match.colIndex - match.rowIndex);
                    time = match.startTime + permille * match.duration / 1000L;
                }
            }

            return time;
        }
    }

    /**
     * 将当前度量尺长度转换为时间.
     */
    long getCurrentTime() {
        return progressToTime(getProgress());
    }

    public int getMax() {
        // The widest left margin the thumb can take while staying inside the view.
        return viewWidth - thumbWidth;
    }

    public int getProgress() {
        int[] location = new int[2];
        this.thumbView.getLocationInWindow(location);
        // The thumb's centre relative to this view's left edge, with both positions in window
        // coordinates.
        return location[0] + this.thumbWidth / 2 - this.windowLocation[0];
    }

    protected void onDraw(Canvas canvas) {
        if (this.thumbView != null)
            this.thumbWidth = this.thumbView.getWidth();

        long totalSeconds = 0;
        for (Iterator<Long> iterator = this.startToDuration.values().iterator(); iterator
                .hasNext();) {
            Long seconds = iterator.next();
            totalSeconds = totalSeconds + seconds.longValue();
        }

        // With no recorded seconds, only the base drawing is done.
        if (totalSeconds == 0) {
            super.onDraw(canvas);
            return;
        }

        msPerPixel = (int) (1000 * totalSeconds / getMax());
        computePositions();

        ArrayList<String> keys = new ArrayList<String>();
        keys.addAll(startToDuration.keySet());

        // Day sections follow the sort order of their label strings.
        Collections.sort(keys);
        long offsetMs = 0;
        for (String str : keys) {
            // Each day starts after the days before it, shifted by half the thumb width so the
            // lines line up with the thumb's centre.
            int x = (int) offsetMs / msPerPixel + thumbWidth / 2;
            canvas.drawLine(x, 0.0F, x, viewHeight, tickPaint);
            offsetMs = offsetMs + 1000 * this.startToDuration.get(str).longValue();

            long millsDay = this.startToDuration.get(str).longValue() * 1000;
            // Only days longer than 20 minutes get a label.
            if (millsDay > 1200000) {
                canvas.drawText(str, x + 2, tickOffset, textPaint);
            }

            // six ticks per hour, every sixth one drawn longer
            for (long remaining = millsDay; remaining >= 0; remaining -= 3600000) {
                int tickCount = 6;
                if (remaining < 3600000)
                    tickCount = (int) (6 * remaining / 3600000);
                for (int tick = 0; tick < tickCount; tick++) {
                    // Each tick is ten minutes further on.
                    x = x + 3600000 / 6 / msPerPixel;
                    // The sixth tick of each hour is drawn taller, starting at tickOffset rather
                    // than twice it.
                    if (tick < 5) {
                        canvas.drawLine(x, tickOffset * 2, x, viewHeight - tickOffset, tickPaint);
                    } else {
                        canvas.drawLine(x, tickOffset, x, viewHeight - tickOffset, tickPaint);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            tickOffset = (viewHeight / 4);
            // Recorded only on size changes; getProgress measures against it.
            getLocationInWindow(windowLocation);
        }
    }

    /**
     * Copies the entries into this view's own list; pixel positions are rebuilt on the next draw.
     */
    synchronized void setDataSource(List<PlaybackFileInfo> files) {
        segments.clear();
        segments.addAll(files);
        accumulateDurations();
        invalidate();
    }

    public void setProgress(int leftMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbView
                .getLayoutParams();
        params.leftMargin = leftMargin;

        // Clamps the margin to 0..getMax().
        if (leftMargin <= 0) {
            params.leftMargin = 0;
        } else if (leftMargin >= getMax()) {
            params.leftMargin = getMax();
        }

        thumbView.setLayoutParams(params);
    }

    /**
     * 将时间转换为度量尺长度
     *
     * @param time
     *            需要转换的时间
     */
    public void setProgressByTime(int time) {
        setProgress(timeToProgress(time));
    }

    void setThumbView(View thumbView) {
        this.thumbView = thumbView;
    }
}
