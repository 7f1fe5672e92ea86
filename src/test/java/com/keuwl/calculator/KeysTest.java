/*
 * Each test starts MainActivity through Host on a 1080 x 1920 screen, taps keys by their words,
 * and checks the activity's fields. Some tests also pause the activity and read, through
 * Host.display, which glyph each display cell draws. Display strings list the cells sign, columns
 * 9 to 1, exponent letter, exponent sign, tens and units.
 */
package com.keuwl.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowScreen.class)
public class KeysTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly started
     * activity.
     */
    private final ActivityController<MainActivity> controller = Host.start();
    private final MainActivity activity = controller.get();

    @After
    public void stop() {
        Host.stop(controller);
    }

    /** The display of a value shown as a result. */
    private String shows(double value) {
        // Setting the state and value directly skips key entry, so the value is drawn as a result;
        // callers must have paused the activity first.
        activity.state = "Current";
        activity.currentValue = value;
        return Host.display(activity);
    }

    @Test
    public void entersANumberWithPointSignAndExponent() throws ReflectiveOperationException {
        // 1, 2, point and 5 enter 12.5; +/- makes it negative; EXP, 3 and +/- give exponent -3, so
        // the value is -12.5e-3 = -0.0125.
        Host.tap(activity, "1,2,.,5,+/-,EXP,3,+/-");
        assertEquals("Editing", activity.state);
        assertEquals(-0.0125, activity.currentValue, 1e-17);
        assertEquals("-1.25000000e-02", activity.displayText);
        // Pausing stops frames, so none draws while Host.display swaps in its recording canvas.
        controller.pause();
        // While editing, the minus is a dash in the column left of the digits, the sign cell stays
        // empty, and the exponent's tens cell is blank.
        assertEquals("||_|_|_|_|_|-|1|2.|5|e|m|_|3|", Host.display(activity));
    }

    @Test
    public void calculatesWithEquals() throws ReflectiveOperationException {
        // 12.5 x 4 = 50, and equals clears the pending operator to 0.
        Host.tap(activity, "1,2,.,5,x,4,=");
        assertEquals("Current", activity.state);
        assertEquals("5.00000000e+01", activity.displayText);
        assertEquals(0, activity.activeOp);
    }

    @Test
    public void dividingByZeroIsAnErrorThatOnlyAcClears() throws ReflectiveOperationException {
        Host.tap(activity, "1,/,0,=");
        assertEquals("- E -", activity.displayText);
        // While the error shows, digits, operators and SHIFT change nothing.
        Host.tap(activity, "5,+,SHIFT");
        assertTrue(activity.isError);
        assertFalse(activity.showShift);
        assertEquals("- E -", activity.displayText);
        Host.tap(activity, "AC");
        assertFalse(activity.isError);
        assertEquals("Zero", activity.state);
        assertEquals("0.00000000e+00", activity.displayText);
    }

    @Test
    public void entryKeepsNineDigitsOnePointAndTwoExponentDigits() throws ReflectiveOperationException {
        // Leading zeros are dropped, the ninth digit ends the entry so the final 9 is lost, and
        // the second point is ignored.
        Host.tap(activity, "0,0,7,1,2,3,4,5,6,7,8,9,.,.");
        assertEquals("712345678.", activity.editText);
        // The exponent keeps two digits, so 3 is lost: 712345678 x 10^12 = 7.12345678e20.
        Host.tap(activity, "EXP,1,2,3");
        assertEquals(12, activity.exponentValue);
        assertEquals(7.12345678e20, activity.currentValue, 1e6);
        // An entry of 1e100 or more is no error until it is a result
        Host.tap(activity, "AC,1,EXP,9,9,x,1,0");
        assertFalse(activity.isError);
        // 1e99 x 10 = 1e100 becomes an error only as a result.
        Host.tap(activity, "=");
        assertTrue(activity.isError);
    }

    @Test
    public void operatorsChainAndAChangedOperatorKeepsTheValue() throws ReflectiveOperationException {
        // x after 2 + 3 evaluates the pending sum, so lastValue is 5.
        Host.tap(activity, "2,+,3,x");
        assertEquals(5, activity.lastValue, 0);
        assertEquals("Last", activity.state);
        // - straight after x replaces the operator, so 5 - 4 = 1.
        Host.tap(activity, "-,4,=");
        assertEquals(1, activity.currentValue, 0);
        Host.tap(activity, "+/-");
        assertEquals(-1, activity.currentValue, 0);
        // A number ends its entry: the sign shown goes with the value, not with isNegative
        Host.tap(activity, "7,+/-,+");
        assertFalse(activity.isNegative);
        assertEquals(-7, activity.lastValue, 0);
    }

    @Test
    public void shiftShowsUntilTheNextKey() throws ReflectiveOperationException {
        Host.tap(activity, "SHIFT");
        assertTrue(activity.showShift);
        // Whatever the taps before it, the final key K2 leaves showShift false.
        Host.tap(activity, "SHIFT,SHIFT,K2");
        assertFalse(activity.showShift);
    }

    @Test
    public void resultsShowFixedUpToNineDigitsElseInExponentForm() {
        controller.pause();
        // A fixed result is right-aligned, with the point drawn in the same cell as the digit
        // before it.
        assertEquals("||_|_|_|_|_|_|1|2.|5|||||", shows(12.5));
        assertEquals("||_|_|_|_|_|_|5|0|0|||||", shows(500));
        assertEquals("||_|_|_|_|_|-|1|2.|5|||||", shows(-12.5));
        assertEquals("||_|_|_|_|_|_|_|0.|1|||||", shows(0.1));
        // Nine digits fill every column, so the minus goes to the sign cell as m.
        assertEquals("|m|1|2|3|4|5|6|7|8|9|||||", shows(-123456789));
        // With ten digits, 1e9 takes exponent form: the point shares column 9 with the leading 1.
        assertEquals("||.1|0|0|0|0|0|0|0|0|e||0|9|", shows(1e9));
        assertEquals("||.1|0|0|0|0|0|0|0|0|e|m|0|8|", shows(1e-8));
        assertEquals("||_|_|_|_|_|_|_|_|0|||||", shows(0));
    }
}
