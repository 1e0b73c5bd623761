// Stand-in for Google Maps' Marker (not served by any registry): a marker kept by a GoogleMap with its
// position and draggable flag; remove() takes it off the map's list. The public constructor is the
// stand-in's own hook for GoogleMap (another package).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> owner;
    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;

    public Marker(List<Object> owner) {
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void remove() {
        owner.remove(this);
    }
}
