/*
 * Draws the recorded track around a chosen time. loadTrace decides whether to reload and starts a
 * TraceLoadThread. buildPaths finds the segment covering the time, links neighbours separated by
 * gaps under 15 minutes, fits their bounds to the view and projects each point into Paths. It
 * returns a new list rather than writing the paths field that onDraw strokes. The projection
 * values are static, so every VTrackView shares one screen center, map center and scale.
 */
package com.bririrex.app.ui.widget;
import com.bririrex.app.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.VLatLngBounds;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.bz.track.RouteFileStore;

import java.util.ArrayList;
import java.util.HashSet;

public class VTrackView extends View {
    
    private static Point                screenCenter = new Point(0, 0); // 当前屏幕中心点
    private static LatLng               mapCenter = new LatLng(0.0, 0.0);    // 当前中心点
    /**
     * Set by buildPaths and read by projectToScreen; a larger value draws the track smaller.
     */
    private static double               degreesPerPixel;              // 屏幕每个像素点对应的经纬度度数
    
    private Context                     context;
    private int width, height;
    private GpsSentence                 trackStart;
    private GpsSentence                 trackEnd;
    private RouteFileStore          segmentManager;
    
    private Paint                       paint = new Paint();
    ArrayList<Path>                     paths = new ArrayList<Path>();
    
    private long                        traceTime;
    /**
     * Replaced on every load that gets through; a forced load first marks the old object busy so a
     * build using it stops early.
     */
    TraceLoadState                      loadState = new TraceLoadState();
    
    public VTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * 构建轨迹path
     */
    ArrayList<Path> buildPaths(long time, TraceLoadState state) {
        ArrayList<Path> paths = new ArrayList<Path>();
        VLatLngBounds bounds = new VLatLngBounds();
        HashSet<TimeSpanInfo> allSegInfos = new HashSet<TimeSpanInfo>();
        
        if (state.busy) {
            return paths;
        }
        
        // 获取出当前时间点对应的轨迹
        TimeSpanInfo currentSegInfo = null;
        int currentIndex = 0;
        ArrayList<TimeSpanInfo> segInfos = segmentManager.getRouteSpans();
        for (TimeSpanInfo segInfo : segInfos) {
            // Only a segment with more than two points whose time range contains time qualifies;
            // currentIndex ends as that segment's position in the list.
            if (segInfo.points != null && segInfo.points.size() > 2
                    && segInfo.pointStart.timestamp <= time
                    && time <= segInfo.pointEnd.timestamp) {
                currentSegInfo = segInfo;
                break;
            }
            currentIndex++;
        }
        
        if (currentSegInfo == null || state.busy) {
            return paths; // 此时间点无对应轨迹
        }
        
        bounds.putLagLng(currentSegInfo.bounds.getNorthEast());
        bounds.putLagLng(currentSegInfo.bounds.getSouthWest());
        allSegInfos.add(currentSegInfo);
        
        int size = segInfos.size();
        int offset = 1;
        // 向前连接到的最早一段
        TimeSpanInfo targetSegInfo = currentSegInfo;
        // 向后连接到的最晚一段
        TimeSpanInfo neighborSegInfo;
        while (true) {
            // Stops once offset has passed both ends of the list; the forward end of the chain is
            // then the latest linked segment.
            if (currentIndex - offset <= -1 && currentIndex + offset >= size) {
                neighborSegInfo = currentSegInfo;
                break;
            }
            boolean done = true;
            if (currentIndex - offset > -1) {
                TimeSpanInfo previousSegInfo = segInfos.get(currentIndex - offset);
                // Backward link: the gap from this earlier segment's end to the current chain
                // start must be under 900000 ms.
                if (previousSegInfo.points != null
                        && previousSegInfo.points.size() > 2
                        && targetSegInfo.pointStart.timestamp
                                - previousSegInfo.pointEnd.timestamp < 900000L) {// 15分钟为轨迹分段时间
                    bounds.putLagLng(previousSegInfo.bounds.getNorthEast());
                    bounds.putLagLng(previousSegInfo.bounds.getSouthWest());
                    allSegInfos.add(previousSegInfo);
                    done = false;
                    targetSegInfo = previousSegInfo;
                }
            }
            
            neighborSegInfo = currentSegInfo;
            // Forward link: the gap is measured from the end of the latest forward-linked segment,
            // which currentSegInfo holds after each pass.
            if (currentIndex + offset < size) {
                TimeSpanInfo nextSegInfo = segInfos.get(currentIndex + offset);
                if (nextSegInfo.points != null && nextSegInfo.points.size() > 2
                        && nextSegInfo.pointStart.timestamp - currentSegInfo.pointEnd.timestamp < 900000L) {
                    bounds.putLagLng(nextSegInfo.bounds.getNorthEast());
                    bounds.putLagLng(nextSegInfo.bounds.getSouthWest());
                    allSegInfos.add(nextSegInfo);
                    done = false;
                    neighborSegInfo = nextSegInfo;
                }
            }
            offset++;
            // The scan ends at the first offset where neither side adds a segment.
            if (done) {
                break;
            }
            if (state.busy) {
                return paths;
            }
            currentSegInfo = neighborSegInfo;
        }
        // These two points define the time window that onTimeUpdate and loadTrace test against.
        trackStart = targetSegInfo.pointStart;
        trackEnd = neighborSegInfo.pointEnd;
        
        // 轨迹的中心地点
        mapCenter = bounds.getCenter();
        // 使用80%的屏长宽来调节看起来更居中一点
        int width = this.width * 8/10;
        int height = this.height * 8/10;
        // Takes the larger degrees-per-pixel ratio so both spans fit. Example: a 1000 by 500 view
        // gives 800 by 400; a latitude span of 0.04 gives 0.0001 and a longitude span of 0.05
        // gives 0.0000625, so 0.0001 wins and the longitude covers 500 pixels.
        degreesPerPixel = Math.max(bounds.getLatitudeSpan() / height, bounds.getLongitudeSpan() / width);
        // 每段绘制后检查是否已取消，以便及时退出路线绘制
        for (TimeSpanInfo segInfo : allSegInfos) {
            // allSegInfos is a HashSet, so segments come in no fixed order; each becomes its own
            // Path, so the picture does not depend on that order.
            if (segInfo.points != null && segInfo.points.size() >= 2) {
                Path path = new Path();
                paths.add(path);
                
                Point last = new Point();
                projectToScreen(segInfo.points.get(0), last);
                path.moveTo(last.x, last.y);
                for (int i = 1; i < segInfo.points.size(); i++) {
                    Point point = new Point();
                    projectToScreen(segInfo.points.get(i), point);
                    // Consecutive points that land on the same pixel are skipped, so dense tracks
                    // add fewer lines.
                    if (last.x != point.x || last.y != point.y) {
                        last = point;
                        path.lineTo(last.x, last.y);
                    }
                }
                if (state.busy) {
                    return paths;
                }
            }
        }
        return paths;
    }
    
    private void init(Context context) {
        this.context = context;
        segmentManager = SdkManager.getInstance().trackManager.routeFileStore;
        // These statics are reset for every new view, which also moves any other VTrackView's
        // projection.
        screenCenter = new Point(0, 0);
        mapCenter = new LatLng(0, 0);
        int color = getResources().getColor(R.color.track_line);
        paint.setColor(color);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }
    
    /**
     * Longitude maps to x and latitude to y, with y inverted because screen y grows downward.
     * Example: with center (500, 250) and scale 0.0001, a point 0.01 east and 0.01 north of
     * mapCenter lands at (600, 150).
     */
    public static void projectToScreen(LatLng position, Point point) {
        point.x = (int) (screenCenter.x + (position.longitude - mapCenter.longitude)
                / degreesPerPixel);
        point.y = (int) (screenCenter.y - (position.latitude - mapCenter.latitude) / degreesPerPixel);
    }
    
    public void onTimeUpdate(long time) {
        // 没有轨迹
        if (trackStart == null || trackEnd == null) {
            return;
        }
        // 在轨迹期间
        if (trackStart.timestamp <= time && time <= trackEnd.timestamp) {
            // Forces a rebuild using the stored traceTime.
            loadTrace(traceTime, true);
        }
    }
    
    public void loadTrace(long time, boolean force) {
        traceTime = time;
        // Before the size is known, only a time of 0 gets through; other times stay in traceTime
        // and are reloaded when onLayout sees a size change.
        if ((width == 0 || height == 0) && time != 0) {
            return;
        }
        // A forced load marks the old state busy. Otherwise the load is skipped while one is
        // pending, when time already falls inside the drawn window, or when the current state is
        // valid.
        if (force) {
            // force = true 强制刷新轨迹
            loadState.busy = true;
        } else {
            // force = false
            // loading 正在绘制
			if (loadState.pending) {
			    return;
			}
			// 当前时间在已绘制轨迹的时间区间内
			if (trackStart != null && trackEnd != null
			        && trackStart.timestamp <= time && time <= trackEnd.timestamp) {
			    return;
			}
			if (loadState.valid) {
			    return;
			}
        }
		// 绘制轨迹
		loadState = new TraceLoadState();
		// Each load gets a fresh state object and its own thread named view_trace, carrying the
		// requested time.
		TraceLoadThread traceThread = new TraceLoadThread(this, "view_trace", time);
		traceThread.start();
    }
    
    @Override
    protected void onDraw(Canvas canvas) { 
        // Paths are stroked with the track_line color at width 10, anti-aliased, before the View's
        // own onDraw.
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass calls this, so only a real size change recenters and forces a reload.
        if (width != getWidth() || height != getHeight()) {
            width = getWidth();
            height = getHeight();
            screenCenter = new Point(width / 2, height / 2);
            loadTrace(traceTime, true);
        }
    }
    
    /**
     * Sets the size used by loadTrace's guard and by buildPaths' scaling without moving
     * screenCenter or reloading.
     */
    public void setDftLayoutParams(int width,int height){
        this.width = width;
        this.height = height;
    }
}
