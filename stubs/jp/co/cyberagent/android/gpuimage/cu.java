// Stand-in for GPUImage's white balance filter (obfuscated as cu): a(float) takes a colour temperature
// in kelvin (6504 = neutral, lower = cooler/bluer, higher = warmer/redder); setTemperature passes its
// value through a(float); setTint takes -100..100 (positive = magenta, negative = green).
package jp.co.cyberagent.android.gpuimage;

public class cu extends ah {
    private float kelvin = 6504f;
    private float tint;

    public void a(float kelvin) {
        this.kelvin = kelvin;
    }

    public void setTemperature(float value) {
        a(value);
    }

    public void setTint(float tint) {
        this.tint = tint;
    }

    @Override
    protected void filterPixel(float[] rgb) {
        float warmth = kelvin >= 6504f ? (kelvin - 6504f) / 16496f : (kelvin - 6504f) / 4504f;
        rgb[0] *= 1f + 0.2f * warmth;
        rgb[2] *= 1f - 0.2f * warmth;
        rgb[1] *= 1f - 0.002f * tint;
    }
}
