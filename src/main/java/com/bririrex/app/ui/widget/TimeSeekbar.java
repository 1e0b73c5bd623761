/*
 * Maps the progress of a SeekBar onto playback time across a list of recording files, draws day
 * and ten-minute tick marks over the bar, and lets a two-finger pinch widen it. setDataSource
 * gives each file a contiguous run of progress units at the current precisionLevel, writing
 * scaleStart and scaleEnd into the caller's objects, and totals seconds per day in dateDurations.
 * getDateByProgress and getProgressByDate convert between progress and timestamps in seconds
 * through those runs, while onDraw paints ticks from the day totals. onTouchEvent hands drags that
 * start near the thumb to SeekBar and turns pinches into applyZoom, which changes the layout
 * width.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.playback.model.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义SeekBar，拖到，放大功能
 */
public class TimeSeekbar extends SeekBar {
    /**
     * Drawable recorded by setThumb; ACTION_DOWN starts a drag only when it lands near these
     * bounds.
     */
    private Drawable thumb;
    /**
     * Cap on the zoom that updateScale returns; the first applyZoom call that has segments
     * replaces this default.
     */
    private float maxScale = 3.0f;
    /**
     * scale is the running zoom factor, multiplied by each pinch ratio and stored without the
     * maxScale cap; lastTouchSpace is the finger spacing at the previous pinch event.
     */
    private float scale = 1, lastTouchSpace;
    private int pointerMode = POINTER_NONE;
    /**
     * multiTouch stays set from a second finger until the final ACTION_UP; dragging is set only by
     * an ACTION_DOWN near the thumb and cleared by a second finger or by ACTION_UP.
     */
    private boolean multiTouch = false, dragging = false;
    private static final int POINTER_NONE = -1;
    private static final int POINTER_ZOOMING = 1;
    private static final String TAG = "TimeSeekbar";
    /**
     * 时间精度，1:天，2:小时，3分钟，4:10秒钟，5:秒
     */
    public int precisionLevel = 5;
    //原始宽度
    private int originalWidth = 0;
    /**
     * 该条进度上所有文件
     */
    private List<PlaybackFileInfo> segments = new ArrayList<>();
    /**单位像素的毫秒数*/
    private float msPerPixel = 0;
    /**各个日期对应的总时长,单位秒*/
    private HashMap<String,Long> dateDurations = new HashMap<>();
    private Paint linePaint=new Paint();
    private Paint textPaint=new Paint();
    /**
     * A quarter of the view height, recomputed on each draw: date labels use it as baseline, hour
     * ticks run from it to three quarters of the height, and other ticks start at half height.
     */
    private int textY;
    /**
     * When set and check() returns false, onTouchEvent drops the event and returns false.
     */
    public BooleanCheck allowTouchListener;

    public TimeSeekbar(Context context) {
        super(context);
        init();
    }

    public TimeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Multiplies the stored zoom by the spacing ratio, e.g. scale 1 with spacing going from 200 to
     * 300 px becomes 1.5; only the return value is capped at maxScale, and lastTouchSpace moves to
     * the new spacing so the next call measures from here.
     */
    private float updateScale(float lastSpace, float newDist) {
        scale = newDist / lastSpace * scale;
        lastTouchSpace = newDist;
        Logger.v(TAG, "lastTouchSpace:" + lastSpace + ",newDist:" + newDist + ",scale:" + scale);
        return (scale > maxScale) ? maxScale : scale;
    }

    /**
     * Euclidean distance between pointers 0 and 1, or 0 when fewer than two pointers are down.
     */
    public static float getPointerSpacing(MotionEvent event) {
        float spacing = 0f;
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = (float) Math.sqrt(x * x + y * y);
        }
        return spacing;
    }

    /**
     * Number of progress units a duration in seconds takes at a precision level, rounded up: at
     * level 4 a 25 s file takes 3 units, at level 3 a 120 s file takes 2, at level 5 it is one
     * unit per second, and unknown levels give 0.
     */
    private int durationToUnits(long duration,int precision) {
        int units = 0;
        long remain = 0;
        switch (precision) {
            case 1:
                remain = duration % 86400;
                units = (int) (duration / 86400);
                if(remain != 0)units += 1;
                break;
            case 2:
                remain = duration % 3600;
                units = (int) (duration / 3600);
                if(remain != 0)units += 1;
                break;
            case 3:
                remain = duration % 60;
                units = (int) (duration / 60);
                if(remain != 0)units += 1;
                break;
            case 4:
                remain = duration % 10;
                units = (int) (duration / 10);
                if(remain != 0)units += 1;
                break;
            case 5:
                units = (int) duration;
                break;
            default:
                break;
        }
        return units;
    }
    
    private void init(){
        int linecolor=getResources().getColor(R.color.gray);
        int textcolor=getResources().getColor(R.color.white);
        linePaint.setColor(linecolor);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(textcolor);
        int textSize = (getResources().getDimensionPixelSize(R.dimen.x22));
        textPaint.setTextSize(textSize);
    }

    /**
     * On the first call with data, records the current width as the unzoomed width and sets
     * maxScale to ten times the last scaleEnd per pixel, at least 1; e.g. scaleEnd 3599 on a 1000
     * px bar gives 35.99. Without segments it returns before touching the width.
     */
    private void applyZoom(float scale) {
        ViewGroup.LayoutParams layoutp = getLayoutParams();
        if(originalWidth == 0){
            if(segments.isEmpty()) return;
            originalWidth = getWidth();
            maxScale = (float)segments.get(segments.size()-1).scaleEnd/originalWidth*10;
            maxScale = maxScale < 1 ? 1 : maxScale;
        }
        // 缩放后的宽度，不小于原始宽度
        int scaleW = (int) (originalWidth * scale);
        // Scales the unzoomed width, so the factor is absolute rather than compounded; a factor
        // below 1 still leaves the original width.
        layoutp.width =  scaleW < originalWidth ? originalWidth : scaleW;
        Logger.v(TAG, "mOrginalWidth:" + originalWidth + ",WIDTH:" + layoutp.width + ",HEIGHT:" + layoutp.height);
        setLayoutParams(layoutp);
        int left = (int) (getLeft() * scale / this.scale);

        if (left > layoutp.width) {
            left = layoutp.width;
        }
        // 刷新布局
        requestLayout();
    }

    /**
     * 绘制可用视频时间刻度标识
     */
    private void drawTicks(Canvas canvas) {
        //原点右移左内边距
        canvas.translate(getPaddingLeft(),0);
        //总时长（秒）
        long totalDuration = 0;
        // dateDurations holds seconds per day, so the sum is the whole span in seconds; a span of
        // 0 draws no ticks.
        for (Long duration : dateDurations.values()) {
            totalDuration+=duration;
        }
        if(totalDuration==0)return;

        //画板宽度
        int drawWidth=this.getWidth() - getPaddingLeft() - getPaddingRight();
        int drawHeight=this.getHeight();
        textY=drawHeight/4;
        // Milliseconds per pixel across the padded width, e.g. 7200 s over 720 px gives 10000 ms
        // per pixel.
        msPerPixel = totalDuration*1000f/drawWidth;
        //每个日期画一条大刻度线，每十分钟画一条小刻度线，大刻度上方显示日期
        float lastX = 0;
        // Pixels per ten minutes, one sixth of an hour; with 10000 ms per pixel this is 60 px.
        float hourDpLen = 3600000L/6.0f/msPerPixel;
        long remainTime = 0;
        long lastDuration = 0;
        List<String> keys = new ArrayList<>();
        keys.addAll(dateDurations.keySet());
        // Days are drawn in ascending string order of their formatted keys, each starting where
        // the previous days' total ends.
        Collections.sort(keys);
        for(String date:keys){
            lastX = lastDuration/msPerPixel;
            canvas.drawLine(lastX,0,lastX,getHeight(),linePaint);//大刻度左边线

            remainTime = dateDurations.get(date)*1000;
            lastDuration += remainTime;
            // The date label is drawn only for days longer than 20 minutes.
            if(remainTime > 3600000L/3) {
                canvas.drawText(date, lastX + 2, textY, textPaint);//日期
            }
            // Each pass covers one hour from the major line: a full hour gives 6 ticks, a partial
            // hour 6 × remaining ms / 1 h rounded down. E.g. 5400 s draws 6 ticks, then 3 for the
            // last half hour, then stops once remainTime goes negative; a remainder of exactly 0
            // makes one more pass that draws nothing.
            while(remainTime >=0){
                int hourDiv = remainTime >= 3600000L ? 6 : (int)(6*remainTime/3600000L);
                for (int i = 0; i < hourDiv; i++) {
                    lastX += hourDpLen;
                    int lineStartY = textY, lineStopY = drawHeight-textY;
                    // The sixth tick of each hour, the hour mark, reaches up to textY; the five
                    // ten-minute ticks start at half height.
                    if(i < 5){
                        lineStartY = 2*textY;//小刻度只画下半部分
                    }
                    canvas.drawLine(lastX, lineStartY, lastX, lineStopY, linePaint);//小刻度线
                }
                remainTime-=3600000L;
            }

        }

    }

    /**
     * Sums seconds per calendar day. A file cut by splitTimes credits each piece to the day it
     * starts in, and the tail after the last split goes to the day of that split.
     */
    private void computeDurations(List<PlaybackFileInfo> segments) {
        dateDurations.clear();
        for(PlaybackFileInfo info : segments) {
            String startDate = formatDate(info.startTime);
            if(info.splitTimes != null && !info.splitTimes.isEmpty()) {
                long lastTime = info.startTime;
                for (long splitTime : info.splitTimes) {
                    startDate = formatDate(lastTime);
                    if (dateDurations.containsKey(startDate)) {
                        dateDurations.put(startDate, dateDurations.get(startDate) + splitTime - lastTime);
                    } else {
                        dateDurations.put(startDate, splitTime - lastTime);
                    }
                    lastTime = splitTime;
                }
                startDate = formatDate(lastTime);
                Long prevDuration = dateDurations.get(startDate);
                // Tail from the last split to the file end, added to any total already held for
                // that day.
                dateDurations.put(startDate,(prevDuration == null ? 0 : prevDuration)+info.endTime - lastTime);
            }else{
                if (dateDurations.containsKey(startDate)) {
                    dateDurations.put(startDate, dateDurations.get(startDate) + info.endTime - info.startTime);
                } else {
                    dateDurations.put(startDate, info.endTime - info.startTime);
                }
            }
        }
    }

    /**
     * Lays files end to end on the progress scale, each starting one past the previous scaleEnd;
     * e.g. at level 5, files of 30 s and 20 s get 0–29 and 30–49. Then recomputes the per-day
     * totals.
     */
    private void layoutSegments(List<PlaybackFileInfo> segments,int precision){
        int beginValue = 0, endValue = 0;//刻度起始值
        for (PlaybackFileInfo info : segments) {
            // 计算刻度
            info.scaleStart = beginValue;
            endValue = beginValue + durationToUnits(info.duration,precision);
            endValue--;
            info.scaleEnd = endValue;
            beginValue = endValue + 1;
            Logger.v(TAG, info.scaleStart + "---" + info.scaleEnd + "\n");
        }
        computeDurations(segments);
    }

    private String formatDate(long timestampSec){
        return DateUtils.formatDay(timestampSec*1000);
    }

    /**
     * Finds the first file whose start and end, widened by 10 s on each side, contain the
     * timestamp and interpolates inside its run; e.g. a 30 s file starting at 1000 on units 0–29
     * maps 1030 to 0 + 30 × 29 / 30 = 29. Returns -1 if no file matches and 0 when there are no
     * files.
     */
    public int getProgressByDate(long date){
        int progress = 0;
        if(segments != null && segments.size() > 0){
            PlaybackFileInfo info = null;
            for(PlaybackFileInfo tmp : segments){
                if(tmp.startTime - 10 <= date && tmp.endTime + 10 >= date){
                    info = tmp;
                    break;
                }
            }
            if(info == null){
                return -1;
            }
            progress = (int) ((date - info.startTime)*(info.scaleEnd - info.scaleStart)/info.duration);
            progress = info.scaleStart + progress;
        }
        return progress;
    }

    /**
     * Picks the first file whose unit run contains the progress and spreads its duration over the
     * run's unit count, so for a 30 s file starting at 1000 on 0–29, progress 15 gives 15 × 30 /
     * 30 + 1000 = 1015.
     */
    public long getDateByProgress(int progress){
        long date = 0;
        if(segments != null && segments.size() > 0){
            PlaybackFileInfo info = null;
            for(PlaybackFileInfo tmp : segments){
                if(tmp.scaleStart <= progress && progress <= tmp.scaleEnd){
                    info = tmp;
                    break;
                }
            }
            if(info != null){
                date = (progress-info.scaleStart)*info.duration/(info.scaleEnd - info.scaleStart + 1) + info.startTime;
            }else{
                // No run contains the progress: past the last scaleEnd it clamps to the last
                // file's end, otherwise to the first file's start.
                info = segments.get(segments.size()-1);
                if(progress > info.scaleEnd){
                    date = info.endTime;
                }else {
                    date = segments.get(0).startTime;
                }
            }
        }
        return date;
    }

    private boolean isTouchInBounds(MotionEvent event) {

        Rect r = this.thumb.getBounds();

        int x = (int) event.getX();

        int y = (int) event.getY();

        return isInsideRect(r, x, y);

    }

    public boolean isInsideRect(Rect bounds, int x, int y) {
        //四周各扩展1.5倍拇指尺寸作为触摸容差
        int ex = (int) ((bounds.right - bounds.left) *1.5);
        int ey = (int) ((bounds.bottom - bounds.top) *1.5);
        if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
            // Accepts points within 1.5 thumb sizes of each edge, e.g. a 20 px wide thumb spanning
            // x 100 to 120 accepts x from 70 up to 149; an empty or inverted rectangle matches
            // nothing.
            return x >= bounds.left - ex && x < bounds.right + ex
                    && y >= bounds.top - ey && y < bounds.bottom + ey;
        }
        return false;
    }

    /**
     * 获得当前进度对应的时间
     * */
    public long getCurDate(){
        return getDateByProgress(getProgress());
    }

    /**
     * 当前时间精度对应的秒数
     * */
    public long getDatePrec(){
        // Seconds per unit for precisionLevel: 3600, 60 and 10 for levels 2, 3 and 4 (level 4 then
        // falls into default), and 1 for every other level.
        long curPrec = 1;
        switch (precisionLevel){
            case 1:
                break;
            case 2:
                curPrec = 3600;
                break;
            case 3:
                curPrec = 60;
                break;
            case 4:
                curPrec = 10;
            default:
                break;
        }
        return curPrec;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 调用父类方法
        super.onDraw(canvas);
        canvas.save();
        //绘制刻度
        drawTicks(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gate runs before any state change, so a refused event leaves drag and zoom state
        // untouched.
        if(allowTouchListener != null && !allowTouchListener.check()){
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger.v(TAG, "ACTION_DOWN");
                if (isTouchInBounds(event)) {
                    dragging = true;
                    // Keeps parents from intercepting the drag; cleared again on the ACTION_UP in
                    // the drag branch below.
                    this.getParent().requestDisallowInterceptTouchEvent( true );
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.v(TAG, "ACTION_POINTER_DOWN");
                // A second finger starts a pinch: its spacing becomes the baseline for updateScale
                // and any thumb drag is cancelled.
                lastTouchSpace = getPointerSpacing(event);
                pointerMode = POINTER_ZOOMING;// 进入缩放模式
                multiTouch = true;
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger.v(TAG, "ACTION_POINTER_UP");
                if (pointerMode == POINTER_ZOOMING) {
                    float spacing = getPointerSpacing(event);
                    // Applies the last spacing once more before leaving zoom mode; multiTouch
                    // stays set until ACTION_UP.
                    applyZoom(updateScale(lastTouchSpace, spacing));
                    pointerMode = POINTER_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerMode == POINTER_ZOOMING) {
                    float space = getPointerSpacing(event);
                    applyZoom(updateScale(lastTouchSpace, space));
                }
                break;
        }

        // 多指缩放或未拖动拇指时
        if (multiTouch || !dragging) {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                Logger.v(TAG, "ACTION_UP");
                multiTouch = false;
                pointerMode = POINTER_NONE;
                return true;
            }

            // During a pinch, and on an ACTION_DOWN away from the thumb, the event is consumed
            // without reaching SeekBar, so such a touch does not move the progress at that moment;
            // other events go to SeekBar.
            return multiTouch || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN || super
                    .onTouchEvent(event);
        } else {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                // Ends a thumb drag: parents may intercept again, and SeekBar still receives this
                // ACTION_UP.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
            }
            return super.onTouchEvent(event);
        }
    }

    public void setAllowTouchListener(BooleanCheck allowTouchListener) {
        this.allowTouchListener = allowTouchListener;
    }

    /**
     * An empty list only disables the bar and keeps the previous files; otherwise the list is
     * kept, its files are laid out at the current precisionLevel and the maximum becomes the last
     * scaleEnd. Changing precisionLevel later has no effect until this runs again.
     */
    public void setDataSource(List<PlaybackFileInfo> segments){
        if(segments.size() <= 0){
            setEnabled(false);
        }else{
            setEnabled(true);
            this.segments = segments;
            layoutSegments(this.segments,precisionLevel);
            setMax(this.segments.get(this.segments.size()-1).scaleEnd);
            invalidate();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public synchronized void setProgressByDate(long date){
        // When no file is within 10 s of the date, -1 goes to setProgress.
        int progress = getProgressByDate(date);
        setProgress(progress);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }
}
