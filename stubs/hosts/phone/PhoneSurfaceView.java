/*
 * Host gap, not app code: a phone's SurfaceView. Robolectric's holder hands out no Surface, while a
 * phone's always holds one (not yet valid before the view is laid out). Registered for every run
 * (tests and the start command) in src/test/resources/robolectric.properties.
 */
package hosts.phone;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class PhoneSurfaceView extends ShadowSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
