// Stand-in for the phone's GPU under GPUImage: runs on the CPU the fragment shader an app filter hands to ah.
// It reads the uniforms the shader declares; a uniform's value is the filter's field of the same name (the
// value the filter hands that uniform), a sampler's texels are the filter's int[] of that name (RGBA, one
// int per byte) and a uniform the filter has no value for stays 0, as in GL. It runs the programs it knows
// by their uniforms: the vignette (vignetteStart, vignetteEnd), the curve table with hue, saturation,
// vibrance and sharpness (lookupTable) and the exposure curve (exposure); any other shader passes through.
package jp.co.cyberagent.android.gpuimage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FragmentRenderer {
    private static final Pattern UNIFORM = Pattern.compile("uniform\\s+(?:(?:lowp|mediump|highp)\\s+)?\\w+\\s+(\\w+)\\s*;");

    private final ah filter;
    private final Set<String> uniforms = new LinkedHashSet<String>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    FragmentRenderer(ah filter, String fragmentShader) {
        this.filter = filter;
        Matcher m = UNIFORM.matcher(fragmentShader);
        while (m.find()) {
            uniforms.add(m.group(1));
        }
        uniforms.remove("inputImageTexture");
    }

    void readUniforms() {
        values.clear();
        for (String name : uniforms) {
            for (Class<?> c = filter.getClass(); c != ah.class; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    values.put(name, field.get(filter));
                    break;
                } catch (NoSuchFieldException e) {
                    // declared higher up, or not a value the filter keeps
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
    }

    private float f(String name) {
        Object v = values.get(name);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    void shade(float[] rgb, float u, float v) {
        if (uniforms.contains("vignetteStart")) {
            vignette(rgb, u, v);
        } else if (uniforms.contains("lookupTable")) {
            curves(rgb);
        } else if (uniforms.contains("exposure")) {
            exposure(rgb);
        }
    }

    /** Darkens towards black with the distance from the centre, smoothstep(start, end, d). */
    private void vignette(float[] rgb, float u, float v) {
        float start = f("vignetteStart");
        float end = f("vignetteEnd");
        float d = (float) Math.hypot(u - 0.5f, v - 0.5f);
        float t = end == start ? (d < start ? 0f : 1f) : Math.max(0f, Math.min(1f, (d - start) / (end - start)));
        float percent = t * t * (3f - 2f * t);
        for (int c = 0; c < 3; c++) {
            rgb[c] = rgb[c] * (1f - percent);
        }
    }

    /** Each channel through its 361-step curve (texel channel * 361 + step, green byte), then hue, saturation. */
    private void curves(float[] rgb) {
        Object table = values.get("lookupTable");
        int[] texels = table instanceof int[] ? (int[]) table : null;
        for (int c = 0; c < 3; c++) {
            int step = (int) Math.floor(Math.max(0f, Math.min(1f, rgb[c])) * 360f + 0.5f);
            int at = (c * 361 + step) * 4 + 1;
            rgb[c] = texels == null || at >= texels.length ? 0f : (texels[at] & 0xff) / 255f;
        }
        float hue = f("hue");
        if (hue != 0f) {
            double angle = Math.toRadians(hue * 1.8f);
            float y = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
            float i = 0.596f * rgb[0] - 0.274f * rgb[1] - 0.322f * rgb[2];
            float q = 0.211f * rgb[0] - 0.523f * rgb[1] + 0.312f * rgb[2];
            float i2 = (float) (i * Math.cos(angle) - q * Math.sin(angle));
            float q2 = (float) (i * Math.sin(angle) + q * Math.cos(angle));
            rgb[0] = y + 0.956f * i2 + 0.621f * q2;
            rgb[1] = y - 0.272f * i2 - 0.647f * q2;
            rgb[2] = y - 1.106f * i2 + 1.703f * q2;
        }
        float grey = ah.luminance(rgb);
        float spread = Math.max(rgb[0], Math.max(rgb[1], rgb[2])) - Math.min(rgb[0], Math.min(rgb[1], rgb[2]));
        float factor = 1f + f("saturation") / 100f + f("vibrance") / 100f * (1f - spread);
        for (int c = 0; c < 3; c++) {
            rgb[c] = ((grey + (rgb[c] - grey) * factor) - 0.5f) * (1f + f("sharpness") / 1000f) + 0.5f;
        }
    }

    /** exposure / 5 at or below 0 scales by 2^(e*2.7); above 0 bends each channel through (x, 1 - x). */
    private void exposure(float[] rgb) {
        float e = f("exposure") / 5f;
        if (e <= 0f) {
            float scale = (float) Math.pow(2.0, e * 2.7);
            for (int c = 0; c < 3; c++) {
                rgb[c] *= scale;
            }
            return;
        }
        float x = e <= 0.7f ? 0.5f + (0.2f - 0.5f) / 0.7f * e : 0.2f + (0.12f - 0.2f) / (1f - 0.7f) * (e - 0.7f);
        float y = 1f - x;
        for (int c = 0; c < 3; c++) {
            rgb[c] = rgb[c] < x ? rgb[c] * y / x : y + (1f - y) / (1f - x) * (rgb[c] - x);
        }
    }
}
