// Stand-in for SmartRefreshLayout 1.0.x: a drawable made of SVG path data (parsed by androidx
// PathParser), each path filled with its color and the whole scaled to the drawable's bounds.
package com.scwang.smartrefresh.layout.internal.pathview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

public class PathsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private int[] colors = {0xff000000};
    private final RectF pathBounds = new RectF();

    public void parserPaths(String... svgPaths) {
        paths.clear();
        pathBounds.setEmpty();
        RectF bounds = new RectF();
        for (String svgPath : svgPaths) {
            Path path = PathParser.createPathFromPathData(svgPath);
            path.computeBounds(bounds, true);
            pathBounds.union(bounds);
            paths.add(path);
        }
        invalidateSelf();
    }

    /** One color for each path; the last color also fills the paths after it. */
    public void parserColors(int... colors) {
        this.colors = colors;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (paths.isEmpty() || bounds.isEmpty() || pathBounds.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(pathBounds, new RectF(bounds), Matrix.ScaleToFit.CENTER);
        canvas.save();
        canvas.concat(matrix);
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors[Math.min(i, colors.length - 1)]);
            canvas.drawPath(paths.get(i), paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(pathBounds.right);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(pathBounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
