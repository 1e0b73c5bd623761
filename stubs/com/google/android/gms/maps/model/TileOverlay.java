// Stand-in for Google Maps' TileOverlay (not served by any registry): a tile overlay kept by a GoogleMap; remove() takes it off
// the map's list. The public constructor is the stand-in's own hook for GoogleMap (another package).
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<Object> owner;

    public TileOverlay(List<Object> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
