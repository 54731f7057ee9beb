// Stand-in for NewbieGuide's OnHighlightDrewListener (obfuscated c.c_2): draws over a highlight.
package com.app.hubert.guide.c;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface c_2 {
    void a(Canvas canvas, RectF rect);
}
