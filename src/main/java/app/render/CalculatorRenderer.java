/*
 * Draws a calculator on a SurfaceView from a loop that run() repeats while running is true. It
 * first shows a progress ring with a loading caption, then, once isLoading is cleared, the full
 * keypad and a nine-column digit display. Each pass locks the holder's canvas, stores it in the
 * activity's canvas field, draws and posts it. drawDisplay, drawDigitPair and drawDigit draw
 * through that stored canvas, so they may only run between lockCanvas and unlockCanvasAndPost.
 * drawDisplay chooses what to show from the activity's error flag and state string and turns each
 * number into digit codes that drawDigit and drawDigitPair place column by column.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.keuwl.calculator.MainActivity;

import java.util.Locale;

/**
 * A SurfaceView drawn by run() on its own thread. All state lives in public fields of the
 * activity. The render thread reads them every frame and writes back frameTime, lastFrameTime,
 * canvas, displayText, isLoading and the timed flags keyHeldN, leftButtonFlash and
 * rightButtonFlash.
 */
public final class CalculatorRenderer extends SurfaceView implements Runnable {

    /**
     * The activity whose public fields hold every piece of display state; each method copies it
     * into a local named main and reads and writes through that.
     */
    public final MainActivity activity;

    /**
     * Thread reference kept for whoever owns this view; nothing in this class reads or starts it.
     */
    public Thread renderThread = null;

    /**
     * Fetched once in the constructor; run() checks its surface for validity and locks and posts
     * each frame's canvas through it.
     */
    public final SurfaceHolder holder;
    /**
     * Loop condition for run(): while it is true frames keep coming, and once it turns false the
     * loop ends at the next check, after the pass in progress finishes.
     */
    public boolean running = false;

    /**
     * Takes the activity twice: context goes to the SurfaceView constructor, while activity is
     * kept for reading and writing state. The holder is fetched right after super so run() has it
     * from its first pass.
     */
    public CalculatorRenderer(MainActivity activity, MainActivity context) {
        super(context);
        this.activity = activity;
        holder = getHolder();
    }

    @Override
    public final void run() {
        MainActivity main = activity;
        // Each pass is one frame. When the surface isn't valid the pass is skipped and the loop
        // checks again straight away, until the surface becomes usable or running is cleared.
        while (running) {
            if (!holder.getSurface().isValid()) {
                continue;
            }

            // frameTime is stamped before drawing; the loading branch compares it with loadStart
            // and the main branch copies it into lastFrameTime.
            main.frameTime = System.currentTimeMillis();
            // Pauses 10 ms when lastFrameTime is less than 10 ms ahead of frameTime. The
            // InterruptedException is swallowed, so an interrupt only cuts the pause short and
            // never ends the loop.
            if (main.lastFrameTime - main.frameTime < 10) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                // Re-read after the pause so the frame's time is the moment drawing starts, not
                // the moment before the sleep.
                main.frameTime = System.currentTimeMillis();
            }

            // Loading mode lasts until isLoading is cleared at the end of this branch; no keys,
            // labels or display digits are drawn while it holds.
            if (main.isLoading) {
                // Loading screen with a progress ring
                Paint foreground = new Paint();
                foreground.setColor(Color.argb(255, 250, 250, 250));
                // unit is the shorter screen side, so ring and caption scale with the narrower
                // dimension: on 1080 x 1920 unit is 1080, the text size 81 and the ring radius
                // 237.6.
                float unit = main.screenWidth;
                if (main.screenHeight < unit) unit = main.screenHeight;
                foreground.setTextSize(unit * 0.075f);
                foreground.setStrokeWidth(2.0f);

                // Paints the ring's spokes; its colour and 5 px stroke stay fixed while its alpha
                // is set again for every spoke below.
                Paint background = new Paint();
                background.setColor(Color.argb(255, 83, 126, 207));
                background.setStrokeWidth(5.0f);

                // lockCanvas can return null; the whole frame is then skipped, including the check
                // that ends loading, and the next pass tries again.
                main.canvas = holder.lockCanvas();
                if (main.canvas != null) {
                    // Black fill first so nothing from the previous frame shows through; the
                    // splash bitmap, when showSplash is set, goes on top of it at splashX,
                    // splashY.
                    main.canvas.drawRGB(0, 0, 0);

                    if (main.showSplash) {
                        main.canvas.drawBitmap(main.splashBitmap, main.splashX, main.splashY, null);
                    }

                    // The ring covers the progress fraction of a full turn: 30 of 120 gives 90
                    // degrees. The smaller of that and timeAngle is drawn, never more than 360.
                    float angle = main.progressValue * 360.0f / main.progressMax;
                    float timeAngle = (main.frameTime - main.loadStart) * 360.0f / (long) (0);
                    if (timeAngle < angle) angle = timeAngle;
                    if (angle > 360.0f) angle = 360.0f;

                    // One radial line per whole degree from 0 up to, but not including, angle: 90
                    // degrees draws 90 spokes. Degree 0 points right of centre, and because canvas
                    // y grows downward the sweep runs clockwise on screen.
                    for (float i = 0.0f; i < angle; i += 1.0f) {
                        float radius = 0.22f * unit;
                        // Outer end of the spoke relative to the ring centre at half the width and
                        // 70 % of the height; the inner end is the same vector scaled by 0.7, so
                        // each spoke runs from 0.22 down to 0.154 of unit.
                        float x1 = (float) (radius * Math.cos((float) (i / 180.0f * Math.PI)));
                        float y1 = (float) (radius * Math.sin((float) (i / 180.0f * Math.PI)));
                        // Alpha rises with the degree, from 50 at degree 0 to 199 at degree 359,
                        // so the ring grows brighter along its sweep.
                        int alpha = (int) ((i * 150.0f) / 360.0f + 50.0f);
                        // Past 120 degrees a leading stretch of (angle - 120) x 1.5 degrees gets
                        // 54 more alpha: at angle 200, degrees 0 to 119 run from 104 to 153, and
                        // at 360 every spoke is lifted, the last reaching 253, still within 255.
                        if (angle > 120.0f && i < (angle - 120.0f) * 1.5f) {
                            alpha = (int) ((i * 150.0f) / 360.0f + 104.0f);
                        }
                        background.setAlpha(alpha);
                        float innerRatio = 0.7f;
                        main.canvas.drawLine(0.5f * main.screenWidth + x1,
                                0.7f * main.screenHeight + y1, 0.5f * main.screenWidth + x1 * innerRatio,
                                0.7f * main.screenHeight + y1 * innerRatio, background);
                    }

                    // The caption is centred by moving left half its measured width; its baseline
                    // sits at 68.5 % of the height plus 4 % of unit, which on 1080 x 1920 is
                    // 1358.4, just below the ring centre at 1344.
                    float loadingWidth = foreground.measureText("Loading");
                    main.canvas.drawText("Loading", 0.5f * main.screenWidth - 0.5f * loadingWidth,
                            0.685f * main.screenHeight + unit * 0.04f, foreground);

                    // Loading ends only when the frame comes after loadStart and loaded is true;
                    // the next pass then takes the main branch.
                    if (main.frameTime - main.loadStart > 0)
                        if (main.loaded)
                            main.isLoading = false;

                    // Posting stays inside the null check because unlockCanvasAndPost needs the
                    // canvas that lockCanvas handed out.
                    holder.unlockCanvasAndPost(main.canvas);
                }
            } else {
                main.canvas = holder.lockCanvas();
                if (main.canvas != null) {
                    main.canvas.drawRGB(0, 0, 0);

                    // lastFrameTime is updated only in this branch, never while loading.
                    main.lastFrameTime = main.frameTime;

                    // Draw order sets the layering: background, display, keys, labels, then the
                    // two buttons on top. drawDisplay draws onto main.canvas, so it must
                    // follow lockCanvas.
                    main.canvas.drawBitmap(main.background, main.backgroundPos, null);

                    // Besides drawing the digits, drawDisplay rewrites displayText on each frame
                    // for the states it handles.
                    drawDisplay();

                    // A tapped key stays drawn pressed for 250 ms
                    if (main.keyHeld1) {
                        main.canvas.drawBitmap(main.keyDownImg1, main.keyPos1, null);
                        // The flag is cleared only after the pressed image is drawn, so the frame
                        // on which 250 ms has passed still shows the key down and the next frame
                        // draws it up. Keys 2 to 28 repeat this pattern with their own flag, time
                        // and images.
                        if (System.currentTimeMillis() - main.keyTime1 > 250)
                            main.keyHeld1 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg1, main.keyPos1, null);
                    }

                    if (main.keyHeld2) {
                        main.canvas.drawBitmap(main.keyDownImg2, main.keyPos2, null);
                        if (System.currentTimeMillis() - main.keyTime2 > 250)
                            main.keyHeld2 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg2, main.keyPos2, null);
                    }

                    if (main.keyHeld3) {
                        main.canvas.drawBitmap(main.keyDownImg3, main.keyPos3, null);
                        if (System.currentTimeMillis() - main.keyTime3 > 250)
                            main.keyHeld3 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg3, main.keyPos3, null);
                    }

                    if (main.keyHeld4) {
                        main.canvas.drawBitmap(main.keyDownImg4, main.keyPos4, null);
                        if (System.currentTimeMillis() - main.keyTime4 > 250)
                            main.keyHeld4 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg4, main.keyPos4, null);
                    }

                    if (main.keyHeld5) {
                        main.canvas.drawBitmap(main.keyDownImg5, main.keyPos5, null);
                        if (System.currentTimeMillis() - main.keyTime5 > 250)
                            main.keyHeld5 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg5, main.keyPos5, null);
                    }

                    if (main.keyHeld6) {
                        main.canvas.drawBitmap(main.keyDownImg6, main.keyPos6, null);
                        if (System.currentTimeMillis() - main.keyTime6 > 250)
                            main.keyHeld6 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg6, main.keyPos6, null);
                    }

                    if (main.keyHeld7) {
                        main.canvas.drawBitmap(main.keyDownImg7, main.keyPos7, null);
                        if (System.currentTimeMillis() - main.keyTime7 > 250)
                            main.keyHeld7 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg7, main.keyPos7, null);
                    }

                    if (main.keyHeld8) {
                        main.canvas.drawBitmap(main.keyDownImg8, main.keyPos8, null);
                        if (System.currentTimeMillis() - main.keyTime8 > 250)
                            main.keyHeld8 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg8, main.keyPos8, null);
                    }

                    if (main.keyHeld9) {
                        main.canvas.drawBitmap(main.keyDownImg9, main.keyPos9, null);
                        if (System.currentTimeMillis() - main.keyTime9 > 250)
                            main.keyHeld9 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg9, main.keyPos9, null);
                    }

                    if (main.keyHeld10) {
                        main.canvas.drawBitmap(main.keyDownImg10, main.keyPos10, null);
                        if (System.currentTimeMillis() - main.keyTime10 > 250)
                            main.keyHeld10 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg10, main.keyPos10, null);
                    }

                    if (main.keyHeld11) {
                        main.canvas.drawBitmap(main.keyDownImg11, main.keyPos11, null);
                        if (System.currentTimeMillis() - main.keyTime11 > 250)
                            main.keyHeld11 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg11, main.keyPos11, null);
                    }

                    if (main.keyHeld12) {
                        main.canvas.drawBitmap(main.keyDownImg12, main.keyPos12, null);
                        if (System.currentTimeMillis() - main.keyTime12 > 250)
                            main.keyHeld12 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg12, main.keyPos12, null);
                    }

                    if (main.keyHeld13) {
                        main.canvas.drawBitmap(main.keyDownImg13, main.keyPos13, null);
                        if (System.currentTimeMillis() - main.keyTime13 > 250)
                            main.keyHeld13 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg13, main.keyPos13, null);
                    }

                    if (main.keyHeld14) {
                        main.canvas.drawBitmap(main.keyDownImg14, main.keyPos14, null);
                        if (System.currentTimeMillis() - main.keyTime14 > 250)
                            main.keyHeld14 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg14, main.keyPos14, null);
                    }

                    if (main.keyHeld15) {
                        main.canvas.drawBitmap(main.keyDownImg15, main.keyPos15, null);
                        if (System.currentTimeMillis() - main.keyTime15 > 250)
                            main.keyHeld15 = false;
                    } else if (main.hasExponent) {
                        main.canvas.drawBitmap(main.keyUpAltImg15, main.keyPos15, null);
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg15, main.keyPos15, null);
                    }

                    if (main.keyHeld16) {
                        main.canvas.drawBitmap(main.keyDownImg16, main.keyPos16, null);
                        if (System.currentTimeMillis() - main.keyTime16 > 250)
                            main.keyHeld16 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg16, main.keyPos16, null);
                    }

                    if (main.keyHeld17) {
                        main.canvas.drawBitmap(main.keyDownImg17, main.keyPos17, null);
                        if (System.currentTimeMillis() - main.keyTime17 > 250)
                            main.keyHeld17 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg17, main.keyPos17, null);
                    }

                    if (main.keyHeld18) {
                        main.canvas.drawBitmap(main.keyDownImg18, main.keyPos18, null);
                        if (System.currentTimeMillis() - main.keyTime18 > 250)
                            main.keyHeld18 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg18, main.keyPos18, null);
                    }

                    // Key 19 is also drawn down for as long as activeOp equals 1, whatever its
                    // timer says; keys 20, 24 and 25 do the same for activeOp 2, 3 and 4. The
                    // timer still clears keyHeld19, but the image stays down until activeOp
                    // changes.
                    if ((main.keyHeld19) || (main.activeOp == 1)) {
                        main.canvas.drawBitmap(main.keyDownImg19, main.keyPos19, null);
                        if (System.currentTimeMillis() - main.keyTime19 > 250)
                            main.keyHeld19 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg19, main.keyPos19, null);
                    }

                    if ((main.keyHeld20) || (main.activeOp == 2)) {
                        main.canvas.drawBitmap(main.keyDownImg20, main.keyPos20, null);
                        if (System.currentTimeMillis() - main.keyTime20 > 250)
                            main.keyHeld20 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg20, main.keyPos20, null);
                    }

                    if (main.keyHeld21) {
                        main.canvas.drawBitmap(main.keyDownImg21, main.keyPos21, null);
                        if (System.currentTimeMillis() - main.keyTime21 > 250)
                            main.keyHeld21 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg21, main.keyPos21, null);
                    }

                    if (main.keyHeld22) {
                        main.canvas.drawBitmap(main.keyDownImg22, main.keyPos22, null);
                        if (System.currentTimeMillis() - main.keyTime22 > 250)
                            main.keyHeld22 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg22, main.keyPos22, null);
                    }

                    if (main.keyHeld23) {
                        main.canvas.drawBitmap(main.keyDownImg23, main.keyPos23, null);
                        if (System.currentTimeMillis() - main.keyTime23 > 250)
                            main.keyHeld23 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg23, main.keyPos23, null);
                    }

                    if ((main.keyHeld24) || (main.activeOp == 3)) {
                        main.canvas.drawBitmap(main.keyDownImg24, main.keyPos24, null);
                        if (System.currentTimeMillis() - main.keyTime24 > 250)
                            main.keyHeld24 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg24, main.keyPos24, null);
                    }

                    if ((main.keyHeld25) || (main.activeOp == 4)) {
                        main.canvas.drawBitmap(main.keyDownImg25, main.keyPos25, null);
                        if (System.currentTimeMillis() - main.keyTime25 > 250)
                            main.keyHeld25 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg25, main.keyPos25, null);
                    }

                    if (main.keyHeld26) {
                        main.canvas.drawBitmap(main.keyDownImg26, main.keyPos26, null);
                        if (System.currentTimeMillis() - main.keyTime26 > 250)
                            main.keyHeld26 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg26, main.keyPos26, null);
                    }

                    if (main.keyHeld27) {
                        main.canvas.drawBitmap(main.keyDownImg27, main.keyPos27, null);
                        if (System.currentTimeMillis() - main.keyTime27 > 250)
                            main.keyHeld27 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg27, main.keyPos27, null);
                    }

                    if (main.keyHeld28) {
                        main.canvas.drawBitmap(main.keyDownImg28, main.keyPos28, null);
                        if (System.currentTimeMillis() - main.keyTime28 > 250)
                            main.keyHeld28 = false;
                    } else {
                        main.canvas.drawBitmap(main.keyUpImg28, main.keyPos28, null);
                    }

                    // Both labels are centred on their anchor x by shifting left half their
                    // measured width: a 200 px wide label anchored at 540 starts at 440.
                    float labelWidth = main.brandTextPaint.measureText("Acme Labs");
                    main.canvas.drawText("Acme Labs", main.brandTextX - 0.5f * labelWidth, main.brandTextY, main.brandTextPaint);

                    labelWidth = main.titleTextPaint.measureText("Calculator");
                    main.canvas.drawText("Calculator", main.titleTextX - 0.5f * labelWidth, main.titleTextY, main.titleTextPaint);

                    // The display-bar buttons are drawn every frame: with flashPaint for 400 ms
                    // after leftButtonFlashTime or rightButtonFlashTime, then with the default
                    // paint.
                    if (main.leftButtonFlash) {
                        // The left button is pinned to x 0 and takes only its y from the activity;
                        // the right one uses both rightButtonX and rightButtonY.
                        main.canvas.drawBitmap(main.leftButtonBitmap, 0, main.leftButtonY, main.flashPaint);
                        // As with the keys, the flag is cleared after drawing, so the frame that
                        // crosses 400 ms is still drawn with flashPaint.
                        if (System.currentTimeMillis() - main.leftButtonFlashTime > 400)
                            main.leftButtonFlash = false;
                    } else {
                        main.canvas.drawBitmap(main.leftButtonBitmap, 0, main.leftButtonY, null);
                    }
                    if (main.rightButtonFlash) {
                        main.canvas.drawBitmap(main.rightButtonBitmap, main.rightButtonX, main.rightButtonY, main.flashPaint);
                        if (System.currentTimeMillis() - main.rightButtonFlashTime > 400)
                            main.rightButtonFlash = false;
                    } else {
                        main.canvas.drawBitmap(main.rightButtonBitmap, main.rightButtonX, main.rightButtonY, null);
                    }

                    // Posting last puts the whole frame on screen at once; everything above,
                    // drawDisplay included, lands on this one locked canvas.
                    holder.unlockCanvasAndPost(main.canvas);
                }
            }
        }
    }

    /**
     * Draws the nine display columns plus the sign, decimal point, exponent and shift marks onto
     * main.canvas, and refreshes displayText. The error flag is checked first; otherwise the state
     * string picks among "Zero", "Editing", "Current" and "Last" in separate if blocks, and a
     * state matching none of them draws no digits. main.canvas must be locked while it runs.
     */
    public final void drawDisplay() {
        MainActivity main = activity;
        // Error shows dash, E, dash centred across the nine columns, in columns 3, 5 and 7 with
        // column 1 rightmost, then returns early, so neither a number nor the shift indicator is
        // drawn.
        if (main.isError) {
            main.displayText = "- E -";
            main.canvas.drawBitmap(main.blankDigit, main.digitPos1, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos2, null);
            main.canvas.drawBitmap(main.dashDigit, main.digitPos3, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos4, null);
            main.canvas.drawBitmap(main.letterE, main.digitPos5, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos6, null);
            main.canvas.drawBitmap(main.dashDigit, main.digitPos7, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos8, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos9, null);
            return;
        }
        String state = main.state;
        // "Zero" puts a single 0 in the rightmost column and blanks the rest; displayText becomes
        // the %.8e form of 0.0, 0.00000000e+00.
        if (state.equals("Zero")) {
            main.canvas.drawBitmap(main.digit0, main.digitPos1, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos2, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos3, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos4, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos5, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos6, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos7, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos8, null);
            main.canvas.drawBitmap(main.blankDigit, main.digitPos9, null);
            main.displayText = String.format(Locale.US, "%.8e", 0.0);
        }
        // "Editing" draws editText as typed. editText must hold only digits and '.': each
        // remaining character goes through Integer.parseInt, which throws NumberFormatException
        // for anything else.
        if (state.equals("Editing")) {
            String currentNumber = main.editText;
            // distanceFromEnd counts from the point to the end of the text, the point included:
            // "12.5" has the point at index 2 and length 4, giving 2; text without a point leaves
            // 0, which draws no point later.
            int decimalPointPosition = currentNumber.indexOf('.');
            int distanceFromEnd = 0;
            if (decimalPointPosition >= 0) {
                distanceFromEnd = currentNumber.length() - decimalPointPosition;
            }
            String numberWithoutDecimal = currentNumber.replace(".", "");
            int position = numberWithoutDecimal.length();
            int column = 1;
            int digitValue;
            // Empty text shows a single 0 in column 1, and the digit loop below then starts from
            // column 2 with nothing left to draw.
            if (position == 0) {
                digitValue = 0;
                column = 1;
                drawDigit(digitValue, column);
                column++;
            }
            position--;
            boolean dontDrawMinus = false;
            // Digits are drawn right to left, column 1 being the rightmost
            while (position >= 0 && column <= 9) {
                // Only the rightmost nine digits fit: for "1234567890" the loop stops after column
                // 9 and the leading 1 is not drawn.
                digitValue = Integer.parseInt(numberWithoutDecimal.substring(position, position + 1));
                drawDigit(digitValue, column);
                column++;
                position--;
            }
            // Leftover columns are blanked, the first of them holding a dash when isNegative is
            // set, so the minus sits just left of the leading digit; for "125" that is column 4.
            while (column <= 9) {
                if (main.isNegative && !dontDrawMinus) {
                    drawDigit(-2, column);
                    dontDrawMinus = true;
                } else {
                    drawDigit(-1, column);
                }
                column++;
            }
            // With all nine columns full there is no room for the dash, so the separate minusSign
            // bitmap is drawn at signPos instead.
            if (main.isNegative && !dontDrawMinus) {
                main.canvas.drawBitmap(main.minusSign, main.signPos, null);
            }
            // The point is drawn over the column of the digit just before it: "12.5" has
            // distanceFromEnd 2 and so column 2, which holds the 2; "12." gives 1 and column 1.
            if (distanceFromEnd >= 0) {
                if (distanceFromEnd == 1) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos1, null);
                }
                if (distanceFromEnd == 2) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos2, null);
                }
                if (distanceFromEnd == 3) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos3, null);
                }
                if (distanceFromEnd == 4) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos4, null);
                }
                if (distanceFromEnd == 5) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos5, null);
                }
                if (distanceFromEnd == 6) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos6, null);
                }
                if (distanceFromEnd == 7) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos7, null);
                }
                if (distanceFromEnd == 8) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos8, null);
                }
                if (distanceFromEnd == 9) {
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos9, null);
                }
            }
            // The exponent letter shows as soon as hasExponent is set, before any exponent digit
            // is typed.
            if ((main.hasExponent) || (main.exponentLength > 0)) {
                main.canvas.drawBitmap(main.exponentLetter, main.exponentLetterPos, null);
                if (main.exponentLength > 0) {
                    // exponentValue is split into tens and units: -15 draws a minus at
                    // exponentSignPos, then units 5 and tens (15 - 5) / 10 = 1.
                    int exponentMagnitude = main.exponentValue;
                    if (exponentMagnitude < 0) {
                        exponentMagnitude = -exponentMagnitude;
                        main.canvas.drawBitmap(main.minusSign, main.exponentSignPos, null);
                    }
                    digitValue = exponentMagnitude % 10;
                    int tens = exponentMagnitude - digitValue;
                    if (tens != 0)
                        tens /= 10;
                    // A zero tens digit is drawn as 0 only when exponentLength is 2, so a typed 05
                    // keeps its leading zero; with length 1, as for 7, the tens slot gets -1 and
                    // is blank. position is reused here only to carry that 0 or -1.
                    if (main.exponentLength == 2)
                        position = 0;
                    else
                        position = -1;
                    if (tens == 0) tens = position;
                    drawDigitPair(tens, digitValue);
                } else {
                    // No exponent digit typed yet: blank tens, 0 in the units slot, and a minus
                    // when exponentSign is -1, so the sign can show before any digit.
                    drawDigitPair(-1, 0);
                    if (main.exponentSign == -1) {
                        main.canvas.drawBitmap(main.minusSign, main.exponentSignPos, null);
                    }
                }
            }
            // While editing, displayText follows currentValue rather than editText.
            main.displayText = String.format(Locale.US, "%.8e", main.currentValue);
        }
        // "Current" and "Last" share the number path below and differ only in whether currentValue
        // or lastValue is shown.
        boolean displayNumber = false;
        double displayedNumber = 0;
        if (state.equals("Current")) {
            displayedNumber = main.currentValue;
            displayNumber = true;
        }
        if (state.equals("Last")) {
            displayedNumber = main.lastValue;
            displayNumber = true;
        }
        if (displayNumber) {
            main.displayText = String.format(Locale.US, "%.8e", displayedNumber);
            boolean formatStringNotExponent = false;
            // Fixed notation needs the value within plus or minus 999,999,999, the most nine
            // digits can hold. Small values are sent to scientific form: those under 1 in size
            // when compactRange is set, those under 0.0000001 otherwise. With compactRange, 0.5
            // shows as mantissa 5.00000000 with exponent minus 01.
            if ((displayedNumber >= -999999999.0) & (displayedNumber <= 999999999.0))
                formatStringNotExponent = true;
            if (main.compactRange) {
                if ((displayedNumber > -1.0) && (displayedNumber < 1.0))
                    formatStringNotExponent = false;
            } else {
                if ((displayedNumber > -0.0000001) && (displayedNumber < 0.0000001))
                    formatStringNotExponent = false;
            }
            if (formatStringNotExponent) {
                // The first pass over the %.11f text only locates the point and the last non-zero
                // digit; the digits it stores are replaced by the rounded pass further down. For
                // 12.5 the text is 12.50000000000, giving digits 1, 2, 5, 0, ... and
                // decimalPointPosition 2, the count of digits before the point.
                String t = String.format(Locale.US, "%.11f", displayedNumber);
                int strLength = t.length();
                int charPos = 0;
                int negative = 0;
                int decimalPointPosition = -1;
                int[] digit = new int[11];
                for (int n = 0; (charPos < 11) && (n < strLength); n++) {
                    char c = t.charAt(n);
                    // A '-' only sets negative and takes no slot in digit.
                    if (c == '-')
                        negative = 1;
                    if (c == '0') {
                        digit[charPos] = 0;
                        charPos++;
                    }
                    if (c == '1') {
                        digit[charPos] = 1;
                        charPos++;
                    }
                    if (c == '2') {
                        digit[charPos] = 2;
                        charPos++;
                    }
                    if (c == '3') {
                        digit[charPos] = 3;
                        charPos++;
                    }
                    if (c == '4') {
                        digit[charPos] = 4;
                        charPos++;
                    }
                    if (c == '5') {
                        digit[charPos] = 5;
                        charPos++;
                    }
                    if (c == '6') {
                        digit[charPos] = 6;
                        charPos++;
                    }
                    if (c == '7') {
                        digit[charPos] = 7;
                        charPos++;
                    }
                    if (c == '8') {
                        digit[charPos] = 8;
                        charPos++;
                    }
                    if (c == '9') {
                        digit[charPos] = 9;
                        charPos++;
                    }
                    if (c == '.') {
                        decimalPointPosition = charPos;
                    }
                }

                // Index of the last non-zero digit
                int position = 0;
                for (int n = 0; n < 11; n++) {
                    if (digit[n] != 0) {
                        position = n;
                    }
                }

                // distanceFromEnd starts at the count of integer digits and grows by one for each
                // unused column below, which turns it into the point's column.
                int distanceFromEnd = decimalPointPosition;
                boolean showDecimal = true;
                // When no non-zero digit follows the point, the display ends at the units digit
                // and the point is hidden: 12.0 has last non-zero index 1, below 2, so position
                // becomes 1 and showDecimal false; 100 gives position 2, keeping both zeros.
                if (position < decimalPointPosition) {
                    position = decimalPointPosition - 1;
                    showDecimal = false;
                }

                int column = 1;

                String roundedText = "0";
                // A value whose point falls after the eighth digit is rounded to a whole number;
                // the %.Nf cases below keep integer digits plus decimals at nine. 12.5 has 2
                // integer digits, so it gets 7 decimals as 12.5000000.
                if ((decimalPointPosition < 0) || (decimalPointPosition > 8))
                    roundedText = String.format(Locale.US, "%.0f", displayedNumber);

                // Round to the decimals that fit in nine digits
                if (decimalPointPosition == 1)
                    roundedText = String.format(Locale.US, "%.8f", displayedNumber);
                if (decimalPointPosition == 2)
                    roundedText = String.format(Locale.US, "%.7f", displayedNumber);
                if (decimalPointPosition == 3)
                    roundedText = String.format(Locale.US, "%.6f", displayedNumber);
                if (decimalPointPosition == 4)
                    roundedText = String.format(Locale.US, "%.5f", displayedNumber);
                if (decimalPointPosition == 5)
                    roundedText = String.format(Locale.US, "%.4f", displayedNumber);
                if (decimalPointPosition == 6)
                    roundedText = String.format(Locale.US, "%.3f", displayedNumber);
                if (decimalPointPosition == 7)
                    roundedText = String.format(Locale.US, "%.2f", displayedNumber);
                if (decimalPointPosition == 8)
                    roundedText = String.format(Locale.US, "%.1f", displayedNumber);

                // The second pass rewrites digit[0..8] from the rounded text, skipping sign and
                // point; digit[9] and digit[10] keep values from the first pass, but position is
                // capped at 8 so they are never drawn.
                strLength = roundedText.length();
                charPos = 0;
                for (int n = 0; (charPos < 9) && (n < strLength); n++) {
                    char c = roundedText.charAt(n);
                    if (c == '0') {
                        digit[charPos] = 0;
                        charPos++;
                    }
                    if (c == '1') {
                        digit[charPos] = 1;
                        charPos++;
                    }
                    if (c == '2') {
                        digit[charPos] = 2;
                        charPos++;
                    }
                    if (c == '3') {
                        digit[charPos] = 3;
                        charPos++;
                    }
                    if (c == '4') {
                        digit[charPos] = 4;
                        charPos++;
                    }
                    if (c == '5') {
                        digit[charPos] = 5;
                        charPos++;
                    }
                    if (c == '6') {
                        digit[charPos] = 6;
                        charPos++;
                    }
                    if (c == '7') {
                        digit[charPos] = 7;
                        charPos++;
                    }
                    if (c == '8') {
                        digit[charPos] = 8;
                        charPos++;
                    }
                    if (c == '9') {
                        digit[charPos] = 9;
                        charPos++;
                    }
                }

                // Nine columns at most, so digit index 8 is the furthest one drawn.
                if (position > 8)
                    position = 8;

                // digit[position] goes into column 1 and earlier digits move left: for 12.5,
                // position 2 puts 5, 2 and 1 in columns 1, 2 and 3.
                while (position >= 0) {
                    int drawnDigit = digit[position];
                    drawDigit(drawnDigit, column);
                    position--;
                    column++;
                }

                boolean dontDrawMinus = false;
                // Remaining columns get a dash for a negative number, then blanks, each one adding
                // to distanceFromEnd; for 12.5, columns 4 to 9 raise it from 2 to 8.
                while (column < 10) {
                    if (negative != 0) {
                        if (!dontDrawMinus) {
                            drawDigit(-2, column);
                            dontDrawMinus = true;
                        } else drawDigit(-1, column);
                    } else drawDigit(-1, column);
                    column++;
                    distanceFromEnd++;
                }

                // When every column holds a digit, the sign falls back to the minusSign bitmap at
                // signPos.
                if (negative == 1)
                    if (!dontDrawMinus) {
                        main.canvas.drawBitmap(main.minusSign, main.signPos, null);
                    }

                // distanceFromEnd maps to column 10 - distanceFromEnd, the column of the last
                // integer digit: 8 gives column 2, the 2 of 12.5. For 1.23456789 all nine columns
                // are used, distanceFromEnd stays 1 and the point goes on column 9 with the 1.
                if (showDecimal && (distanceFromEnd >= 0)) {
                    if (distanceFromEnd == 1) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos9, null);
                    }
                    if (distanceFromEnd == 2) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos8, null);
                    }
                    if (distanceFromEnd == 3) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos7, null);
                    }
                    if (distanceFromEnd == 4) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos6, null);
                    }
                    if (distanceFromEnd == 5) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos5, null);
                    }
                    if (distanceFromEnd == 6) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos4, null);
                    }
                    if (distanceFromEnd == 7) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos3, null);
                    }
                    if (distanceFromEnd == 8) {
                        main.canvas.drawBitmap(main.decimalPoint, main.digitPos2, null);
                    }
                }

                if (main.isNegative) {
                    main.canvas.drawBitmap(main.dashDigit, main.signPos, null);
                    main.canvas.drawBitmap(main.minusSign, main.signPos, null);
                }
            } else {
                // Zero always lands here, since both ranges above send it to scientific form, and
                // it is drawn as a plain 0 instead.
                if (displayedNumber != 0) {
                    // Scientific notation: mantissa digits and a two-digit exponent
                    String t = String.format(Locale.US, "%.8e", displayedNumber);
                    int[] mantissa = new int[11];
                    int[] exponent = new int[10];
                    int strLength = t.length();
                    int expPos = 0;
                    int mantPos = 0;
                    boolean isExponentNegative = false;
                    boolean isMantissaNegative = false;
                    boolean inExponent = false;
                    for (int n = 0; n < strLength; n++) {
                        char c = t.charAt(n);
                        if ((c == '-') && (!inExponent))
                            isMantissaNegative = true;
                        if ((c == '-') && (inExponent))
                            isExponentNegative = true;
                        if (c == 'e')
                            inExponent = true;
                        if (!inExponent) {
                            if (c == '0') {
                                mantissa[mantPos] = 0;
                                mantPos++;
                            }
                            if (c == '1') {
                                mantissa[mantPos] = 1;
                                mantPos++;
                            }
                            if (c == '2') {
                                mantissa[mantPos] = 2;
                                mantPos++;
                            }
                            if (c == '3') {
                                mantissa[mantPos] = 3;
                                mantPos++;
                            }
                            if (c == '4') {
                                mantissa[mantPos] = 4;
                                mantPos++;
                            }
                            if (c == '5') {
                                mantissa[mantPos] = 5;
                                mantPos++;
                            }
                            if (c == '6') {
                                mantissa[mantPos] = 6;
                                mantPos++;
                            }
                            if (c == '7') {
                                mantissa[mantPos] = 7;
                                mantPos++;
                            }
                            if (c == '8') {
                                mantissa[mantPos] = 8;
                                mantPos++;
                            }
                            if (c == '9') {
                                mantissa[mantPos] = 9;
                                mantPos++;
                            }
                        } else {
                            if (c == '0') {
                                exponent[expPos] = 0;
                                expPos++;
                            }
                            if (c == '1') {
                                exponent[expPos] = 1;
                                expPos++;
                            }
                            if (c == '2') {
                                exponent[expPos] = 2;
                                expPos++;
                            }
                            if (c == '3') {
                                exponent[expPos] = 3;
                                expPos++;
                            }
                            if (c == '4') {
                                exponent[expPos] = 4;
                                expPos++;
                            }
                            if (c == '5') {
                                exponent[expPos] = 5;
                                expPos++;
                            }
                            if (c == '6') {
                                exponent[expPos] = 6;
                                expPos++;
                            }
                            if (c == '7') {
                                exponent[expPos] = 7;
                                expPos++;
                            }
                            if (c == '8') {
                                exponent[expPos] = 8;
                                expPos++;
                            }
                            if (c == '9') {
                                exponent[expPos] = 9;
                                expPos++;
                            }
                        }
                    }

                    int drawnDigit = 0;
                    int column = 1;
                    // The point is fixed on the leftmost column because the mantissa has a single
                    // integer digit; mantissa[8] goes in column 1 and mantissa[0] in column 9.
                    main.canvas.drawBitmap(main.decimalPoint, main.digitPos9, null);
                    int position = 8;
                    while (position >= 0) {
                        drawnDigit = mantissa[position];
                        drawDigit(drawnDigit, column);
                        position--;
                        column++;
                    }

                    // Only the first two exponent digits are passed on, matching the two exponent
                    // slots.
                    drawDigitPair(exponent[0], exponent[1]);

                    main.canvas.drawBitmap(main.exponentLetter, main.exponentLetterPos, null);
                    if (isMantissaNegative)
                        main.canvas.drawBitmap(main.minusSign, main.signPos, null);

                    if (isExponentNegative)
                        main.canvas.drawBitmap(main.minusSign, main.exponentSignPos, null);
                } else {
                    main.canvas.drawBitmap(main.digit0, main.digitPos1, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos2, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos3, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos4, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos5, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos6, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos7, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos8, null);
                    main.canvas.drawBitmap(main.blankDigit, main.digitPos9, null);
                }
            }
        }

        // The shift indicator goes on top in every state except error, which returns before
        // reaching this point.
        if (main.showShift) {
            main.canvas.drawBitmap(main.shiftIndicator, main.lcdLeftMarkMatrix, null);
        }
    }

    // Draws the two exponent digits; -1 draws a blank
    public final void drawDigitPair(int digitOne, int digitTwo) {
        MainActivity main = activity;
        // digitOne goes to the tens slot and digitTwo to the units slot; a value outside -1 to 9
        // matches no branch and draws nothing in that slot.
        if (digitOne == -1)
            main.canvas.drawBitmap(main.blankDigit, main.exponentTensPos, null);
        if (digitOne == 0)
            main.canvas.drawBitmap(main.digit0, main.exponentTensPos, null);
        if (digitOne == 1)
            main.canvas.drawBitmap(main.digit1, main.exponentTensPos, null);
        if (digitOne == 2)
            main.canvas.drawBitmap(main.digit2, main.exponentTensPos, null);
        if (digitOne == 3)
            main.canvas.drawBitmap(main.digit3, main.exponentTensPos, null);
        if (digitOne == 4)
            main.canvas.drawBitmap(main.digit4, main.exponentTensPos, null);
        if (digitOne == 5)
            main.canvas.drawBitmap(main.digit5, main.exponentTensPos, null);
        if (digitOne == 6)
            main.canvas.drawBitmap(main.digit6, main.exponentTensPos, null);
        if (digitOne == 7)
            main.canvas.drawBitmap(main.digit7, main.exponentTensPos, null);
        if (digitOne == 8)
            main.canvas.drawBitmap(main.digit8, main.exponentTensPos, null);
        if (digitOne == 9)
            main.canvas.drawBitmap(main.digit9, main.exponentTensPos, null);

        if (digitTwo == -1)
            main.canvas.drawBitmap(main.blankDigit, main.exponentUnitsPos, null);
        if (digitTwo == 0)
            main.canvas.drawBitmap(main.digit0, main.exponentUnitsPos, null);
        if (digitTwo == 1)
            main.canvas.drawBitmap(main.digit1, main.exponentUnitsPos, null);
        if (digitTwo == 2)
            main.canvas.drawBitmap(main.digit2, main.exponentUnitsPos, null);
        if (digitTwo == 3)
            main.canvas.drawBitmap(main.digit3, main.exponentUnitsPos, null);
        if (digitTwo == 4)
            main.canvas.drawBitmap(main.digit4, main.exponentUnitsPos, null);
        if (digitTwo == 5)
            main.canvas.drawBitmap(main.digit5, main.exponentUnitsPos, null);
        if (digitTwo == 6)
            main.canvas.drawBitmap(main.digit6, main.exponentUnitsPos, null);
        if (digitTwo == 7)
            main.canvas.drawBitmap(main.digit7, main.exponentUnitsPos, null);
        if (digitTwo == 8)
            main.canvas.drawBitmap(main.digit8, main.exponentUnitsPos, null);
        if (digitTwo == 9)
            main.canvas.drawBitmap(main.digit9, main.exponentUnitsPos, null);
    }

    // Draws one display digit; -2 draws a dash, -1 a blank
    public final void drawDigit(int digit, int column) {
        MainActivity main = activity;
        // Column 1 is digitPos1, the rightmost slot, up to column 9 at digitPos9. A column outside
        // 1 to 9 or a digit outside -2 to 9 draws nothing, and each call draws at most one bitmap.
        if (column == 1) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos1, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos1, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos1, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos1, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos1, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos1, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos1, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos1, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos1, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos1, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos1, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos1, null);
        }
        if (column == 2) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos2, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos2, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos2, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos2, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos2, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos2, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos2, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos2, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos2, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos2, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos2, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos2, null);
        }
        if (column == 3) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos3, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos3, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos3, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos3, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos3, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos3, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos3, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos3, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos3, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos3, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos3, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos3, null);
        }
        if (column == 4) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos4, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos4, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos4, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos4, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos4, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos4, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos4, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos4, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos4, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos4, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos4, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos4, null);
        }
        if (column == 5) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos5, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos5, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos5, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos5, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos5, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos5, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos5, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos5, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos5, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos5, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos5, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos5, null);
        }
        if (column == 6) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos6, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos6, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos6, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos6, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos6, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos6, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos6, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos6, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos6, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos6, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos6, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos6, null);
        }
        if (column == 7) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos7, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos7, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos7, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos7, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos7, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos7, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos7, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos7, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos7, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos7, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos7, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos7, null);
        }
        if (column == 8) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos8, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos8, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos8, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos8, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos8, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos8, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos8, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos8, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos8, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos8, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos8, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos8, null);
        }
        // Column 9 is the leftmost slot; in scientific form it holds the single integer digit with
        // the point drawn over it.
        if (column == 9) {
            if (digit == -2)
                main.canvas.drawBitmap(main.dashDigit, main.digitPos9, null);
            if (digit == -1)
                main.canvas.drawBitmap(main.blankDigit, main.digitPos9, null);
            if (digit == 0)
                main.canvas.drawBitmap(main.digit0, main.digitPos9, null);
            if (digit == 1)
                main.canvas.drawBitmap(main.digit1, main.digitPos9, null);
            if (digit == 2)
                main.canvas.drawBitmap(main.digit2, main.digitPos9, null);
            if (digit == 3)
                main.canvas.drawBitmap(main.digit3, main.digitPos9, null);
            if (digit == 4)
                main.canvas.drawBitmap(main.digit4, main.digitPos9, null);
            if (digit == 5)
                main.canvas.drawBitmap(main.digit5, main.digitPos9, null);
            if (digit == 6)
                main.canvas.drawBitmap(main.digit6, main.digitPos9, null);
            if (digit == 7)
                main.canvas.drawBitmap(main.digit7, main.digitPos9, null);
            if (digit == 8)
                main.canvas.drawBitmap(main.digit8, main.digitPos9, null);
            if (digit == 9)
                main.canvas.drawBitmap(main.digit9, main.digitPos9, null);
        }
    }
}
