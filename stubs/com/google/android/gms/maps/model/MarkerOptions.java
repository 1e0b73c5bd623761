// Stand-in for Google Maps' MarkerOptions (not served by any registry): describes a marker for GoogleMap to
// add (the app only passes these through, so no settings are kept).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
}
