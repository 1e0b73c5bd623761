package com.bririrex.app.sdk.bz.plane.control;

public class ImageSize {
    public int cropWidth;
    public int cropHeight;
    public int previewWidth;
    public int previewHeight;
    public int maxX;
    public int maxY;

    /**
     * All sizes start at 512. maxX and maxY start at MAX_RANGE, which is 1023.
     */
    public ImageSize() {
        this.cropWidth = 512;
        this.cropHeight = 512;
        this.previewWidth = 512;
        this.previewHeight = 512;
        this.maxX = PlaneConstants.MAX_RANGE;
        this.maxY = PlaneConstants.MAX_RANGE;
    }
}
