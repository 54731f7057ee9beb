package com.ixbebex.ZHChat.utils;

import android.annotation.SuppressLint;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Click feedback for buttons and icons: the view dims while pressed, and a view that was just
 * clicked takes no second click for a moment.
 */
public class ViewUtils {

    static final float PRESSED_ALPHA = 0.6f;
    static final long REPEAT_CLICK_MS = 500;

    /** Dims the view while a finger is on it; clicks still reach its listener. */
    @SuppressLint("ClickableViewAccessibility")
    public static <T extends View> T wrap(T view) {
        if (view == null) {
            return null;
        }
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        });
        return view;
    }

    public static void prepare(View view) {
        wrap(view);
    }

    public static void prepareClickView(View view) {
        wrap(view);
    }

    public static void prepareClickable(View view) {
        wrap(view);
    }

    public static void applyClickStyle(View view) {
        wrap(view);
    }

    public static void applyDefaultStyle(View view) {
        wrap(view);
    }

    public static void setClickEffect(View view) {
        wrap(view);
    }

    public static void setupButton(View view) {
        wrap(view);
    }

    public static void setupView(View view) {
        wrap(view);
    }

    public static void setupSearchBar(View view) {
        wrap(view);
    }

    public static void setupTabView(View view) {
        wrap(view);
    }

    public static void adjustView(View view) {
        wrap(view);
    }

    /** Fades a view in that has just been shown. */
    public static void animateIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }

    /** Takes no click on the view for a moment, so one tap does not act twice. */
    public static void preventRepeatClick(View view) {
        if (view == null || !view.isEnabled()) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), REPEAT_CLICK_MS);
    }

    public static void preventDoubleClick(View view) {
        preventRepeatClick(view);
    }

    public static void guardFastClick(View view) {
        preventRepeatClick(view);
    }

    public static void onViewClicked(View view) {
        preventRepeatClick(view);
    }

    public static void hapticFeedback(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            KeyboardUtils.hideKeyboard(view.getContext(), view);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }
}
