// Stand-in for FloatingView (imuxuan), obfuscated a: the one floating view of the app, shown in
// the attached activity's content area. The code calls it under two letter sets:
// l()/p() get, f()/a() attach, t()/remove() remove.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class a {
    private static final a INSTANCE = new a();
    private FloatingMagnetView view;
    private FrameLayout container;
    private int layoutRes;
    private int iconRes;
    private b listener;
    private Movement movement;
    private int x;
    private int y;

    public static a l() {
        return INSTANCE;
    }

    public static a p() {
        return INSTANCE;
    }

    /** attach: shows the floating view in this activity from now on. */
    public a f(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return this;
        }
        container = (FrameLayout) content;
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return this;
    }

    public a a(Activity activity) {
        return f(activity);
    }

    /** customView: the layout shown in the floating view. */
    public a h(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** icon: shown in the first image view of the floating view. */
    public a p(int iconRes) {
        this.iconRes = iconRes;
        ImageView icon = view == null ? null : findImage(view);
        if (icon != null) {
            icon.setImageResource(iconRes);
        }
        return this;
    }

    /** add: creates the floating view, if there is none, in the attached activity. */
    public a d() {
        if (view != null || container == null) {
            return this;
        }
        view = new FloatingMagnetView(container.getContext());
        if (layoutRes != 0) {
            LayoutInflater.from(container.getContext()).inflate(layoutRes, view, true);
        } else {
            view.addView(new ImageView(container.getContext()));
        }
        view.listener = listener;
        view.movement = movement;
        p(iconRes);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FloatingMagnetView added = view;
        added.post(() -> added.moveTo(x, y));
        return this;
    }

    /** listener. */
    public a q(b listener) {
        this.listener = listener;
        if (view != null) {
            view.listener = listener;
        }
        return this;
    }

    /** The edge the view sticks to. */
    public a r(Movement movement) {
        this.movement = movement;
        if (view != null) {
            view.movement = movement;
        }
        return this;
    }

    /** The view's position in the content area (kept inside it). */
    public a s(int x, int y) {
        this.x = x;
        this.y = y;
        FloatingMagnetView shown = view;
        if (shown != null) {
            shown.post(() -> shown.moveTo(x, y));
        }
        return this;
    }

    /** remove. */
    public a t() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    public a remove() {
        return t();
    }

    private static ImageView findImage(View root) {
        if (root instanceof ImageView) {
            return (ImageView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
