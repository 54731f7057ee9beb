// Stand-in for NewbieGuide's HighlightRectF (obfuscated c_2): a highlight at a fixed rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class c_2 implements HighLight {
    private final RectF rect;
    private final Shape shape;
    private final int round;
    private b_2 options;

    public c_2(RectF rect, Shape shape, int round) {
        this.rect = rect;
        this.shape = shape;
        this.round = round;
    }

    /** setOptions. */
    public void e(b_2 options) {
        this.options = options;
    }

    @Override
    public RectF a(View parent) {
        return rect;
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
        return Math.min(rect.width(), rect.height()) / 2;
    }
}
