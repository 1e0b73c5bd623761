/*
 * Holds a plane's crop and preview sizes, the largest X and Y values, and its stick channel
 * values; the constructor sets all four sizes to 512 and both maxima to PlaneConstants.MAX_RANGE
 * (1023).
 */
package com.bririrex.app.sdk.bz.plane.control;

public class ImageSize {
    public int cropWidth;
    public int cropHeight;
    public int previewWidth;
    public int previewHeight;
    public int maxX;
    public int maxY;
    // Stick channels sent with API_PLANE_Ctr_Action, each 0..1023 with 512 at centre.
    public int throttle;
    public int rudder;
    public int elevator;
    public int aileron;

    public ImageSize() {
        this.cropWidth = 512;
        this.cropHeight = 512;
        this.previewWidth = 512;
        this.previewHeight = 512;
        this.maxX = PlaneConstants.MAX_RANGE;
        this.maxY = PlaneConstants.MAX_RANGE;
    }
}
