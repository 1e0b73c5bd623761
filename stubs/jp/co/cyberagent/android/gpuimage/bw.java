// Stand-in for GPUImage's contrast filter (obfuscated as bw): a(float) takes the contrast factor
// (1 = unchanged, 0 = flat grey, 2 = double); setContrast passes its value through a(float), which
// the app's subclass maps from its -100..100 scale.
package jp.co.cyberagent.android.gpuimage;

public class bw extends ah {
    private float contrast = 1f;

    public void a(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float value) {
        a(value);
    }

    @Override
    protected void filterPixel(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 0.5f) * contrast + 0.5f;
        }
    }
}
