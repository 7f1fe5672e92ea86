/*
 * Runs a 28-key calculator with four arithmetic operators, drawn on a custom view, with two
 * display-bar buttons above it and a banner area below. onCreate reads the saved settings, builds
 * the view tree and starts a thread that decodes the art. layout() acts only when the art is done
 * and the renderer has a size, whichever comes last, and touches are hit-tested only after that.
 * Each press is mapped by rectangle to a key number, and key() drives a small state machine over
 * state, the entry text and currentValue/lastValue, applying operators left to right as they are
 * pressed. The render thread lives only between onResume and onPause.
 */
package com.keuwl.calculator;

import I0.BannerView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.render.CalculatorRenderer;
import app.render.CalculatorTask;

import q1.O_2;

/**
 * The calculator. CalculatorRenderer draws it from the public fields below and CalculatorTask lays
 * it out, so every value they share lives here. The activity loads the art, runs the layout when
 * the renderer's size is known, turns touches into key presses and keeps the calculation state.
 */
public class MainActivity extends Activity implements View.OnTouchListener, View.OnLayoutChangeListener {

    // Consent and ads
    public static float topInset;
    /**
     * Static, so a newly created MainActivity starts with whatever values an earlier instance
     * left, not with false.
     */
    public static boolean consentRetryPending, canRequestAds, adConfigApplied, adViewCreated, adViewAdded;
    /**
     * Also static; each onCreate replaces it with a fresh FrameLayout placed under the renderer.
     */
    public static ViewGroup adContainer;
    public O_2 consentInformation;
    /**
     * Bound to the main looper, so the posted consent task, ad task and layout call run on the UI
     * thread whatever thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kind 1 of CalculatorTask; onCreate posts it once, right after the consent request.
     */
    public final Runnable consentCheckRunnable = new CalculatorTask(this, 1);
    public final Runnable adLoadRunnable = new CalculatorTask(this, 2);
    public View adView;

    // Start and loading
    public CalculatorRenderer renderer;
    /**
     * paused follows onPause/onResume and stopped follows onStop/onStart; loaded is set only at
     * the end of a layout() that got past its checks.
     */
    public boolean paused, stopped, isLoading = true, loaded, showSplash;
    public long loadStart, frameTime, lastFrameTime;
    /** The images that loadArt decodes, and how many of them are done. */
    public int progressMax = 78, progressValue;
    /**
     * screenWidth and screenHeight are the whole display in pixels, used only to centre the
     * splash; the layout uses the renderer's own size instead.
     */
    public float screenWidth, screenHeight, splashX, splashY;
    public Canvas canvas;

    // Art
    public Bitmap splashBitmap, background, leftButtonBitmap, rightButtonBitmap;
    /** The display-bar buttons as decoded; applyLayout scales them to the two bitmaps above. */
    private Bitmap leftButtonArt, rightButtonArt;
    public Bitmap digit0, digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9;
    public Bitmap blankDigit, dashDigit, letterE, decimalPoint, minusSign, exponentLetter, shiftIndicator;
    public Bitmap keyUpImg1, keyUpImg2, keyUpImg3, keyUpImg4, keyUpImg5, keyUpImg6, keyUpImg7;
    public Bitmap keyUpImg8, keyUpImg9, keyUpImg10, keyUpImg11, keyUpImg12, keyUpImg13, keyUpImg14;
    public Bitmap keyUpImg15, keyUpImg16, keyUpImg17, keyUpImg18, keyUpImg19, keyUpImg20, keyUpImg21;
    public Bitmap keyUpImg22, keyUpImg23, keyUpImg24, keyUpImg25, keyUpImg26, keyUpImg27, keyUpImg28;
    public Bitmap keyUpAltImg15;
    public Bitmap keyDownImg1, keyDownImg2, keyDownImg3, keyDownImg4, keyDownImg5, keyDownImg6, keyDownImg7;
    public Bitmap keyDownImg8, keyDownImg9, keyDownImg10, keyDownImg11, keyDownImg12, keyDownImg13, keyDownImg14;
    public Bitmap keyDownImg15, keyDownImg16, keyDownImg17, keyDownImg18, keyDownImg19, keyDownImg20, keyDownImg21;
    public Bitmap keyDownImg22, keyDownImg23, keyDownImg24, keyDownImg25, keyDownImg26, keyDownImg27, keyDownImg28;

    // Layout, computed by CalculatorTask kind 0
    public int initStep;
    /**
     * layoutDone gates onTouch: until it is true every touch is consumed and ignored.
     */
    public boolean layoutDone, keypadScaled;
    /**
     * displayBarWidth is the renderer's full width and displayBarHeight is 56 dp in pixels;
     * layout() sets both before the layout task runs.
     */
    public float layoutWidth, layoutHeight, displayBarWidth, displayBarHeight, displayBarTop;
    public float keypadScale, keypadLeft, keypadTop, lcdWidth, lcdHeight, lcdX, lcdY, lcdDigitY, lcdDigitSpacing;
    public float lcdRightMarkX, lcdRightMarkY, lcdLeftMarkX, lcdLeftMarkY;
    public float lcdSymbolLeftX, lcdSymbolLeftY, lcdSymbolMiddleX, lcdSymbolMiddleY, lcdSymbolRightX, lcdSymbolRightY;
    /**
     * Hit rectangles by row R and column C; onTouch tests them in key order, so key n sits at row
     * (n-1)/5+1, column (n-1)%5+1, e.g. key 14 is R3C4.
     */
    public float keyR1C1X, keyR1C1Y, keyR1C1Width, keyR1C1Height;
    public float keyR1C2X, keyR1C2Y, keyR1C2Width, keyR1C2Height;
    public float keyR1C3X, keyR1C3Y, keyR1C3Width, keyR1C3Height;
    public float keyR1C4X, keyR1C4Y, keyR1C4Width, keyR1C4Height;
    public float keyR1C5X, keyR1C5Y, keyR1C5Width, keyR1C5Height;
    public float keyR2C1X, keyR2C1Y, keyR2C1Width, keyR2C1Height;
    public float keyR2C2X, keyR2C2Y, keyR2C2Width, keyR2C2Height;
    public float keyR2C3X, keyR2C3Y, keyR2C3Width, keyR2C3Height;
    public float keyR2C4X, keyR2C4Y, keyR2C4Width, keyR2C4Height;
    public float keyR2C5X, keyR2C5Y, keyR2C5Width, keyR2C5Height;
    public float keyR3C1X, keyR3C1Y, keyR3C1Width, keyR3C1Height;
    public float keyR3C2X, keyR3C2Y, keyR3C2Width, keyR3C2Height;
    public float keyR3C3X, keyR3C3Y, keyR3C3Width, keyR3C3Height;
    public float keyR3C4X, keyR3C4Y, keyR3C4Width, keyR3C4Height;
    public float keyR3C5X, keyR3C5Y, keyR3C5Width, keyR3C5Height;
    public float keyR4C1X, keyR4C1Y, keyR4C1Width, keyR4C1Height;
    public float keyR4C2X, keyR4C2Y, keyR4C2Width, keyR4C2Height;
    public float keyR4C3X, keyR4C3Y, keyR4C3Width, keyR4C3Height;
    public float keyR4C4X, keyR4C4Y, keyR4C4Width, keyR4C4Height;
    public float keyR4C5X, keyR4C5Y, keyR4C5Width, keyR4C5Height;
    public float keyR5C1X, keyR5C1Y, keyR5C1Width, keyR5C1Height;
    public float keyR5C2X, keyR5C2Y, keyR5C2Width, keyR5C2Height;
    public float keyR5C3X, keyR5C3Y, keyR5C3Width, keyR5C3Height;
    public float keyR5C4X, keyR5C4Y, keyR5C4Width, keyR5C4Height;
    public float keyR5C5X, keyR5C5Y, keyR5C5Width, keyR5C5Height;
    /**
     * Row 6 has three keys, 26 to 28, which key() treats as 0, the point and equals.
     */
    public float keyR6C1X, keyR6C1Y, keyR6C1Width, keyR6C1Height;
    public float keyR6C2X, keyR6C2Y, keyR6C2Width, keyR6C2Height;
    public float keyR6C3X, keyR6C3Y, keyR6C3Width, keyR6C3Height;
    /**
     * There is no leftButtonX: onTouch puts the left button's left edge at x = 0.
     */
    public float leftButtonY, leftButtonWidth, leftButtonHeight, rightButtonX, rightButtonY, rightButtonWidth, rightButtonHeight;
    public float titleTextX, titleTextY, titleTextSize, brandTextX, brandTextY, brandTextSize;
    public float quarterWidth, halfWidth, twoFifthsWidth, midX;
    public Paint titleTextPaint, brandTextPaint, flashPaint;
    public ColorMatrixColorFilter tintFilter;
    /**
     * final, so the references never change and anything holding one sees later changes made to
     * that matrix.
     */
    public final Matrix keyPos1 = new Matrix(), keyPos2 = new Matrix(), keyPos3 = new Matrix(), keyPos4 = new Matrix();
    public final Matrix keyPos5 = new Matrix(), keyPos6 = new Matrix(), keyPos7 = new Matrix(), keyPos8 = new Matrix();
    public final Matrix keyPos9 = new Matrix(), keyPos10 = new Matrix(), keyPos11 = new Matrix(), keyPos12 = new Matrix();
    public final Matrix keyPos13 = new Matrix(), keyPos14 = new Matrix(), keyPos15 = new Matrix(), keyPos16 = new Matrix();
    public final Matrix keyPos17 = new Matrix(), keyPos18 = new Matrix(), keyPos19 = new Matrix(), keyPos20 = new Matrix();
    public final Matrix keyPos21 = new Matrix(), keyPos22 = new Matrix(), keyPos23 = new Matrix(), keyPos24 = new Matrix();
    public final Matrix keyPos25 = new Matrix(), keyPos26 = new Matrix(), keyPos27 = new Matrix(), keyPos28 = new Matrix();
    public final Matrix backgroundPos = new Matrix(), digitPos1 = new Matrix(), digitPos2 = new Matrix(), digitPos3 = new Matrix();
    public final Matrix digitPos4 = new Matrix(), digitPos5 = new Matrix(), digitPos6 = new Matrix(), digitPos7 = new Matrix();
    public final Matrix digitPos8 = new Matrix(), digitPos9 = new Matrix(), signPos = new Matrix(), exponentSignPos = new Matrix();
    public final Matrix exponentTensPos = new Matrix(), exponentUnitsPos = new Matrix(), exponentLetterPos = new Matrix(), lcdLeftMarkMatrix = new Matrix();

    // Keys and the calculation
    public boolean keyHeld1, keyHeld2, keyHeld3, keyHeld4, keyHeld5, keyHeld6, keyHeld7, keyHeld8, keyHeld9, keyHeld10;
    public boolean keyHeld11, keyHeld12, keyHeld13, keyHeld14, keyHeld15, keyHeld16, keyHeld17, keyHeld18, keyHeld19, keyHeld20;
    public boolean keyHeld21, keyHeld22, keyHeld23, keyHeld24, keyHeld25, keyHeld26, keyHeld27, keyHeld28;
    public long keyTime1, keyTime2, keyTime3, keyTime4, keyTime5, keyTime6, keyTime7, keyTime8, keyTime9, keyTime10;
    public long keyTime11, keyTime12, keyTime13, keyTime14, keyTime15, keyTime16, keyTime17, keyTime18, keyTime19, keyTime20;
    public long keyTime21, keyTime22, keyTime23, keyTime24, keyTime25, keyTime26, keyTime27, keyTime28;
    /** "Zero", "Editing", "Current" (currentValue shown) or "Last" (lastValue shown). */
    public String state = "Zero", editText = "", displayText = "";
    public boolean isNegative, hasExponent, isError, showShift;
    /** activeOp: 0 none, 1 multiply, 2 divide, 3 add, 4 subtract. */
    public int exponentLength, exponentValue, exponentSign = 1, activeOp;
    /**
     * currentValue is the entry being typed or the result of =; lastValue is the left operand
     * waiting for activeOp.
     */
    public double currentValue, lastValue;

    // Display bar, settings and feedback
    public boolean leftButtonFlash, rightButtonFlash, soundEnabled, vibrationEnabled, compactRange, hasVibrator;
    /**
     * The flash times are System.currentTimeMillis values taken when onTouch hits a display-bar
     * button.
     */
    public long leftButtonFlashTime, rightButtonFlashTime, vibrationDuration = 30;
    public SoundPool soundPool;
    public int clickSoundId;
    public float soundVolume = 1.0f;
    public Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken first, so it marks the very start of loading.
        loadStart = System.currentTimeMillis();
        // The screen size must be set before the art thread starts, because loadArt centres the
        // splash with it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Defaults are sound and vibration on, compact range off; showSettings writes these same
        // three keys.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        soundEnabled = preferences.getBoolean("sound", true);
        vibrationEnabled = preferences.getBoolean("vibration", true);
        compactRange = preferences.getBoolean("compactRange", false);
        soundPool = new SoundPool.Builder().build();
        // load returns the id at once, while the click is still being decoded in the background.
        clickSoundId = soundPool.load(this, R.raw.click, 1);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Both a null service and a device without a vibrator give false.
        hasVibrator = vibrator != null && vibrator.hasVibrator();

        renderer = new CalculatorRenderer(this, this);
        // Touches and size changes on the renderer both come back to this activity.
        renderer.setOnTouchListener(this);
        renderer.addOnLayoutChangeListener(this);
        adContainer = new FrameLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the renderer all the height that the ad container
        // below does not take.
        content.addView(renderer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        content.addView(adContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        // Decoding runs off the UI thread; loadArt posts layout() back to the handler when it has
        // finished.
        new Thread(this::loadArt).start();

        consentInformation = new O_2(this);
        requestConsent();
        // Posted rather than run, so it runs on a later turn of the main looper, after onCreate
        // has returned.
        handler.post(consentCheckRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A new Thread is made on every resume because a Java thread that has ended cannot be
        // started again; running is set before start so the new thread sees the new value.
        renderer.running = true;
        renderer.renderThread = new Thread(renderer);
        renderer.renderThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // running is cleared before the join so that the render thread can end; the join makes
        // onPause wait until it has ended, so no frame is drawn once the activity is paused.
        renderer.running = false;
        try {
            renderer.renderThread.join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    public void requestConsent() {
        // The callback only sets the static consentRetryPending; this method makes no further
        // request itself.
        consentInformation.b(() -> consentRetryPending = true);
    }

    public void createAdView() {
        adView = new BannerView(this);
        // This only records that the view exists; adding it to adContainer is not done here.
        adViewCreated = true;
    }

    /** Runs on its own thread from onCreate: decodes every image, then has the layout run. */
    public void loadArt() {
        splashBitmap = decode(R.drawable.splash);
        // Centred on the whole screen: a 300 px wide splash on a 1080 px screen gets splashX =
        // (1080 - 300) * 0.5 = 390.
        splashX = (screenWidth - splashBitmap.getWidth()) * 0.5f;
        splashY = (screenHeight - splashBitmap.getHeight()) * 0.5f;
        // Set straight after the first decode, so the splash can show while the other 77 images
        // decode.
        showSplash = true;
        // The display-bar buttons are kept at their decoded size; applyLayout makes the sized
        // copies from these.
        leftButtonArt = decode(R.drawable.button_set);
        rightButtonArt = decode(R.drawable.button_copy);
        background = decode(R.drawable.background);
        digit0 = decode(R.drawable.digit_0);
        digit1 = decode(R.drawable.digit_1);
        digit2 = decode(R.drawable.digit_2);
        digit3 = decode(R.drawable.digit_3);
        digit4 = decode(R.drawable.digit_4);
        digit5 = decode(R.drawable.digit_5);
        digit6 = decode(R.drawable.digit_6);
        digit7 = decode(R.drawable.digit_7);
        digit8 = decode(R.drawable.digit_8);
        digit9 = decode(R.drawable.digit_9);
        blankDigit = decode(R.drawable.digit_blank);
        dashDigit = decode(R.drawable.digit_dash);
        letterE = decode(R.drawable.letter_e);
        decimalPoint = decode(R.drawable.decimal_point);
        minusSign = decode(R.drawable.minus_sign);
        exponentLetter = decode(R.drawable.exponent_letter);
        shiftIndicator = decode(R.drawable.shift_indicator);
        keyUpAltImg15 = decode(R.drawable.key_up_alt_15);
        keyUpImg1 = decode(R.drawable.key_up_1);
        keyDownImg1 = decode(R.drawable.key_down_1);
        keyUpImg2 = decode(R.drawable.key_up_2);
        keyDownImg2 = decode(R.drawable.key_down_2);
        keyUpImg3 = decode(R.drawable.key_up_3);
        keyDownImg3 = decode(R.drawable.key_down_3);
        keyUpImg4 = decode(R.drawable.key_up_4);
        keyDownImg4 = decode(R.drawable.key_down_4);
        keyUpImg5 = decode(R.drawable.key_up_5);
        keyDownImg5 = decode(R.drawable.key_down_5);
        keyUpImg6 = decode(R.drawable.key_up_6);
        keyDownImg6 = decode(R.drawable.key_down_6);
        keyUpImg7 = decode(R.drawable.key_up_7);
        keyDownImg7 = decode(R.drawable.key_down_7);
        keyUpImg8 = decode(R.drawable.key_up_8);
        keyDownImg8 = decode(R.drawable.key_down_8);
        keyUpImg9 = decode(R.drawable.key_up_9);
        keyDownImg9 = decode(R.drawable.key_down_9);
        keyUpImg10 = decode(R.drawable.key_up_10);
        keyDownImg10 = decode(R.drawable.key_down_10);
        keyUpImg11 = decode(R.drawable.key_up_11);
        keyDownImg11 = decode(R.drawable.key_down_11);
        keyUpImg12 = decode(R.drawable.key_up_12);
        keyDownImg12 = decode(R.drawable.key_down_12);
        keyUpImg13 = decode(R.drawable.key_up_13);
        keyDownImg13 = decode(R.drawable.key_down_13);
        keyUpImg14 = decode(R.drawable.key_up_14);
        keyDownImg14 = decode(R.drawable.key_down_14);
        keyUpImg15 = decode(R.drawable.key_up_15);
        keyDownImg15 = decode(R.drawable.key_down_15);
        keyUpImg16 = decode(R.drawable.key_up_16);
        keyDownImg16 = decode(R.drawable.key_down_16);
        keyUpImg17 = decode(R.drawable.key_up_17);
        keyDownImg17 = decode(R.drawable.key_down_17);
        keyUpImg18 = decode(R.drawable.key_up_18);
        keyDownImg18 = decode(R.drawable.key_down_18);
        keyUpImg19 = decode(R.drawable.key_up_19);
        keyDownImg19 = decode(R.drawable.key_down_19);
        keyUpImg20 = decode(R.drawable.key_up_20);
        keyDownImg20 = decode(R.drawable.key_down_20);
        keyUpImg21 = decode(R.drawable.key_up_21);
        keyDownImg21 = decode(R.drawable.key_down_21);
        keyUpImg22 = decode(R.drawable.key_up_22);
        keyDownImg22 = decode(R.drawable.key_down_22);
        keyUpImg23 = decode(R.drawable.key_up_23);
        keyDownImg23 = decode(R.drawable.key_down_23);
        keyUpImg24 = decode(R.drawable.key_up_24);
        keyDownImg24 = decode(R.drawable.key_down_24);
        keyUpImg25 = decode(R.drawable.key_up_25);
        keyDownImg25 = decode(R.drawable.key_down_25);
        keyUpImg26 = decode(R.drawable.key_up_26);
        keyDownImg26 = decode(R.drawable.key_down_26);
        keyUpImg27 = decode(R.drawable.key_up_27);
        keyDownImg27 = decode(R.drawable.key_down_27);
        keyUpImg28 = decode(R.drawable.key_up_28);
        keyDownImg28 = decode(R.drawable.key_down_28);
        // Posted to the main thread because layout() reads the renderer and writes fields that the
        // UI thread also uses; if the renderer has no size yet, layout() returns and
        // onLayoutChange runs it later.
        handler.post(this::layout);
    }

    private Bitmap decode(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        // Counted even when decodeResource returns null, so progressValue still reaches
        // progressMax; it is written on the art thread and read by layout() on the UI thread.
        progressValue++;
        return bitmap;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // layoutWidth and layoutHeight start at 0, so any first real size differs. After that only
        // a size change runs layout() again: a move from (0,0,1080,1700) to (0,10,1080,1710) keeps
        // 1080 x 1700 and is skipped.
        if (right - left != layoutWidth || bottom - top != layoutHeight) {
            layout();
        }
    }

    /**
     * Lays the screen out for the renderer's size once the art is decoded, then ends loading: the
     * renderer leaves the loading ring once loaded is set.
     */
    public void layout() {
        // Both conditions must pass, so whichever of the art thread's post and the first size
        // change comes last does the layout.
        if (progressValue < progressMax || renderer.getWidth() == 0) {
            return;
        }
        layoutWidth = renderer.getWidth();
        layoutHeight = renderer.getHeight();
        displayBarWidth = layoutWidth;
        // 56 dp in pixels: at density 3 that is 168.
        displayBarHeight = 56.0f * getResources().getDisplayMetrics().density;
        WindowInsets insets = renderer.getRootWindowInsets();
        // Null insets, as on a view that is not attached yet, count as no top inset.
        topInset = insets == null ? 0 : insets.getSystemWindowInsetTop();
        // Run directly on this thread, so every layout field is set before loaded turns true.
        new CalculatorTask(this, 0).run();
        loaded = true;
    }

    /** Makes what the layout's sizes need beyond the matrices: the display-bar buttons at their size. */
    public static void applyLayout(MainActivity activity) {
        // Scaled from the decoded art each time, so a size change loses no detail.
        activity.leftButtonBitmap = Bitmap.createScaledBitmap(activity.leftButtonArt,
                (int) activity.leftButtonWidth, (int) activity.leftButtonHeight, true);
        // Both sizes are cut to whole pixels, so 42.7 becomes 42, and createScaledBitmap rejects a
        // width or height of 0. The button sizes must therefore be set, and at least 1, before
        // this runs.
        activity.rightButtonBitmap = Bitmap.createScaledBitmap(activity.rightButtonArt,
                (int) activity.rightButtonWidth, (int) activity.rightButtonHeight, true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts, so a key fires once per finger down and not on moves or lifts;
        // returning true keeps the rest of the gesture coming to this listener even when it is
        // ignored.
        if (!layoutDone || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        long now = System.currentTimeMillis();
        // Tested in key order and the first hit wins, so where rectangles overlap the lower key
        // number takes the touch; a touch outside every rectangle does nothing.
        if (inside(x, y, keyR1C1X, keyR1C1Y, keyR1C1Width, keyR1C1Height)) {
            keyHeld1 = true;
            keyTime1 = now;
            key(1);
        } else if (inside(x, y, keyR1C2X, keyR1C2Y, keyR1C2Width, keyR1C2Height)) {
            keyHeld2 = true;
            keyTime2 = now;
            key(2);
        } else if (inside(x, y, keyR1C3X, keyR1C3Y, keyR1C3Width, keyR1C3Height)) {
            keyHeld3 = true;
            keyTime3 = now;
            key(3);
        } else if (inside(x, y, keyR1C4X, keyR1C4Y, keyR1C4Width, keyR1C4Height)) {
            keyHeld4 = true;
            keyTime4 = now;
            key(4);
        } else if (inside(x, y, keyR1C5X, keyR1C5Y, keyR1C5Width, keyR1C5Height)) {
            keyHeld5 = true;
            keyTime5 = now;
            key(5);
        } else if (inside(x, y, keyR2C1X, keyR2C1Y, keyR2C1Width, keyR2C1Height)) {
            keyHeld6 = true;
            keyTime6 = now;
            key(6);
        } else if (inside(x, y, keyR2C2X, keyR2C2Y, keyR2C2Width, keyR2C2Height)) {
            keyHeld7 = true;
            keyTime7 = now;
            key(7);
        } else if (inside(x, y, keyR2C3X, keyR2C3Y, keyR2C3Width, keyR2C3Height)) {
            keyHeld8 = true;
            keyTime8 = now;
            key(8);
        } else if (inside(x, y, keyR2C4X, keyR2C4Y, keyR2C4Width, keyR2C4Height)) {
            keyHeld9 = true;
            keyTime9 = now;
            key(9);
        } else if (inside(x, y, keyR2C5X, keyR2C5Y, keyR2C5Width, keyR2C5Height)) {
            keyHeld10 = true;
            keyTime10 = now;
            key(10);
        } else if (inside(x, y, keyR3C1X, keyR3C1Y, keyR3C1Width, keyR3C1Height)) {
            keyHeld11 = true;
            keyTime11 = now;
            key(11);
        } else if (inside(x, y, keyR3C2X, keyR3C2Y, keyR3C2Width, keyR3C2Height)) {
            keyHeld12 = true;
            keyTime12 = now;
            key(12);
        } else if (inside(x, y, keyR3C3X, keyR3C3Y, keyR3C3Width, keyR3C3Height)) {
            keyHeld13 = true;
            keyTime13 = now;
            key(13);
        } else if (inside(x, y, keyR3C4X, keyR3C4Y, keyR3C4Width, keyR3C4Height)) {
            keyHeld14 = true;
            keyTime14 = now;
            key(14);
        } else if (inside(x, y, keyR3C5X, keyR3C5Y, keyR3C5Width, keyR3C5Height)) {
            keyHeld15 = true;
            keyTime15 = now;
            key(15);
        } else if (inside(x, y, keyR4C1X, keyR4C1Y, keyR4C1Width, keyR4C1Height)) {
            keyHeld16 = true;
            keyTime16 = now;
            key(16);
        } else if (inside(x, y, keyR4C2X, keyR4C2Y, keyR4C2Width, keyR4C2Height)) {
            keyHeld17 = true;
            keyTime17 = now;
            key(17);
        } else if (inside(x, y, keyR4C3X, keyR4C3Y, keyR4C3Width, keyR4C3Height)) {
            keyHeld18 = true;
            keyTime18 = now;
            key(18);
        } else if (inside(x, y, keyR4C4X, keyR4C4Y, keyR4C4Width, keyR4C4Height)) {
            keyHeld19 = true;
            keyTime19 = now;
            key(19);
        } else if (inside(x, y, keyR4C5X, keyR4C5Y, keyR4C5Width, keyR4C5Height)) {
            keyHeld20 = true;
            keyTime20 = now;
            key(20);
        } else if (inside(x, y, keyR5C1X, keyR5C1Y, keyR5C1Width, keyR5C1Height)) {
            keyHeld21 = true;
            keyTime21 = now;
            key(21);
        } else if (inside(x, y, keyR5C2X, keyR5C2Y, keyR5C2Width, keyR5C2Height)) {
            keyHeld22 = true;
            keyTime22 = now;
            key(22);
        } else if (inside(x, y, keyR5C3X, keyR5C3Y, keyR5C3Width, keyR5C3Height)) {
            keyHeld23 = true;
            keyTime23 = now;
            key(23);
        } else if (inside(x, y, keyR5C4X, keyR5C4Y, keyR5C4Width, keyR5C4Height)) {
            keyHeld24 = true;
            keyTime24 = now;
            key(24);
        } else if (inside(x, y, keyR5C5X, keyR5C5Y, keyR5C5Width, keyR5C5Height)) {
            keyHeld25 = true;
            keyTime25 = now;
            key(25);
        } else if (inside(x, y, keyR6C1X, keyR6C1Y, keyR6C1Width, keyR6C1Height)) {
            keyHeld26 = true;
            keyTime26 = now;
            key(26);
        } else if (inside(x, y, keyR6C2X, keyR6C2Y, keyR6C2Width, keyR6C2Height)) {
            keyHeld27 = true;
            keyTime27 = now;
            key(27);
        } else if (inside(x, y, keyR6C3X, keyR6C3Y, keyR6C3Width, keyR6C3Height)) {
            keyHeld28 = true;
            keyTime28 = now;
            key(28);
        } else if (inside(x, y, 0.0f, leftButtonY, leftButtonWidth, leftButtonHeight)) {
            leftButtonFlash = true;
            leftButtonFlashTime = now;
            showSettings();
        } else if (inside(x, y, rightButtonX, rightButtonY, rightButtonWidth, rightButtonHeight)) {
            rightButtonFlash = true;
            rightButtonFlashTime = now;
            // Kind 3 runs synchronously on the UI thread, inside the touch handler.
            new CalculatorTask(this, 3).run();
        }
        return true;
    }

    private static boolean inside(float x, float y, float left, float top, float width, float height) {
        // Half-open: a point on a shared edge belongs only to the key to its right or below, so
        // for a key at left 0 with width 100, x = 100 falls to the next key.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    /** Key n's function; keys are numbered row by row, five to a row. */
    public void key(int n) {
        // An error leaves only AC working
        if (isError && n != 5) {
            return;
        }
        // SHIFT has no shifted functions here: the next other key clears it
        if (n != 1) {
            // Keys with no case below (2 to 4 and 6 to 10) only clear SHIFT.
            showShift = false;
        }
        switch (n) {
            case 1:
                showShift = !showShift;
                break;
            case 5:
                // AC returns everything to the Zero state, including a cleared error, both stored
                // values and any waiting operator.
                state = "Zero";
                isError = false;
                activeOp = 0;
                clearEntry();
                currentValue = 0;
                lastValue = 0;
                break;
            case 11: enter("7"); break;
            case 12: enter("8"); break;
            case 13: enter("9"); break;
            case 14: changeSign(); break;
            case 15:
                // EXP counts only while a number is being typed; in any other state it is ignored,
                // and a second EXP changes nothing more.
                if (state.equals("Editing")) {
                    hasExponent = true;
                }
                break;
            case 16: enter("4"); break;
            case 17: enter("5"); break;
            case 18: enter("6"); break;
            case 19: operator(1); break;
            case 20: operator(2); break;
            case 21: enter("1"); break;
            case 22: enter("2"); break;
            case 23: enter("3"); break;
            case 24: operator(3); break;
            case 25: operator(4); break;
            case 26: enter("0"); break;
            case 27: enter("."); break;
            case 28:
                // = applies a waiting operator once: with 8, ÷, 2, lastValue is 8, activeOp is 2
                // and currentValue is 2, so the result is 4. With no operator waiting it keeps
                // currentValue and only ends the entry, so a second = repeats nothing.
                if (activeOp != 0) {
                    currentValue = calculate(lastValue, activeOp, currentValue);
                    activeOp = 0;
                }
                // state is set before endEntry, so the next digit starts a fresh entry.
                state = "Current";
                endEntry(currentValue);
                break;
        }
    }

    /** A digit or "." joins the entry, or the exponent after EXP; outside "Editing" it starts a new one. */
    private void enter(String c) {
        // Every state but Editing, including the states just after an operator or =, discards the
        // old entry first.
        if (!state.equals("Editing")) {
            clearEntry();
            state = "Editing";
        }
        if (hasExponent) {
            // At most two exponent digits, and a point is dropped there. Each digit takes
            // exponentSign, so after a sign change, 1 then 2 gives 0*10 - 1 = -1 and then -1*10 -
            // 2 = -12.
            if (!c.equals(".") && exponentLength < 2) {
                exponentLength++;
                exponentValue = exponentValue * 10 + exponentSign * Integer.parseInt(c);
            }
        } else if (c.equals(".")) {
            // Only one point is allowed in the mantissa.
            if (!editText.contains(".")) {
                editText += c;
            }
        } else if (editText.equals("0")) {
            editText = c;
        } else if (editText.replace(".", "").length() < 9) {
            editText += c;
        }
        // currentValue is recomputed after every keystroke, even one that was dropped.
        currentValue = entryValue();
    }

    private void clearEntry() {
        // state, activeOp and the stored values are left alone; the caller decides those.
        editText = "";
        isNegative = false;
        hasExponent = false;
        exponentLength = 0;
        exponentValue = 0;
        exponentSign = 1;
    }

    private double entryValue() {
        // The leading 0 lets an empty or point-first entry parse: an empty entry gives 0e0 = 0, 7
        // gives 07e0 = 7, and .5 with exponentValue -3 gives 0.5e-3 = 0.0005.
        return (isNegative ? -1 : 1) * Double.parseDouble("0" + editText + "e" + exponentValue);
    }

    private void changeSign() {
        if (state.equals("Editing")) {
            // After EXP the sign change applies to the exponent. Both exponentValue and
            // exponentSign flip, so the digits already typed and the ones still to come share the
            // new sign.
            if (hasExponent) {
                exponentSign = -exponentSign;
                exponentValue = -exponentValue;
            } else {
                isNegative = !isNegative;
            }
            currentValue = entryValue();
        } else if (state.equals("Current")) {
            currentValue = -currentValue;
        } else if (state.equals("Last")) {
            lastValue = -lastValue;
        }
    }

    private void operator(int op) {
        // A waiting operator is applied as soon as a new operand has been typed, left to right
        // with no precedence: with 2 + 3 ×, lastValue becomes 5 before × is stored.
        if (activeOp != 0 && state.equals("Editing")) {
            lastValue = calculate(lastValue, activeOp, currentValue);
        } else if (!state.equals("Last")) {
            // Right after another operator, lastValue stays and only the operator changes
            lastValue = currentValue;
        }
        activeOp = op;
        state = "Last";
        // A chained result is range-checked in the same way as a result of =.
        endEntry(lastValue);
    }

    private static double calculate(double a, int op, double b) {
        if (op == 1) {
            return a * b;
        } else if (op == 2) {
            // Division by zero gives Infinity, or NaN for 0 / 0, rather than an exception;
            // endEntry then turns either one into an error.
            return a / b;
        } else if (op == 3) {
            return a + b;
        }
        // Op 4, and any value other than 1 to 3, ends here.
        return a - b;
    }

    /** Ends the entry and checks the result it gave. */
    private void endEntry(double result) {
        // Only the entry's sign and EXP flags are cleared; editText and the exponent digits stay
        // until enter() starts a new entry.
        isNegative = false;
        hasExponent = false;
        // Written as a negated < so that NaN, for which every comparison is false, also sets the
        // error; values of 1e100 or above, or -1e100 or below, are errors too.
        if (!(Math.abs(result) < 1e100)) {
            isError = true;
        }
    }

    /** The settings dialog of the left display-bar button, kept in the activity's preferences. */
    public void showSettings() {
        // The dialog's ticks start from the current flags.
        boolean[] checked = {soundEnabled, vibrationEnabled, compactRange};
        new AlertDialog.Builder(this)
                .setTitle("Settings")
                .setMultiChoiceItems(new String[] {"Sound", "Vibration", "Compact range"}, checked,
                        (dialog, which, isChecked) -> {
                            if (which == 0) soundEnabled = isChecked;
                            if (which == 1) vibrationEnabled = isChecked;
                            if (which == 2) compactRange = isChecked;
                            // Each tick saves all three keys at once, so OK only closes the dialog
                            // and dismissing it keeps the changes; apply writes in the background.
                            getPreferences(MODE_PRIVATE).edit().putBoolean("sound", soundEnabled)
                                    .putBoolean("vibration", vibrationEnabled)
                                    .putBoolean("compactRange", compactRange).apply();
                        })
                .setPositiveButton("OK", null)
                .show();
    }
}
