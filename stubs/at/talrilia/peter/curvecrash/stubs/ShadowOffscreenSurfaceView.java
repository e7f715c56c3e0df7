/*
 * Stand-in for the device's display surface, used by every Robolectric run (robolectric.properties).
 * Robolectric's SurfaceView holder hands out no canvas, so GameFieldController could not draw. This
 * shadow's holder locks a Canvas on an offscreen bitmap of the view's size; what is posted stays in
 * that bitmap.
 */
package at.talrilia.peter.curvecrash.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowOffscreenSurfaceView extends ShadowSurfaceView {

    private Bitmap surface;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (surface == null || surface.getWidth() != width || surface.getHeight() != height) {
                surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(surface);
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
