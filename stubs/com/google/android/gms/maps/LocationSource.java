// Stand-in for Google Maps' LocationSource (not served by any registry): a provider of my-location fixes
// that GoogleMap activates while its my-location layer is enabled.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
