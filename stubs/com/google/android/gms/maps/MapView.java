// Stand-in for Google Maps' MapView (not served by any registry): a plain FrameLayout; the lifecycle calls
// the app forwards do nothing since nothing is rendered.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
