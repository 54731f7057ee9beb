// Stand-in for NewbieGuide's HighLight: one area to leave uncovered by the guide's mask.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    /** The area, in the coordinates of the given (guide's parent) view. */
    RectF getRectF(View parent);

    /** Click listener and extra drawing, or null. */
    HighlightOptions getOptions();

    /** Corner radius of a ROUND_RECTANGLE. */
    int getRound();

    Shape getShape();

    float getRadius();

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
