/*
 * These tests run the layout on the test thread by setting sizes and running a CalculatorTask.
 * They then check the keypad scale, the offsets and the placement matrices for glyphs and keys.
 */
package com.keuwl.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import app.render.CalculatorTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class LayoutTest {
    private final ActivityController<MainActivity> controller = Host.start();
    private final MainActivity activity = controller.get();

    @After
    public void stop() {
        Host.stop(controller);
    }

    private void layout(float width, float height) {
        // The display bar spans the whole width at 100 px tall. topInset is static, so it is set
        // on the class, not the instance.
        activity.layoutWidth = width;
        activity.layoutHeight = height;
        activity.displayBarWidth = width;
        activity.displayBarHeight = 100;
        MainActivity.topInset = 50;
        // Running the task here makes the layout synchronous, so the assertions read its finished
        // results.
        new CalculatorTask(activity, 0).run();
    }

    /** Where a matrix puts the art's top-left corner, and its scale. */
    private static void assertPlaces(Matrix matrix, float x, float y, float scale) {
        float[] values = new float[9];
        // A scale-and-translate matrix keeps the art's top-left corner in MTRANS_X and MTRANS_Y.
        matrix.getValues(values);
        assertEquals(x, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(y, values[Matrix.MTRANS_Y], 0.01f);
        assertEquals(scale, values[Matrix.MSCALE_X], 0.0001f);
        assertEquals(scale, values[Matrix.MSCALE_Y], 0.0001f);
    }

    @Test
    public void laysOutA1080By1920Screen() {
        layout(1080, 1920);
        // offsetTop 170, availableHeight 1750: width decides, scale 1.5, keypad 1440 tall
        assertTrue(activity.layoutDone);
        assertEquals(1.5f, activity.keypadScale, 0);
        assertEquals(0, activity.keypadLeft, 0);
        // The keypad is centred in the available height: 170 + (1750 - 1440) / 2 = 325. The
        // display bar sits 100 px above it, at 225.
        assertEquals(325, activity.keypadTop, 0.01f);
        assertEquals(225, activity.displayBarTop, 0.01f);
        assertPlaces(activity.backgroundPos, 0, 325, 1.5f);
        // Key 1 sits at (42, 256) in art units: 42 x 1.5 = 63 and 325 + 256 x 1.5 = 709.
        assertPlaces(activity.keyPos1, 63, 709, 1.5f);
        assertPlaces(activity.keyPos15, 828, 1024, 1.5f);
        assertPlaces(activity.keyPos28, 445.5f, 1502.5f, 1.5f);
        assertEquals(571.5f, activity.keyR6C3Width, 0.01f);
        // Digits run right to left from 568 - 51; the tenth column is the LCD's left edge
        assertPlaces(activity.digitPos1, 775.5f, 475, 1.5f);
        // Columns are 51 art units apart: 517 - 8 x 51 = 109, and 109 x 1.5 = 163.5. The tenth
        // column is at 58, giving lcdX 87.
        assertPlaces(activity.digitPos9, 163.5f, 475, 1.5f);
        assertPlaces(activity.signPos, activity.lcdX, 475, 1.5f);
        assertEquals(87, activity.lcdX, 0.01f);
        // Exponent glyphs are drawn at 0.675 = 0.45 x 1.5, with 33 px between neighbouring cells.
        assertPlaces(activity.exponentSignPos, 876, 457, 0.675f);
        assertPlaces(activity.exponentTensPos, 909, 457, 0.675f);
        assertPlaces(activity.exponentUnitsPos, 942, 457, 0.675f);
        assertPlaces(activity.exponentLetterPos, 856.5f, 512.5f, 1.5f);
        assertPlaces(activity.lcdLeftMarkMatrix, 102, 448, 1.5f);
        assertEquals(0, activity.leftButtonY - 225, 0);
        // The button bitmaps are square at the bar's height of 100, so the right button starts at
        // 1080 - 100.
        assertEquals(980, activity.rightButtonX, 0);
        assertEquals(100, activity.leftButtonBitmap.getWidth());
        assertEquals(100, activity.rightButtonBitmap.getHeight());
    }

    @Test
    public void aSecondLayoutPlacesEverythingAsTheFirst() {
        layout(1080, 1920);
        // A second run must give the same matrices, so any placement built onto the previous
        // matrix rather than a fresh one would fail here.
        layout(1080, 1920);
        assertPlaces(activity.lcdLeftMarkMatrix, 102, 448, 1.5f);
        assertPlaces(activity.exponentLetterPos, 856.5f, 512.5f, 1.5f);
        assertPlaces(activity.keyPos1, 63, 709, 1.5f);
    }

    @Test
    public void nativeWidthsAndWideScreensScaleByTheirOwnRules() {
        // Widths 720 to 768 keep the art's own size, centred
        layout(750, 1500);
        assertFalse(activity.keypadScaled);
        // At scale 1 the 720-wide art is centred: (750 - 720) / 2 = 15. Key 1 is at 15 + 42 = 57.
        assertEquals(15, activity.keypadLeft, 0);
        assertPlaces(activity.keyPos1, 57, activity.keypadTop + 256, 1);
        // An area 4:3 or wider is fitted by its height
        layout(1000, 1370);
        // The available height is 1370 - 170 = 1200, and 1200 / 960 = 1.25 is below 1000 / 720.
        // The art then spans 900 px, so it is centred at (1000 - 900) / 2 = 50 and starts at the
        // top offset of 170.
        assertEquals(1.25f, activity.keypadScale, 0.0001f);
        assertEquals(50, activity.keypadLeft, 0.01f);
        assertEquals(170, activity.keypadTop, 0);
    }
}
