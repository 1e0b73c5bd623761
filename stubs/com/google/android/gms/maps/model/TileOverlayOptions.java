// Stand-in for Google Maps' TileOverlayOptions (not served by any registry): describes a tile overlay for GoogleMap to add
// (the app only passes these through, so no settings are kept).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
}
