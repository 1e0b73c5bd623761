// Stand-in for Google Maps' GroundOverlayOptions (not served by any registry): describes a ground overlay for GoogleMap to add
// (the app only passes these through, so no settings are kept).
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
}
