package com.keuwl.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * The host's screen for the renderer: Robolectric's SurfaceView has no Surface, so this gives it a
 * valid one and a Canvas over a Bitmap of the view's size, and keeps the last posted frame.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowView {
    public volatile int frames;
    public volatile Bitmap lastFrame;
    private Bitmap drawing;
    private final Surface surface = new Surface() {
        // Native graphics gives a texture-backed Surface no native object; this one is always valid
        @Override
        public boolean isValid() {
            return true;
        }
    };

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            int width = realView.getWidth();
            int height = realView.getHeight();
            if (width == 0 || height == 0) {
                return null;
            }
            if (drawing == null || drawing.getWidth() != width || drawing.getHeight() != height) {
                drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(drawing);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The posted frame is kept and the next one drawn into the frame before it
            Bitmap posted = drawing;
            drawing = lastFrame;
            lastFrame = posted;
            frames++;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, realView.getWidth(), realView.getHeight());
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
