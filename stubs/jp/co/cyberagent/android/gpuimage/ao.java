// Stand-in for GPUImage's filter group (GPUImageFilterGroup, obfuscated as ao): a() initialises the
// filters in l, and drawing runs them in list order.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class ao extends ah {
    protected List<ah> l;

    public ao(List<ah> filters) {
        l = filters;
    }

    @Override
    public void a() {
        super.a();
        for (ah f : l) {
            f.init();
        }
    }

    @Override
    void beforeDraw() {
        super.beforeDraw();
        for (ah f : l) {
            f.beforeDraw();
        }
    }

    @Override
    void shade(float[] rgb, float u, float v) {
        for (ah f : l) {
            f.shade(rgb, u, v);
            clamp(rgb);
        }
    }
}
