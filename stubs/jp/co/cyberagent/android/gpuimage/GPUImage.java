// Stand-in for GPUImage's GPUImage (image + filter holder): the filter runs on the CPU through
// ah.applyTo; c() is the obfuscated getBitmapWithFilterApplied().
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private ah filter = new ah();

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(ah f) {
        filter = f == null ? new ah() : f;
    }

    public ah getFilter() {
        return filter;
    }

    /** The image with the current filter applied, or null without an image. */
    public Bitmap c() {
        return image == null ? null : filter.applyTo(image);
    }
}
