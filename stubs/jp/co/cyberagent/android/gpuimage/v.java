// Stand-in for GPUImage's highlight/shadow filter (obfuscated as v): a(float) takes the highlight
// level (1 = unchanged, above brightens, below darkens the bright parts); setHighlights passes its
// value through a(float), which the app's subclass maps from its own scale.
package jp.co.cyberagent.android.gpuimage;

public class v extends ah {
    private float highlights = 1f;

    public void a(float highlights) {
        this.highlights = highlights;
    }

    public void setHighlights(float value) {
        a(value);
    }

    @Override
    protected void filterPixel(float[] rgb) {
        float lum = luminance(rgb);
        float weight = lum <= 0.5f ? 0f : (lum - 0.5f) * 2f;
        for (int c = 0; c < 3; c++) {
            rgb[c] += (highlights - 1f) * weight;
        }
    }
}
