// Stand-in for GPUImage's saturation filter (obfuscated as bz): a(float) takes a saturation change
// (0 = unchanged, -1 = grey, >0 = more saturated), since the app's subclass maps its default 0 to 0;
// setSaturation passes its value through a(float).
package jp.co.cyberagent.android.gpuimage;

public class bz extends ah {
    private float change;

    public void a(float change) {
        this.change = change;
    }

    public void setSaturation(float value) {
        a(value);
    }

    @Override
    protected void filterPixel(float[] rgb) {
        float grey = luminance(rgb);
        for (int c = 0; c < 3; c++) {
            rgb[c] = grey + (rgb[c] - grey) * (1f + change);
        }
    }
}
