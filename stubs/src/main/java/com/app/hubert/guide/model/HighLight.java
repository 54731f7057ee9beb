// Stand-in for NewbieGuide's HighLight: one area to leave uncovered by the guide's mask.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    /** getRectF: the area, in the coordinates of the given (guide's parent) view. */
    RectF a(View parent);

    /** getOptions: click listener and extra drawing, or null. */
    b_2 b();

    /** getRound: corner radius of a ROUND_RECTANGLE. */
    int c();

    /** getShape. */
    Shape d();

    float getRadius();

    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
