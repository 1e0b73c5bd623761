package com.bririrex.app.ui.widget.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round knob: green with the knob on the right
 * when checked, grey with the knob on the left when not. A tap toggles it (CompoundButton), and
 * click and checked-change listeners hear it as usual.
 */
public class Switch extends CompoundButton {

    private static final int TRACK_ON = 0xFF4CAF50;
    private static final int TRACK_OFF = 0xFFBDBDBD;
    private static final int KNOB = 0xFFFFFFFF;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundDrawable(null);
        setButtonDrawable(null);
        setClickable(true);
        setFocusable(true);
        knobPaint.setColor(KNOB);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float trackW = Math.min(52 * density, getWidth() - getPaddingLeft() - getPaddingRight());
        float trackH = Math.min(30 * density, getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - trackW) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - trackH) / 2;
        track.set(left, top, left + trackW, top + trackH);
        trackPaint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        if (!isEnabled()) {
            trackPaint.setAlpha(120);
        }
        canvas.drawRoundRect(track, trackH / 2, trackH / 2, trackPaint);
        float radius = trackH / 2 - 2 * density;
        float cx = isChecked() ? track.right - trackH / 2 : track.left + trackH / 2;
        canvas.drawCircle(cx, track.centerY(), radius, knobPaint);
    }
}
