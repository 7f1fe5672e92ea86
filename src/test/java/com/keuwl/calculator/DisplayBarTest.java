/*
 * Drives the two display-bar buttons through Host's taps and checks the clipboard, the toast, the
 * click sound, the vibration and the saved settings. JUnit builds a new instance for each test, so
 * the field initialisers start a fresh activity every time.
 */
package com.keuwl.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class DisplayBarTest {
    private ActivityController<MainActivity> controller = Host.start();
    private MainActivity activity = controller.get();

    @Test
    public void copyPutsTheShownValueOnTheClipboardWithClickAndVibration() throws ReflectiveOperationException {
        Host.tap(activity, "7,COPY");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the value on show, with nine significant digits and a signed
        // two-digit exponent.
        assertEquals("7.00000000e+00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("\"7.00000000e+00\" copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.click));
        // The vibrator ran for exactly vibrationDuration, 30 ms by default.
        assertEquals(activity.vibrationDuration, shadowOf(activity.vibrator).getMilliseconds());
        Host.stop(controller);
    }

    @Test
    public void soundAndVibrationOffKeepTheCopyQuiet() throws ReflectiveOperationException {
        // Both boxes start ticked, so one tap on each turns them off before COPY.
        Host.tap(activity, "SET,Sound,Vibration,OK,COPY");
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.click));
        assertFalse(shadowOf(activity.vibrator).isVibrating());
        // Nothing was typed, so the value copied is zero.
        assertEquals("\"0.00000000e+00\" copied to clipboard", ShadowToast.getTextOfLatestToast());
        Host.stop(controller);
    }

    @Test
    public void compactRangeShowsAHalfInExponentFormAndIsKept() throws ReflectiveOperationException {
        Host.tap(activity, ".,5,=");
        // Pausing runs onPause, which joins the render thread before the display is read.
        controller.pause();
        assertEquals("||_|_|_|_|_|_|_|0.|5|||||", Host.display(activity));
        controller.resume();
        Host.tap(activity, "SET,Compact range,OK");
        controller.pause();
        // The same 0.5, now in exponent form once compact range is on.
        assertEquals("||.5|0|0|0|0|0|0|0|0|e|m|0|1|", Host.display(activity));
        Host.stop(controller);
        // A fresh activity reads the preferences that the dialog wrote: compact range stays on and
        // sound keeps its default.
        controller = Host.start();
        activity = controller.get();
        assertTrue(activity.compactRange);
        assertTrue(activity.soundEnabled);
        Host.stop(controller);
    }
}
