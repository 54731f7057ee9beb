// Stand-in for NewbieGuide's HighlightRectF: a highlight at a fixed rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightRectF implements HighLight {
    private final RectF rect;
    private final Shape shape;
    private final int round;
    private HighlightOptions options;

    public HighlightRectF(RectF rect, Shape shape, int round) {
        this.rect = rect;
        this.shape = shape;
        this.round = round;
    }

    public void setOptions(HighlightOptions options) {
        this.options = options;
    }

    @Override
    public RectF getRectF(View parent) {
        return rect;
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public float getRadius() {
        return Math.min(rect.width(), rect.height()) / 2;
    }
}
