/*
 * Canvas overlay that draws one figure chosen by drawMode in onDraw. Mode 0, the initial value,
 * strokes the trail list as a polyline; 1 draws the plane annotations from setData and then the
 * radar icon; 2 draws a circle outline; 3 draws the icon alone. All figures share one Paint, which
 * each draw method resets before setting it up, so no style carries over from one figure to the
 * next. Coordinates are used as view pixels with no projection.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlaneAnnotation;
import com.bririrex.app.sdk.bz.plane.control.TrackPoint;
import com.bririrex.app.sdk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawnView extends View {
    private Context context;
    /**
     * 飞机的位置信息
     */
    List<PlaneAnnotation> points;
    /**
     * 无人机轨迹信息
     */
    List<TrackPoint> trail;

    private Paint paint;
    public float offsetY;
    public float offsetX;

    private int drawMode;

    private Bitmap arrowBitmap;
    private int screenWidth = 1280;
    private int circleY;
    private int circleX;

    private float  circleRadius;

    public DrawnView(Context context) {
        super(context);
        trail = new ArrayList<TrackPoint>();
        points = new ArrayList<PlaneAnnotation>();
        this.context = context;
        initPaint();
    }

    public DrawnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trail = new ArrayList<TrackPoint>();
        points = new ArrayList<PlaneAnnotation>();
        this.context = context;
        initPaint();
    }

    public DrawnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trail = new ArrayList<TrackPoint>();
        points = new ArrayList<PlaneAnnotation>();
        this.context = context;
        initPaint();
    }

    /**
     * This decoded bitmap is used only for the null check and its height; drawArrow draws a
     * separate thumbnail built from the same resource.
     */
    private void initPaint() {
        paint = new Paint();
        arrowBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.radar_icon);
    }

    /**
     * For each annotation, a quadratic curve from (startX, startY) through (controlX, controlY)
     * ending at (endX, startY) is stroked 4px wide and then filled in the same color at alpha 100
     * out of 255. When showLabel is set, a vertical line at controlX joins labelTop and
     * labelBottom, and the text is drawn with its baseline at labelTop. offsetY ends as the last
     * annotation's startY, which is where drawArrow places the icon; with an empty list it keeps
     * the value passed to setData.
     */
    private void drawPlanes(Canvas canvas) {
        for (int i = 0; i < points.size(); i++) {
            PlaneAnnotation planeAnnotation = points.get(i);
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(4);
            paint.setColor(planeAnnotation.color);
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(planeAnnotation.color);
            mPaint.setAntiAlias(true);
            mPaint.setAlpha(100);
            Path path = new Path();
            path.moveTo(planeAnnotation.startX, planeAnnotation.startY);
            path.quadTo(planeAnnotation.controlX, planeAnnotation.controlY,
                    planeAnnotation.endX, planeAnnotation.startY);
            canvas.drawPath(path, paint);
            canvas.drawPath(path, mPaint);
            offsetY = planeAnnotation.startY;
            if(planeAnnotation.showLabel){
                canvas.drawLine(planeAnnotation.controlX, planeAnnotation.labelTop, planeAnnotation.controlX, planeAnnotation.labelBottom, paint);
                mPaint.reset();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(planeAnnotation.color);
                mPaint.setTextSize(planeAnnotation.labelSize);
                canvas.drawText(planeAnnotation.text,planeAnnotation.controlX, planeAnnotation.labelTop, mPaint);
            }
        }
        drawArrow(canvas);
    }

    private void drawCircle(Canvas canvas){
        paint.reset();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(circleX, circleY, circleRadius, paint);
    }

    private void drawTrail(Canvas canvas) {
        if (!trail.isEmpty()) {
            paint.reset();
            paint.setStrokeWidth(4);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            Path path = new Path();
            // Longitude becomes x and latitude becomes y, cast straight to float, so trail points
            // must already be in view pixels.
            path.moveTo((float) trail.get(0).longitude, (float) trail.get(0).latitude);
            for (int i = 1; i < trail.size(); i++) {
                path.lineTo((float) trail.get(i).longitude, (float) trail.get(i).latitude);
            }
            canvas.drawPath(path, paint);
        }
    }
    private void  drawArrow(Canvas canvas){
        if(arrowBitmap != null){
            // screenWidth and the loaded bitmap's height are passed as the size arguments to
            // ImageUtils. The result is drawn with its top-left corner at (offsetX, offsetY),
            // using whatever state the shared paint was last given.
            Bitmap bmp = ImageUtils.decodeResourceThumbnail(context, R.drawable.radar_icon,screenWidth,arrowBitmap.getHeight(),true);
            canvas.drawBitmap(bmp, offsetX, offsetY, paint);
        }
    }

    /**
     * Switches to mode 1 and keeps the given list itself, so later changes to that list show on
     * the next draw. This method does not invalidate the view, so the caller must trigger the
     * redraw.
     */
    public void setData(List<PlaneAnnotation> points ,float offsetY) {
        this.drawMode = 1;
        this.points = points;
        this.offsetY = offsetY;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (drawMode) {
        case 0:
            drawTrail(canvas);
            break;
        case 1:
            drawPlanes(canvas);
            break;
        case 2:
            drawCircle(canvas);
            break;
        case 3:
            drawArrow(canvas);
            break;
        }
    }

    public void setScreenWith(int width ){
        screenWidth = width;
    }
}
