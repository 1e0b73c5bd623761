/*
 * Draws a pie chart. setPieceInfos stores legend items, sums their values into total and makes one
 * fill paint per item in its colour. draw then lays the slices clockwise from startAngle, each
 * sized by its share of total, inside the largest centred square in the view. With no items, or a
 * total that is not positive, the view is filled white instead.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义图表view  如 饼图 
 * 
 *
 */
public class CustomChartView extends View {
    /** 开始角度  */ 
    private int startAngle = 0;
    private Context context;
    private Paint basePaint;
    private RectF pieBounds;
    private int diameter;
    /**
     * Sum of every piece value, the denominator for slice angles.
     */
    private long total;
    private List<LegendItem> pieces;
    /**
     * Parallel to pieces by index; each paint is a copy of basePaint recoloured for that piece.
     */
    private List<Paint> piecePaints;

    public CustomChartView(Context context) {
        super(context);
        this.context = context;
        initChart();
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initChart();
    }

    public CustomChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initChart();
    }

    private void initChart() {
    	pieces = new ArrayList<LegendItem>();
        piecePaints = new ArrayList<Paint>();

        if (basePaint == null) {
            basePaint = new Paint();
            basePaint.setAntiAlias(true);
            basePaint.setStyle(Paint.Style.FILL);
        }
        
        // Before layout the width and height are 0, so this usually yields 0; drawPieces
        // recomputes the bounds in that case.
        diameter = Math.min(getWidth(), getHeight());
        pieBounds = new RectF((getWidth()-diameter)/2, (getHeight()-diameter)/2, (getWidth()-diameter)/2 + diameter, (getHeight()-diameter)/2 + diameter);
    }
    
    private void drawPieces(Canvas canvas) {

        if (pieces == null || pieces.size() == 0 || total <= 0) {
        	canvas.drawColor(Color.WHITE);
            return;
        }

        int startDegree = startAngle;
        int drawDegree;

        if (diameter <= 0) {
            diameter = Math.min(getWidth(), getHeight());
            pieBounds = new RectF((getWidth()-diameter)/2, (getHeight()-diameter)/2, (getWidth()-diameter)/2 + diameter, (getHeight()-diameter)/2 + diameter);
        }

        for (int i=0; i<pieces.size(); i++) {
            // The last slice takes whatever degrees remain, closing the circle despite truncation.
            // Example: values 1 and 6 give a first slice of (int) 51.43 = 51, so the last gets
            // 309.
            if (i == pieces.size() - 1) {
                // startDegree minus startAngle is the number of degrees already drawn.
                drawDegree = 360 - (startDegree - this.startAngle);
            } else {
                drawDegree = (int) ((double)pieces.get(i).value / (double)total * 360.0);
            }
            canvas.drawArc(pieBounds, startDegree, drawDegree, true, piecePaints.get(i));
            startDegree += drawDegree;
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawPieces(canvas);
    }

    /**
     * Total and paints are reset before the empty check, so passing null or an empty list makes
     * the chart draw blank white.
     */
    public void setPieceInfos(List<LegendItem> pieces) {
        this.pieces = pieces;
        total = 0;
        piecePaints.clear();

        if (this.pieces == null || this.pieces.size() == 0) {
            return;
        }

        for (int i=0; i<this.pieces.size(); i++) {
            total += this.pieces.get(i).value;

            Paint paintCopy = new Paint(basePaint);
            paintCopy.setColor(this.pieces.get(i).color);
            piecePaints.add(paintCopy);
        }
    }

    /**
     * 设置起始角度的方向
     */
    public void setStartAngle(int angle) {
        this.startAngle = angle;
    }
}
