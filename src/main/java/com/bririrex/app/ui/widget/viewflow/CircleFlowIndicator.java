package com.bririrex.app.ui.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per item: the item on screen is a white dot, the others are
 * grey.
 */
public class CircleFlowIndicator extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewFlow viewFlow;
    private int current = 0;
    private int count = 0;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        spacing = 6 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x88AAAAAA);
    }

    public void setViewFlow(ViewFlow flow) {
        this.viewFlow = flow;
        invalidate();
    }

    /** The flow shows item position of count. */
    public void onSwitched(int position, int count) {
        this.current = position;
        this.count = count;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (viewFlow != null) {
            count = viewFlow.getIndicatorCount();
            current = viewFlow.getSelectedItemPosition();
        }
        super.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (count * (2 * radius + spacing)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (2 * radius + spacing) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current % count ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
