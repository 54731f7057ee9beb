// Stand-in for NewbieGuide's HighlightView (obfuscated d_2): a highlight around a view, padded,
// found again on each call so that it follows the view.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class d_2 implements HighLight {
    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private b_2 options;

    public d_2(View view, Shape shape, int round, int padding) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    /** setOptions. */
    public void e(b_2 options) {
        this.options = options;
    }

    @Override
    public RectF a(View parent) {
        int[] viewAt = new int[2];
        int[] parentAt = new int[2];
        view.getLocationInWindow(viewAt);
        parent.getLocationInWindow(parentAt);
        float left = viewAt[0] - parentAt[0];
        float top = viewAt[1] - parentAt[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    @Override
    public b_2 b() {
        return options;
    }

    @Override
    public int c() {
        return round;
    }

    @Override
    public Shape d() {
        return shape;
    }

    @Override
    public float getRadius() {
        return Math.max(view.getWidth(), view.getHeight()) / 2f + padding;
    }
}
