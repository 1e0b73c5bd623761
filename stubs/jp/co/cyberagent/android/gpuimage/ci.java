// Stand-in for GPUImage's tone curve filter (obfuscated as ci): b/c/d(PointF[]) set the RGB, red and
// blue curves as control points in 0..1 (joined by straight lines); each channel goes through its own
// curve, then through the RGB curve.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class ci extends ah {
    private float[] rgbCurve;
    private float[] redCurve;
    private float[] blueCurve;

    public void b(PointF[] points) {
        rgbCurve = table(points);
    }

    public void c(PointF[] points) {
        redCurve = table(points);
    }

    public void d(PointF[] points) {
        blueCurve = table(points);
    }

    /** 256 output levels for the curve through the points (sorted by x). */
    private static float[] table(PointF[] points) {
        float[] out = new float[256];
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            if (x <= points[0].x) {
                out[i] = points[0].y;
            } else if (x >= points[points.length - 1].x) {
                out[i] = points[points.length - 1].y;
            } else {
                int k = 1;
                while (points[k].x < x) {
                    k++;
                }
                PointF a = points[k - 1];
                PointF b = points[k];
                out[i] = a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
            }
        }
        return out;
    }

    private static float lookup(float[] curve, float value) {
        return curve == null ? value : curve[Math.round(value * 255)];
    }

    @Override
    protected void filterPixel(float[] rgb) {
        rgb[0] = lookup(rgbCurve, lookup(redCurve, rgb[0]));
        rgb[1] = lookup(rgbCurve, rgb[1]);
        rgb[2] = lookup(rgbCurve, lookup(blueCurve, rgb[2]));
    }
}
