/*
 * Checks under Robolectric how the activity's start-up drives the ad settings, the banner and
 * consent retries. The tests advance the paused main looper by hand, so posted tasks run at chosen
 * times. Each test first resets the static ad flags and the global settings object.
 */
package com.keuwl.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import C0.o_2;

import I0.z0_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class AdsTest {

    @Before
    public void freshAdState() {
        // The ad flags are static and the SDK's settings global: they outlive earlier tests' activities
        MainActivity.adViewCreated = false;
        MainActivity.adViewAdded = false;
        // Every test starts from these same settings values, so the assertions see only what the
        // activity changes.
        z0_2.a().b = new o_2(0, "PG", new ArrayList<>(Arrays.asList("device-1")), false);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time; nothing due later runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void consentLeadsToTheAdSettingsAndOneBanner() {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        o_2 settings = z0_2.a().b;
        // Start-up must have replaced these two values while keeping the device list.
        assertEquals("G", settings.b);
        assertEquals(1, settings.a);
        assertEquals(Arrays.asList("device-1"), settings.c);
        // Run directly instead of waiting for a post; exactly one banner must be added, and it
        // must be the activity's adView.
        activity.adLoadRunnable.run();
        assertEquals(1, MainActivity.adContainer.getChildCount());
        assertEquals(activity.adView, MainActivity.adContainer.getChildAt(0));
        Host.stop(controller);
    }

    @Test
    public void aPausedActivityGetsNoBanner() {
        // setup() creates, starts and resumes the activity; the pause comes before any looper time
        // passes, so the posted consent check finds a paused activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
        idle(1000);
        assertEquals(0, MainActivity.adContainer.getChildCount());
        // The view is never created, let alone added.
        assertFalse(MainActivity.adViewCreated);
        controller.stop().destroy();
    }

    @Test
    public void aFailedConsentUpdateIsRequestedAgainBeforeTheBanner() {
        // Set before the activity exists; because the field is static, the new activity sees it at
        // once.
        MainActivity.consentRetryPending = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        // After one second the retry has happened and the flag is cleared, but no banner is there
        // yet.
        assertFalse(MainActivity.consentRetryPending);
        assertEquals(0, MainActivity.adContainer.getChildCount());
        // Three seconds in all are enough for the banner.
        idle(2000);
        assertEquals(1, MainActivity.adContainer.getChildCount());
        Host.stop(controller);
    }
}
