/*
 * One test starts MainActivity, checks that loading finished, and compares a keypad pixel in the
 * last frame with the key's art. It then resumes to see frames drawn again, and stops.
 */
package com.keuwl.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class StartTest {

    @Test
    public void loadsThenDrawsTheKeypadWhileResumed() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        assertTrue(activity.layoutDone);
        assertEquals(activity.progressMax, activity.progressValue);
        controller.pause();
        // Pausing ends the render thread, so the last frame stays fixed while it is read.
        assertFalse(activity.renderer.renderThread.isAlive());
        // Key 1's art, above its word, where the layout puts it
        Bitmap frame = Host.screen(activity).lastFrame;
        float scale = activity.keypadScale;
        // Pixel (64, 12) of key 1's art, scaled and offset by the key's position, must match the
        // frame.
        assertEquals(activity.keyUpImg1.getPixel(64, 12),
                frame.getPixel((int) (activity.keyR1C1X + 64 * scale), (int) (activity.keyR1C1Y + 12 * scale)));
        controller.resume();
        // After resuming, Host.frame waits for two new frames, showing that drawing starts again.
        Host.frame(activity);
        Host.stop(controller);
        assertTrue(activity.stopped);
    }
}
