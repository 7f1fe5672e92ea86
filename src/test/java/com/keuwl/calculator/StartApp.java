/*
 * One JUnit test acts as a manual run of the app. It starts the activity through Host, feeds
 * Host.tap the comma-separated taps property, and then reports the activity's display text, state,
 * clipboard, latest toast and ad attachment on standard output.
 */
package com.keuwl.calculator;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, the host: launches MainActivity at 1080 x 1920, taps each
 * word of -Dtaps, then prints what shows and saves the last frame to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        // With no taps property the empty string taps nothing, so the run only shows the starting
        // screen.
        Host.tap(activity, System.getProperty("taps", ""));
        // Pausing stops the render thread, so lastFrame and the fields stay fixed while they are
        // read.
        controller.pause();
        System.out.println("display: " + activity.displayText);
        System.out.println("state: " + activity.state);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip exists only after something, such as COPY, has set one.
        if (clipboard.hasPrimaryClip()) {
            System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The ad counts as attached only when its parent is the static adContainer.
        boolean attached = activity.adView != null && activity.adView.getParent() == MainActivity.adContainer;
        System.out.println("ad: " + (attached ? "attached" : "none"));
        // The window as shown: its views, with the renderer's last frame where the renderer is
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // Drawing the decor view paints the views, but the renderer's area shows nothing of the
        // renderer's own drawing, so its last posted frame is painted over it at its window
        // position.
        window.draw(canvas);
        int[] at = new int[2];
        activity.renderer.getLocationInWindow(at);
        canvas.drawBitmap(Host.screen(activity).lastFrame, at[0], at[1], null);
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        // The activity is already paused, so only stop and destroy remain.
        controller.stop().destroy();
    }
}
