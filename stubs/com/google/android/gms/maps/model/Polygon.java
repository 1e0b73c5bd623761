// Stand-in for Google Maps' Polygon (not served by any registry): a polygon kept by a GoogleMap; remove() takes it off
// the map's list. The public constructor is the stand-in's own hook for GoogleMap (another package).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Object> owner;

    public Polygon(List<Object> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
