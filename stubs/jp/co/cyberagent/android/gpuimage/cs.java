// Stand-in for the vendor's tone filter (obfuscated as cs; no stock GPUImage counterpart): a split
// tone on the app's -100..100 scale. c = shadow colour (negative = blue, positive = yellow),
// d = highlight colour (same sense), f = strength of both, g = balance (moves the shadow/highlight
// split towards the highlights when positive).
package jp.co.cyberagent.android.gpuimage;

public class cs extends ah {
    private float shadowTone;
    private float highlightTone;
    private float strength;
    private float balance;

    public void c(float value) {
        shadowTone = value / 100f;
    }

    public void d(float value) {
        highlightTone = value / 100f;
    }

    public void f(float value) {
        strength = value / 100f;
    }

    public void g(float value) {
        balance = value / 100f;
    }

    @Override
    protected void filterPixel(float[] rgb) {
        float lum = Math.max(0f, Math.min(1f, luminance(rgb) - balance * 0.5f));
        float tone = (shadowTone * (1f - lum) + highlightTone * lum) * strength * 0.15f;
        rgb[0] += tone;
        rgb[1] += tone * 0.5f;
        rgb[2] -= tone;
    }
}
