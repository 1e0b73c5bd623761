// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the description from which
// BaiduMap.addOverlay creates an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
