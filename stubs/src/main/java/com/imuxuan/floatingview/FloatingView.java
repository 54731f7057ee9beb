package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the FloatingView library (com.imuxuan:floatingview, not served by any registry):
 * one floating button, kept across pages, added to the content of the activity it is attached
 * to. Written from the app's calls.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private WeakReference<Activity> activity;
    private FloatingMagnetView view;
    private int layoutRes;
    private int iconRes;
    private MagnetViewListener listener;
    private Movement movement = Movement.LEFT;
    private int marginLeft;
    private int marginTop;

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView customView(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public FloatingView icon(int resId) {
        this.iconRes = resId;
        if (view != null) {
            view.setIcon(resId);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setListener(listener);
        }
        return this;
    }

    /** The screen edge the button rests on. */
    public FloatingView movement(Movement movement) {
        this.movement = movement;
        applyPosition();
        return this;
    }

    public FloatingView margins(int left, int top) {
        this.marginLeft = left;
        this.marginTop = top;
        applyPosition();
        return this;
    }

    /** Creates the button (once) and shows it in the attached activity. */
    public FloatingView add() {
        Activity host = activity != null ? activity.get() : null;
        if (view == null && host != null) {
            view = new FloatingMagnetView(host.getApplicationContext(), layoutRes);
            view.setIcon(iconRes);
            view.setListener(listener);
        }
        show(host);
        return this;
    }

    /** Takes the button off the screen. */
    public FloatingView remove() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    /** Moves the button into this activity's content. */
    public FloatingView attach(Activity host) {
        activity = new WeakReference<>(host);
        show(host);
        return this;
    }

    public FloatingView detach(Activity host) {
        if (view != null && host != null && view.getParent() == host.findViewById(android.R.id.content)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    private void show(Activity host) {
        if (view == null || host == null) {
            return;
        }
        ViewGroup content = host.findViewById(android.R.id.content);
        if (content == null || view.getParent() == content) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
        applyPosition();
    }

    private void applyPosition() {
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | (movement == Movement.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        lp.leftMargin = movement == Movement.RIGHT ? 0 : marginLeft;
        lp.rightMargin = movement == Movement.RIGHT ? marginLeft : 0;
        lp.topMargin = marginTop;
        view.setLayoutParams(lp);
    }
}
