/*
 * Three fixed slider presets, each holding minimum, maximum, step and length values. SLIDERS_X123
 * raises the minimum to 30, and SLIDERS_X435 also raises the maximum to 108 and the length to 393.
 */
package com.bririrex.app.sdk.bz.plane.control;

public enum SliderConfig {
    SLIDERS(10, 80, 30, 200),
    SLIDERS_X123(30, 80, 30, 200),
    SLIDERS_X435(30, 108, 30, 393);

    public int minValue;
    public int maxValue;
    public int stepValue;
    public int length;

    private SliderConfig(int minValue, int maxValue, int stepValue, int length) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        this.length = length;
    }
}
