// Stand-in for Google Maps' PolygonOptions (not served by any registry): describes a polygon for GoogleMap to add
// (the app only passes these through, so no settings are kept).
package com.google.android.gms.maps.model;

public final class PolygonOptions {
}
