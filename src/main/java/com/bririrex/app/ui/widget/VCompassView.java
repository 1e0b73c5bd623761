/*
 * Compass view inflated from compass_korea: a background image, a needle image rotated by the
 * negated currentAngle, and a text showing that angle rounded to whole degrees. setDirection
 * stores the target direction and one fortieth of the remaining difference as angleStep, then
 * starts a CompassThread only if none exists yet; updateView repaints needle and text from
 * currentAngle.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;

public class VCompassView extends LinearLayout {
    private ImageView backgroundView;
    private Context context;
    float currentAngle;
    float direction;
    Thread animThread;
    float angleStep;
    private ImageView needleView;
    public WeakHandler<VCompassView> refHolder;
    private TextView degreeText;

    public VCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.direction = 0.0f;
        this.currentAngle = this.direction;
        this.refHolder = new CompassHandler(this, this);
        initView(context);
    }

    private void startAnimation() {
        if (animThread == null) {
            animThread = new CompassThread(this, "view_degress");
            animThread.start();
        }
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(this.context, R.layout.compass_korea, this);
        this.backgroundView = (ImageView) findViewById(R.id.imageView1);
        this.needleView = (ImageView) findViewById(R.id.imageView2);
        this.degreeText = (TextView) findViewById(R.id.degree_text);
        updateView();
    }

    final void updateView() {
        if (this.needleView != null) {
            this.needleView.setRotation(-this.currentAngle);
            this.degreeText.setText(Math.round(this.currentAngle) + "°");
        }
    }

    public void setDirection(float dir) {
        this.direction = dir;
        // E.g. turning from 0 to 90 degrees gives a step of 2.25.
        this.angleStep = (this.direction - this.currentAngle) / 40.0f;
        startAnimation();
    }
}
