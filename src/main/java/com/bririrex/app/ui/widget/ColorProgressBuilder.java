package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Builds a ColorProgress: new ColorProgressBuilder(context).setColors(...).build().
 */
public class ColorProgressBuilder {
    private int[] colors = new int[] { 0xFF2A9DF4 };
    private float speed = 1f;
    private int sectionCount = 4;

    public ColorProgressBuilder(Context context) {
    }

    public ColorProgressBuilder setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        return this;
    }

    public ColorProgressBuilder setColor(int color) {
        return setColors(new int[] { color });
    }

    /** Speed of the stripes; 1 moves one stripe a hundred frames. */
    public ColorProgressBuilder setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public Drawable build() {
        return new ColorProgress(colors, speed, sectionCount);
    }
}
