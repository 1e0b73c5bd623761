package com.bririrex.app.sdk.bz.plane.control;

/**
 * One Wi-Fi network drawn on the channel radar: scan values plus the shape and label positions.
 */
public class PlaneAnnotation {
    public String ssid = "";
    public int channel;
    public int level;
    public int signalLevel;
    public int color;
    public boolean selected = false;

    // Layout computed from the channel and level
    public int x;
    public int y;
    public int width;
    public int height;
    public int radius;
    public int size;
    public int textX;
    public int textY;

    // Curve and label positions used when drawing
    public float startX;
    public float startY;
    public float endX;
    public float controlX;
    public float controlY;
    public boolean showLabel = false;
    public float labelTop;
    public float labelBottom;
    public float labelSize;
    public String text = "";
}
