// Stand-in for GPUImage's filter group (GPUImageFilterGroup, obfuscated as ao): a() initialises the
// filters in l, and the CPU colour operation runs them in list order.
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
    protected void filterPixel(float[] rgb) {
        for (ah f : l) {
            f.filterPixel(rgb);
            clamp(rgb);
        }
    }
}
