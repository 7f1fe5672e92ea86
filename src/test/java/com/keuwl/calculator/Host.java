package com.keuwl.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run under Robolectric: starts MainActivity, lets the main looper and the
 * render thread run, and taps keys, display-bar buttons and dialog items by their words.
 */
final class Host {
    /** The words on keys 1 to 28. */
    private static final String[] KEYS = {"SHIFT", "K2", "K3", "K4", "AC", "K6", "K7", "K8", "K9", "K10",
            "7", "8", "9", "+/-", "EXP", "4", "5", "6", "x", "/", "1", "2", "3", "+", "-", "0", ".", "="};

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitFor(() -> !activity.isLoading);
        frame(activity);
        return controller;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted jobs run and two whole frames be drawn. */
    static void frame(MainActivity activity) {
        ShadowScreen screen = screen(activity);
        int frames = screen.frames;
        waitFor(() -> screen.frames > frames + 1);
    }

    static ShadowScreen screen(MainActivity activity) {
        return Shadow.extract(activity.renderer);
    }

    /** Taps each comma-separated word: a key's, SET, COPY, or while a dialog shows, an item's text or OK. */
    static void tap(MainActivity activity, String words) throws ReflectiveOperationException {
        for (String word : words.split(",")) {
            if (!word.isEmpty()) {
                tapOne(activity, word);
            }
        }
    }

    private static void tapOne(MainActivity activity, String word) throws ReflectiveOperationException {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            ListView list = dialog.getListView();
            if (word.equals("OK")) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(word)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
        } else if (word.equals("SET")) {
            touch(activity, activity.leftButtonWidth * 0.5f, activity.leftButtonY + activity.leftButtonHeight * 0.5f);
        } else if (word.equals("COPY")) {
            touch(activity, activity.rightButtonX + activity.rightButtonWidth * 0.5f,
                    activity.rightButtonY + activity.rightButtonHeight * 0.5f);
        } else {
            int n = Arrays.asList(KEYS).indexOf(word);
            if (n < 0) {
                throw new IllegalArgumentException("no key " + word);
            }
            String key = "keyR" + (n / 5 + 1) + "C" + (n % 5 + 1);
            Class<?> type = MainActivity.class;
            touch(activity, type.getField(key + "X").getFloat(activity) + type.getField(key + "Width").getFloat(activity) * 0.5f,
                    type.getField(key + "Y").getFloat(activity) + type.getField(key + "Height").getFloat(activity) * 0.5f);
        }
        frame(activity);
    }

    private static void touch(MainActivity activity, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.renderer.dispatchTouchEvent(down);
        activity.renderer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Has the renderer draw the display onto a canvas that records each glyph and where it goes,
     * and returns the cells sign, columns 9 to 1, exponent letter, exponent sign, tens and units,
     * each with the glyphs drawn there: digits, _ blank, - dash, m minus, . point, E letter, e
     * exponent letter. Run it while the activity is paused, so that no frame draws meanwhile.
     */
    static String display(MainActivity a) {
        List<Bitmap> glyphs = new ArrayList<>();
        List<Matrix> places = new ArrayList<>();
        a.canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                glyphs.add(bitmap);
                places.add(matrix);
            }
        };
        a.renderer.drawDisplay();
        List<Bitmap> bitmaps = Arrays.asList(a.digit0, a.digit1, a.digit2, a.digit3, a.digit4, a.digit5, a.digit6,
                a.digit7, a.digit8, a.digit9, a.blankDigit, a.dashDigit, a.minusSign, a.decimalPoint, a.letterE,
                a.exponentLetter);
        Matrix[] cells = {a.signPos, a.digitPos9, a.digitPos8, a.digitPos7, a.digitPos6, a.digitPos5, a.digitPos4,
                a.digitPos3, a.digitPos2, a.digitPos1, a.exponentLetterPos, a.exponentSignPos, a.exponentTensPos,
                a.exponentUnitsPos};
        StringBuilder text = new StringBuilder();
        for (Matrix cell : cells) {
            text.append('|');
            for (int i = 0; i < glyphs.size(); i++) {
                if (places.get(i) == cell) {
                    text.append("0123456789_-m.Ee".charAt(bitmaps.indexOf(glyphs.get(i))));
                }
            }
        }
        return text.append('|').toString();
    }

    static void stop(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }
}
