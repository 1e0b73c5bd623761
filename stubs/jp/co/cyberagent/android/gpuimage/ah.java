// Stand-in for GPUImage's filter base (GPUImageFilter, obfuscated as ah), a renderer on the CPU (GL does not
// render here): a() (onInit), b() (onInitialized), m() (program), a(int,float)/a(int,int) (uniforms) and
// a(Runnable) (runOnDraw) keep their shape for the app's subclasses; applyTo(Bitmap) draws the filter:
// a fragment shader handed to the constructor is run by FragmentRenderer, the library's own filters
// (no shader of the app's) give their effect through filterPixel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ah {
    private final String vertexShader;
    private final String fragmentShader;
    private final FragmentRenderer renderer;
    private final List<Runnable> onDraw = new ArrayList<Runnable>();
    private boolean initialized;

    public ah() {
        this(null, null);
    }

    public ah(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        renderer = fragmentShader == null ? null : new FragmentRenderer(this, fragmentShader);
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

    /** Sets a float uniform; the renderer reads the filter's own value (see FragmentRenderer). */
    public void a(int location, float value) {
    }

    /** Sets an int uniform (a sampler's texture unit); the renderer reads the filter's texture itself. */
    public void a(int location, int value) {
    }

    /** runOnDraw: the GL work runs before the next draw. */
    public void a(Runnable work) {
        synchronized (onDraw) {
            onDraw.add(work);
        }
    }

    final void init() {
        if (!initialized) {
            initialized = true;
            a();
            b();
        }
    }

    /** Before a draw: the queued GL work runs and the shader's uniforms are read. */
    void beforeDraw() {
        List<Runnable> work;
        synchronized (onDraw) {
            work = new ArrayList<Runnable>(onDraw);
            onDraw.clear();
        }
        for (Runnable r : work) {
            r.run();
        }
        if (renderer != null) {
            renderer.readUniforms();
        }
    }

    /** One fragment at texture coordinate (u, v): r/g/b in 0..1. */
    void shade(float[] rgb, float u, float v) {
        if (renderer != null) {
            renderer.shade(rgb, u, v);
        } else {
            filterPixel(rgb);
        }
    }

    /** A library filter's colour change on one pixel, r/g/b in 0..1; the base filter leaves it as is. */
    protected void filterPixel(float[] rgb) {
    }

    /** Returns a new bitmap: the source with this filter (initialised on first use) applied. */
    public Bitmap applyTo(Bitmap source) {
        init();
        beforeDraw();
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
            shade(rgb, (i % w + 0.5f) / w, (i / w + 0.5f) / h);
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
