package com.ixbebex.ZHChat.module.workstage;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: its texts after a layout on a phone-sized window, and a finger's pull down. */
public final class ScreenText {
    private ScreenText() {
    }

    /** The texts of every TextView under root, laid out at 1080 x 1920 first. */
    public static List<String> texts(View root) {
        return texts(root, 1920);
    }

    /** The texts of every TextView under root, laid out at 1080 x height first (a tall window holds every row of a long list). */
    public static List<String> texts(View root, int height) {
        List<String> out = new ArrayList<>();
        collect(laidOut(root, height), out);
        return out;
    }

    /** The view, measured and laid out at 1080 x height as a window of that size lays it out. */
    public static View laidOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A finger's pull down the view and release. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 900, 0));
    }

    /** The TextView under root reading text, shown in the window (not on a page beside it), or null. */
    public static View shownText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return StartFixture.shownInWindow(root) && root.getGlobalVisibleRect(new Rect()) ? root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
