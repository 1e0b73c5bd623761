// Stand-in for GPUImage's filter base (GPUImageFilter, obfuscated as ah). No GL runs here: a() (onInit),
// b() (onInitialized), m() (program) and a(int,float) (uniform) keep their shape for the app's
// subclasses, and applyTo(Bitmap) gives the filter's effect as a CPU colour operation on each pixel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class ah {
    private final String vertexShader;
    private final String fragmentShader;
    private boolean initialized;

    public ah() {
        this(null, null);
    }

    public ah(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** onInit: builds nothing here (no GL program). */
    public void a() {
    }

    /** onInitialized: called once after a(). */
    public void b() {
    }

    /** The GL program handle; there is none. */
    public int m() {
        return 0;
    }

    /** Sets a float uniform; there is no shader to take it. */
    public void a(int location, float value) {
    }

    final void init() {
        if (!initialized) {
            initialized = true;
            a();
            b();
        }
    }

    /** This filter's colour change on one pixel, r/g/b in 0..1; the base filter leaves it as is. */
    protected void filterPixel(float[] rgb) {
    }

    /** Returns a new bitmap: the source with this filter (initialised on first use) applied. */
    public Bitmap applyTo(Bitmap source) {
        init();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = ((p >> 16) & 0xff) / 255f;
            rgb[1] = ((p >> 8) & 0xff) / 255f;
            rgb[2] = (p & 0xff) / 255f;
            filterPixel(rgb);
            clamp(rgb);
            pixels[i] = (p & 0xff000000) | (Math.round(rgb[0] * 255) << 16) | (Math.round(rgb[1] * 255) << 8) | Math.round(rgb[2] * 255);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    static void clamp(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = Math.max(0f, Math.min(1f, rgb[c]));
        }
    }

    static float luminance(float[] rgb) {
        return 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2];
    }
}
