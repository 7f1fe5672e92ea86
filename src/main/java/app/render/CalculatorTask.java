/*
 * Runs one of four jobs against a MainActivity, chosen by the kind passed in. Kind 0 fits a
 * 720x960 keypad design into the screen below the display bar and stores every key rectangle,
 * drawing matrix and paint on the activity. Kind 1 checks ad consent and either re-posts
 * consentCheckRunnable or installs an updated global request configuration and posts
 * adLoadRunnable. Kind 2 creates and attaches the ad view once, and any other value plays click
 * feedback and copies displayText to the clipboard. All state is read from and written to the
 * activity's fields and static flags, so the runnable itself holds only its kind and the activity.
 */
package app.render;

import C0.n_2;
import C0.o_2;

import I0.z0_2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.SoundPool;
import android.widget.Toast;

import com.keuwl.calculator.MainActivity;

import java.util.ArrayList;

import q1.O_2;

/**
 * Each instance is bound to one job, and run() reads the activity's current state on every call,
 * so running the same instance again repeats that job with fresh values.
 */
public final class CalculatorTask implements Runnable {

    /**
     * Selects the branch in run(): 0 is layout, 1 is consent, 2 is the ad view, and every other
     * value, negative ones included, is the copy-to-clipboard action.
     */
    public final int kind;
    /**
     * The activity whose fields every branch reads and writes.
     */
    public final MainActivity activity;

    /**
     * Only stores both arguments and reads nothing from the activity, so the object can be built
     * before the activity's measurements exist.
     */
    public CalculatorTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Dispatches on kind on each call, and every branch ends in a return, so exactly one job runs
     * per call.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // initStep is raised here, again after the matrices and again after the paints, so
                // a complete pass of this branch raises it by three.
                mainActivity.initStep++;
                float displayBarHeight = mainActivity.displayBarHeight;
                // The keypad region starts below the top inset plus 1.2 display bar heights. For
                // example, topInset 0 and displayBarHeight 100 give an offsetTop of 120.
                float offsetTop = MainActivity.topInset + 0.2f * displayBarHeight + displayBarHeight;
                float width = mainActivity.layoutWidth;
                // This height over the width is tested against the 960/720 = 1.3333 design ratio.
                // A taller area is limited by its width, and an equal or wider one by its height.
                // If the bar leaves zero or negative height, the test fails and the height branch
                // produces a scale of zero or less.
                float availableHeight = mainActivity.layoutHeight - offsetTop;
                // Fit a 720x960 keypad into the space below the display bar
                if (availableHeight / width > 1.3333334f) {
                    // Widths from 720 to 768 inclusive draw the keypad at native size, centred
                    // both ways. For example, width 740 gives keypadLeft 10. keypadScaled false
                    // means the matrices below get no scale step.
                    if (width <= 768.0f && width >= 720.0f) {
                        mainActivity.keypadScale = 1.0f;
                        mainActivity.keypadScaled = false;
                        mainActivity.keypadTop = (availableHeight - 960.0f) * 0.5f + offsetTop;
                        mainActivity.keypadLeft = (width - 720.0f) * 0.5f;
                    } else {
                        // Any other width sets the scale alone: the keypad fills the width from x
                        // 0 and the spare height is split evenly above and below. For example,
                        // width 1080, availableHeight 2080 and offsetTop 120 give scale 1.5 and
                        // keypadTop (2080 - 1440) / 2 + 120 = 440.
                        float scale = mainActivity.keypadScale = width / 720.0f;
                        mainActivity.keypadScaled = true;
                        mainActivity.keypadLeft = 0.0f;
                        mainActivity.keypadTop = (availableHeight - scale * 960.0f) * 0.5f + offsetTop;
                    }
                } else {
                    // When the area is no taller than 4:3, its height sets the scale, the keypad
                    // starts right at offsetTop and it is centred horizontally. For example, width
                    // 1920 and availableHeight 960 give scale 1.0 and keypadLeft 600, still
                    // flagged as scaled.
                    float scale = mainActivity.keypadScale = availableHeight / 960.0f;
                    mainActivity.keypadScaled = true;
                    mainActivity.keypadTop = offsetTop;
                    mainActivity.keypadLeft = (width - scale * 720.0f) * 0.5f;
                }
                float top = mainActivity.keypadTop;
                // The display bar sits directly above the keypad, so keypadTop 440 with a 100 px
                // bar puts the bar's top at 340.
                mainActivity.displayBarTop = top - displayBarHeight;
                float scale = mainActivity.keypadScale;
                float left = mainActivity.keypadLeft;
                // LCD and key coordinates are in the 720x960 design space and are mapped to the
                // screen by multiplying by scale and adding the keypad's left or top. For example,
                // lcdX at scale 1.5 with left 0 is 87.
                mainActivity.lcdWidth = 600.0f * scale;
                mainActivity.lcdHeight = 120.0f * scale;
                mainActivity.lcdX = 58.0f * scale + left;
                mainActivity.lcdY = 76.0f * scale + top;

                // Row 1
                mainActivity.keyR1C1X = scale * 42.0f + left;
                // Column starts 42, 170, 297, 424, 552 with widths 128, 127, 127, 128, 126 make
                // each key end where the next begins, covering design x 42 to 678. Each row starts
                // where the previous one ends: 256 + 104 = 360, 360 + 106 = 466, and so on down to
                // 785 + 107 = 892.
                mainActivity.keyR1C1Y = 256.0f * scale + top;
                mainActivity.keyR1C1Width = scale * 128.0f;
                mainActivity.keyR1C1Height = 104.0f * scale;
                mainActivity.keyR1C2X = scale * 170.0f + left;
                mainActivity.keyR1C2Y = 256.0f * scale + top;
                mainActivity.keyR1C2Width = scale * 127.0f;
                mainActivity.keyR1C2Height = 104.0f * scale;
                mainActivity.keyR1C3X = scale * 297.0f + left;
                mainActivity.keyR1C3Y = 256.0f * scale + top;
                mainActivity.keyR1C3Width = scale * 127.0f;
                mainActivity.keyR1C3Height = 104.0f * scale;
                mainActivity.keyR1C4X = scale * 424.0f + left;
                mainActivity.keyR1C4Y = 256.0f * scale + top;
                mainActivity.keyR1C4Width = scale * 128.0f;
                mainActivity.keyR1C4Height = 104.0f * scale;
                mainActivity.keyR1C5X = scale * 552.0f + left;
                mainActivity.keyR1C5Y = 256.0f * scale + top;
                mainActivity.keyR1C5Width = scale * 126.0f;
                mainActivity.keyR1C5Height = 104.0f * scale;

                // Row 2
                mainActivity.keyR2C1X = scale * 42.0f + left;
                mainActivity.keyR2C1Y = scale * 360.0f + top;
                mainActivity.keyR2C1Width = scale * 128.0f;
                mainActivity.keyR2C1Height = scale * 106.0f;
                mainActivity.keyR2C2X = scale * 170.0f + left;
                mainActivity.keyR2C2Y = scale * 360.0f + top;
                mainActivity.keyR2C2Width = scale * 127.0f;
                mainActivity.keyR2C2Height = scale * 106.0f;
                mainActivity.keyR2C3X = scale * 297.0f + left;
                mainActivity.keyR2C3Y = 360.0f * scale + top;
                mainActivity.keyR2C3Width = scale * 127.0f;
                mainActivity.keyR2C3Height = scale * 106.0f;
                mainActivity.keyR2C4X = scale * 424.0f + left;
                mainActivity.keyR2C4Y = 360.0f * scale + top;
                mainActivity.keyR2C4Width = scale * 128.0f;
                mainActivity.keyR2C4Height = scale * 106.0f;
                mainActivity.keyR2C5X = scale * 552.0f + left;
                mainActivity.keyR2C5Y = 360.0f * scale + top;
                mainActivity.keyR2C5Width = scale * 126.0f;
                mainActivity.keyR2C5Height = scale * 106.0f;

                // Row 3
                mainActivity.keyR3C1X = scale * 42.0f + left;
                mainActivity.keyR3C1Y = scale * 466.0f + top;
                mainActivity.keyR3C1Width = scale * 128.0f;
                mainActivity.keyR3C1Height = scale * 106.0f;
                mainActivity.keyR3C2X = scale * 170.0f + left;
                mainActivity.keyR3C2Y = scale * 466.0f + top;
                mainActivity.keyR3C2Width = scale * 127.0f;
                mainActivity.keyR3C2Height = scale * 106.0f;
                mainActivity.keyR3C3X = scale * 297.0f + left;
                mainActivity.keyR3C3Y = scale * 466.0f + top;
                mainActivity.keyR3C3Width = scale * 127.0f;
                mainActivity.keyR3C3Height = scale * 106.0f;
                mainActivity.keyR3C4X = scale * 424.0f + left;
                mainActivity.keyR3C4Y = scale * 466.0f + top;
                mainActivity.keyR3C4Width = scale * 128.0f;
                mainActivity.keyR3C4Height = scale * 106.0f;
                mainActivity.keyR3C5X = scale * 552.0f + left;
                mainActivity.keyR3C5Y = 466.0f * scale + top;
                mainActivity.keyR3C5Width = scale * 126.0f;
                mainActivity.keyR3C5Height = scale * 106.0f;

                // Row 4
                mainActivity.keyR4C1X = scale * 42.0f + left;
                mainActivity.keyR4C1Y = scale * 572.0f + top;
                mainActivity.keyR4C1Width = scale * 128.0f;
                mainActivity.keyR4C1Height = scale * 106.0f;
                mainActivity.keyR4C2X = scale * 170.0f + left;
                mainActivity.keyR4C2Y = scale * 572.0f + top;
                mainActivity.keyR4C2Width = scale * 127.0f;
                mainActivity.keyR4C2Height = scale * 106.0f;
                mainActivity.keyR4C3X = scale * 297.0f + left;
                mainActivity.keyR4C3Y = scale * 572.0f + top;
                mainActivity.keyR4C3Width = scale * 127.0f;
                mainActivity.keyR4C3Height = scale * 106.0f;
                mainActivity.keyR4C4X = scale * 424.0f + left;
                mainActivity.keyR4C4Y = scale * 572.0f + top;
                mainActivity.keyR4C4Width = scale * 128.0f;
                mainActivity.keyR4C4Height = scale * 106.0f;
                mainActivity.keyR4C5X = scale * 552.0f + left;
                mainActivity.keyR4C5Y = scale * 572.0f + top;
                mainActivity.keyR4C5Width = scale * 126.0f;
                mainActivity.keyR4C5Height = scale * 106.0f;

                // Row 5
                mainActivity.keyR5C1X = scale * 42.0f + left;
                mainActivity.keyR5C1Y = scale * 678.0f + top;
                mainActivity.keyR5C1Width = scale * 128.0f;
                mainActivity.keyR5C1Height = scale * 107.0f;
                mainActivity.keyR5C2X = scale * 170.0f + left;
                mainActivity.keyR5C2Y = scale * 678.0f + top;
                mainActivity.keyR5C2Width = scale * 127.0f;
                mainActivity.keyR5C2Height = scale * 107.0f;
                mainActivity.keyR5C3X = scale * 297.0f + left;
                mainActivity.keyR5C3Y = scale * 678.0f + top;
                mainActivity.keyR5C3Width = scale * 127.0f;
                mainActivity.keyR5C3Height = scale * 107.0f;
                mainActivity.keyR5C4X = scale * 424.0f + left;
                mainActivity.keyR5C4Y = scale * 678.0f + top;
                mainActivity.keyR5C4Width = scale * 128.0f;
                mainActivity.keyR5C4Height = scale * 107.0f;
                mainActivity.keyR5C5X = scale * 552.0f + left;
                mainActivity.keyR5C5Y = scale * 678.0f + top;
                mainActivity.keyR5C5Width = scale * 126.0f;
                mainActivity.keyR5C5Height = scale * 107.0f;

                // Row 6
                mainActivity.keyR6C1X = scale * 42.0f + left;
                mainActivity.keyR6C1Y = scale * 785.0f + top;
                mainActivity.keyR6C1Width = scale * 128.0f;
                mainActivity.keyR6C1Height = scale * 107.0f;
                mainActivity.keyR6C2X = scale * 170.0f + left;
                mainActivity.keyR6C2Y = scale * 785.0f + top;
                mainActivity.keyR6C2Width = scale * 127.0f;
                mainActivity.keyR6C2Height = scale * 107.0f;
                mainActivity.keyR6C3X = scale * 297.0f + left;
                mainActivity.keyR6C3Y = scale * 785.0f + top;
                // This key's width is 381 = 678 - 297, so it covers the space of columns 3 to 5
                // and row 6 holds three keys instead of five.
                mainActivity.keyR6C3Width = scale * 381.0f;
                mainActivity.keyR6C3Height = scale * 107.0f;

                // Display bar
                mainActivity.leftButtonY = mainActivity.displayBarTop;
                // Both bar buttons are squares as tall as the display bar and share its top. The
                // right one is pushed against the bar's right end by subtracting its width from
                // displayBarWidth.
                mainActivity.leftButtonWidth = mainActivity.displayBarHeight;
                mainActivity.leftButtonHeight = mainActivity.leftButtonWidth;
                mainActivity.rightButtonY = mainActivity.displayBarTop;
                mainActivity.rightButtonWidth = mainActivity.displayBarHeight;
                mainActivity.rightButtonX = mainActivity.displayBarWidth - mainActivity.rightButtonWidth;
                mainActivity.rightButtonHeight = mainActivity.rightButtonWidth;
                // Title and brand text share the horizontal centre. Their baselines are at 0.87
                // and 0.33 of the bar height and their sizes are 0.6 and 0.3 of it, so a 100 px
                // bar at top 340 puts the title baseline at 427.
                mainActivity.titleTextX = mainActivity.layoutWidth * 0.5f;
                mainActivity.titleTextY = mainActivity.displayBarHeight * 0.87f + mainActivity.displayBarTop;
                mainActivity.titleTextSize = mainActivity.displayBarHeight * 0.6f;
                mainActivity.brandTextX = mainActivity.layoutWidth * 0.5f;
                mainActivity.brandTextY = mainActivity.displayBarHeight * 0.33f + mainActivity.displayBarTop;
                mainActivity.brandTextSize = mainActivity.displayBarHeight * 0.3f;
                // These are fractions of the full layout width, so unlike the keypad values they
                // do not include keypadLeft.
                mainActivity.quarterWidth = mainActivity.layoutWidth * 0.25f;
                mainActivity.halfWidth = mainActivity.layoutWidth * 0.5f;
                mainActivity.twoFifthsWidth = mainActivity.layoutWidth * 0.4f;
                mainActivity.midX = mainActivity.layoutWidth * 0.5f;

                // Key matrices
                Matrix matrix = mainActivity.keyPos1;
                // Each matrix is a reused field, so it is reset before use; otherwise repeated
                // passes would compound earlier transforms. postScale comes before postTranslate
                // so the offset stays in screen pixels, whereas the other order would multiply the
                // key's position by scale again. keyPos1 to keyPos28 follow the grid left to
                // right, top to bottom.
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR1C1X, mainActivity.keyR1C1Y);
                matrix = mainActivity.keyPos2;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR1C2X, mainActivity.keyR1C2Y);
                matrix = mainActivity.keyPos3;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR1C3X, mainActivity.keyR1C3Y);
                matrix = mainActivity.keyPos4;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR1C4X, mainActivity.keyR1C4Y);
                matrix = mainActivity.keyPos5;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR1C5X, mainActivity.keyR1C5Y);
                matrix = mainActivity.keyPos6;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR2C1X, mainActivity.keyR2C1Y);
                matrix = mainActivity.keyPos7;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR2C2X, mainActivity.keyR2C2Y);
                matrix = mainActivity.keyPos8;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR2C3X, mainActivity.keyR2C3Y);
                matrix = mainActivity.keyPos9;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR2C4X, mainActivity.keyR2C4Y);
                matrix = mainActivity.keyPos10;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR2C5X, mainActivity.keyR2C5Y);
                matrix = mainActivity.keyPos11;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR3C1X, mainActivity.keyR3C1Y);
                matrix = mainActivity.keyPos12;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR3C2X, mainActivity.keyR3C2Y);
                matrix = mainActivity.keyPos13;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR3C3X, mainActivity.keyR3C3Y);
                matrix = mainActivity.keyPos14;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR3C4X, mainActivity.keyR3C4Y);
                matrix = mainActivity.keyPos15;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR3C5X, mainActivity.keyR3C5Y);
                matrix = mainActivity.keyPos16;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR4C1X, mainActivity.keyR4C1Y);
                matrix = mainActivity.keyPos17;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR4C2X, mainActivity.keyR4C2Y);
                matrix = mainActivity.keyPos18;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR4C3X, mainActivity.keyR4C3Y);
                matrix = mainActivity.keyPos19;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR4C4X, mainActivity.keyR4C4Y);
                matrix = mainActivity.keyPos20;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR4C5X, mainActivity.keyR4C5Y);
                matrix = mainActivity.keyPos21;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR5C1X, mainActivity.keyR5C1Y);
                matrix = mainActivity.keyPos22;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR5C2X, mainActivity.keyR5C2Y);
                matrix = mainActivity.keyPos23;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR5C3X, mainActivity.keyR5C3Y);
                matrix = mainActivity.keyPos24;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR5C4X, mainActivity.keyR5C4Y);
                matrix = mainActivity.keyPos25;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR5C5X, mainActivity.keyR5C5Y);
                matrix = mainActivity.keyPos26;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR6C1X, mainActivity.keyR6C1Y);
                matrix = mainActivity.keyPos27;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR6C2X, mainActivity.keyR6C2Y);
                matrix = mainActivity.keyPos28;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keyR6C3X, mainActivity.keyR6C3Y);
                // The background uses the same scale but is anchored at the keypad's corner, so
                // the 720x960 artwork lines up with every key rectangle computed above.
                matrix = mainActivity.backgroundPos;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(mainActivity.keypadLeft, mainActivity.keypadTop);

                // LCD digits and symbols
                float digitsRight = 568.0f * scale + left;
                mainActivity.lcdDigitY = 100.0f * scale + top;
                mainActivity.lcdRightMarkX = 571.0f * scale + left;
                mainActivity.lcdRightMarkY = 125.0f * scale + top;
                mainActivity.lcdLeftMarkX = 68.0f * scale + left;
                mainActivity.lcdLeftMarkY = 82.0f * scale + top;
                float symbolY = 88.0f * scale + top;
                mainActivity.lcdSymbolMiddleY = symbolY;
                mainActivity.lcdSymbolMiddleX = 606.0f * scale + left;
                mainActivity.lcdSymbolRightY = symbolY;
                mainActivity.lcdSymbolRightX = 628.0f * scale + left;
                mainActivity.lcdSymbolLeftY = symbolY;
                mainActivity.lcdSymbolLeftX = 584.0f * scale + left;
                // The spacing is kept in design units and multiplied by scale at each step below.
                mainActivity.lcdDigitSpacing = 51.0f;
                // Digits are laid out from right to left
                float digitX = digitsRight - 51.0f * scale;
                matrix = mainActivity.digitPos1;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos2;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos3;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos4;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos5;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos6;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos7;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos8;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.digitPos9;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                digitX = digitX - mainActivity.lcdDigitSpacing * scale;
                matrix = mainActivity.signPos;
                matrix.reset();
                if (mainActivity.keypadScaled) {
                    matrix.postScale(scale, scale);
                }
                matrix.postTranslate(digitX, mainActivity.lcdDigitY);
                // The exponent matrices always get a scale step of 36/80 of the keypad scale, even
                // when keypadScaled is false. For example, that is 0.45 at scale 1.0 and 0.675 at
                // scale 1.5.
                float symbolScale = scale / 80.0f * 36.0f;
                matrix = mainActivity.exponentTensPos;
                matrix.reset();
                matrix.postScale(symbolScale, symbolScale);
                matrix.postTranslate(mainActivity.lcdSymbolMiddleX, mainActivity.lcdSymbolMiddleY);
                matrix = mainActivity.exponentUnitsPos;
                matrix.reset();
                matrix.postScale(symbolScale, symbolScale);
                matrix.postTranslate(mainActivity.lcdSymbolRightX, mainActivity.lcdSymbolRightY);
                // exponentLetterPos is reset here, but its transform is added after
                // exponentSignPos is set up. It uses the keypad scale rather than symbolScale and
                // ends at lcdRightMarkX/Y.
                Matrix rightMarkMatrix = mainActivity.exponentLetterPos;
                rightMarkMatrix.reset();
                matrix = mainActivity.exponentSignPos;
                matrix.reset();
                matrix.postScale(symbolScale, symbolScale);
                matrix.postTranslate(mainActivity.lcdSymbolLeftX, mainActivity.lcdSymbolLeftY);
                if (mainActivity.keypadScaled) {
                    rightMarkMatrix.postScale(scale, scale);
                }
                rightMarkMatrix.postTranslate(mainActivity.lcdRightMarkX, mainActivity.lcdRightMarkY);
                // The left LCD mark gets the same conditional keypad scale and sits at design
                // point (68, 82).
                mainActivity.lcdLeftMarkMatrix.reset();
                if (mainActivity.keypadScaled) {
                    mainActivity.lcdLeftMarkMatrix.postScale(scale, scale);
                }
                mainActivity.lcdLeftMarkMatrix.postTranslate(mainActivity.lcdLeftMarkX, mainActivity.lcdLeftMarkY);
                // All geometry and matrices are complete before any Paint is created.
                mainActivity.initStep++;

                // Paints
                mainActivity.titleTextPaint = new Paint();
                // The text sizes come from the bar measurements computed above, which is why the
                // paints are built after the layout.
                mainActivity.titleTextPaint.setColor(Color.argb(255, 200, 220, 220));
                mainActivity.titleTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mainActivity.titleTextPaint.setTextSize(mainActivity.titleTextSize);
                mainActivity.brandTextPaint = new Paint();
                mainActivity.brandTextPaint.setColor(Color.argb(255, 71, 164, 236));
                mainActivity.brandTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mainActivity.brandTextPaint.setTextSize(mainActivity.brandTextSize);
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.reset();
                // This scales red by 0.8, green by 1.3 and blue by 1.8, keeps alpha, and clamps
                // results to 255. A grey of 100 therefore becomes 80, 130, 180. flashPaint draws
                // with this filter.
                colorMatrix.setScale(0.8f, 1.3f, 1.8f, 1.0f);
                mainActivity.tintFilter = new ColorMatrixColorFilter(colorMatrix);
                mainActivity.flashPaint = new Paint();
                mainActivity.flashPaint.setColorFilter(mainActivity.tintFilter);
                mainActivity.initStep++;
                // applyLayout runs only once every field above is set, and layoutDone is set after
                // it returns, so code that checks layoutDone sees a finished layout.
                MainActivity.applyLayout(mainActivity);
                mainActivity.layoutDone = true;
                return;
            }
            case 1:
                // A pending retry wins over the other checks. The flag is cleared first so the
                // retry happens once, consent is requested again, and the check is re-posted after
                // 2.5 s instead of 250 ms.
                if (MainActivity.consentRetryPending) {
                    MainActivity.consentRetryPending = false;
                    this.activity.requestConsent();
                    MainActivity mainActivity = this.activity;
                    mainActivity.handler.postDelayed(mainActivity.consentCheckRunnable, 2500L);
                    return;
                } else if (this.activity.consentInformation.a()) {
                    MainActivity.canRequestAds = true;
                    O_2 consentInformation = this.activity.consentInformation;
                    boolean ready;
                    // The flag d is copied out while holding the lock on c, and the lock is
                    // released before the stored value is looked up.
                    synchronized (consentInformation.c) {
                        ready = consentInformation.d;
                    }
                    if (ready) {
                        consentInformation.a.b.getInt("consent_status", 0);
                    }
                    // The global configuration from z0_2.a() is not edited in place. Its current
                    // values are copied into a fresh builder whose list is cleared first, so it
                    // holds only current.c's entries, or none when current.c is null.
                    o_2 current = z0_2.a().b;
                    n_2 builder = new n_2(0, false);
                    builder.b(current.a);
                    builder.a(current.b);
                    ((ArrayList) builder.d).clear();
                    ArrayList arrayList = current.c;
                    if (arrayList != null) {
                        ((ArrayList) builder.d).addAll(arrayList);
                    }
                    builder.a("G");
                    builder.b(1);
                    o_2 updated = new o_2(builder.a, (String) builder.c, (ArrayList) builder.d, builder.b);
                    z0_2 adsSettings = z0_2.a();
                    // The new object replaces b under the lock on adsSettings.a, so code that
                    // reads b under the same lock sees either the whole old or the whole new
                    // configuration.
                    synchronized (adsSettings.a) {
                        adsSettings.b = updated;
                    }
                    // The flag is set before adLoadRunnable is posted 20 ms later, so that
                    // runnable already sees the configuration marked as applied.
                    MainActivity.adConfigApplied = true;
                    this.activity.handler.postDelayed(this.activity.adLoadRunnable, 20L);
                    return;
                } else {
                    // Consent is not ready and no retry is pending, so this branch re-reads the
                    // ready flag and re-posts the check after a short 250 ms.
                    O_2 consentInformation = this.activity.consentInformation;
                    boolean ready;
                    synchronized (consentInformation.c) {
                        ready = consentInformation.d;
                    }
                    if (ready) {
                        consentInformation.a.b.getInt("consent_status", 0);
                    }
                    MainActivity mainActivity = this.activity;
                    mainActivity.handler.postDelayed(mainActivity.consentCheckRunnable, 250L);
                    return;
                }
            case 2:
                // Nothing happens unless both paused and stopped are false.
                if (!this.activity.paused && !this.activity.stopped) {
                    if (!MainActivity.adViewCreated) {
                        this.activity.createAdView();
                    }
                    // adViewCreated is read again after createAdView, so the view is attached in
                    // this run only if that call set the flag. adViewAdded stops addView from
                    // running a second time, which for a view that already has a parent would
                    // throw.
                    if (MainActivity.adViewCreated && !MainActivity.adViewAdded) {
                        MainActivity.adContainer.addView(this.activity.adView);
                        MainActivity.adViewAdded = true;
                        return;
                    }
                    return;
                }
                return;
            default: {
                MainActivity mainActivity = this.activity;
                // The display text is captured before the feedback, and this is the value copied
                // below.
                String value = mainActivity.displayText;
                // A clickSoundId of 0 skips the sound. Otherwise the click plays at a quarter of
                // soundVolume on both channels, with priority 0, no loop and 1.5 times the normal
                // rate; a soundVolume of 1.0 gives 0.25.
                if (mainActivity.clickSoundId != 0 && mainActivity.soundEnabled) {
                    SoundPool soundPool = mainActivity.soundPool;
                    int soundId = mainActivity.clickSoundId;
                    float volume = mainActivity.soundVolume * 0.25f;
                    soundPool.play(soundId, volume, volume, 0, 0, 1.5f);
                }
                // Vibration needs both the user setting and hasVibrator, and lasts
                // vibrationDuration milliseconds.
                if (this.activity.vibrationEnabled) {
                    if (mainActivity.hasVibrator) {
                        mainActivity.vibrator.vibrate(this.activity.vibrationDuration);
                    }
                }
                // An empty string becomes a single space, so neither the clip nor the toast ever
                // carries an empty value. Non-empty strings are copied unchanged.
                if (value.length() < 1) {
                    value = " ";
                }
                ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Calculator Value", value));
                // The toast repeats the copied text in quotes, so copying 12.5 shows "12.5" copied
                // to clipboard.
                Toast.makeText(this.activity, "\"" + value + "\" copied to clipboard", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
