// Stand-in for GalleryFinal's PhotoView: an image view that fits its picture, zooms with two
// fingers or a double tap (up to the double-tap scale), pans while zoomed and reports single taps.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private float doubleTapScale = 1.75f;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                    return true;
                }
                // Without a listener of its own the tap counts as one on the surrounding view.
                if (!hasOnClickListeners() && getParent() instanceof android.view.View) {
                    return ((android.view.View) getParent()).performClick();
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(scale > 1f ? 1f / scale : doubleTapScale / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                translateX -= dx;
                translateY -= dy;
                applyMatrix();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setDoubleTapMaxScale(float scale) {
        doubleTapScale = scale;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        translateX = translateY = 0;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        boolean handled = gestures.onTouchEvent(event);
        // While zoomed the photo keeps the drag; at the fitted size a pager may take it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void zoom(float factor, float focusX, float focusY) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = newScale / scale;
        translateX = focusX - (focusX - translateX) * factor;
        translateY = focusY - (focusY - translateY) * factor;
        scale = newScale;
        applyMatrix();
    }

    /** Fit-centre, then the zoom and pan, kept so that the picture never leaves a gap at an edge. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        if (scale <= 1f) {
            translateX = translateY = 0;
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        RectF shown = new RectF(image);
        matrix.mapRect(shown);
        float fixX = shown.width() <= view.width() ? view.centerX() - shown.centerX()
                : Math.max(view.right - shown.right, Math.min(view.left - shown.left, 0));
        float fixY = shown.height() <= view.height() ? view.centerY() - shown.centerY()
                : Math.max(view.bottom - shown.bottom, Math.min(view.top - shown.top, 0));
        translateX += fixX;
        translateY += fixY;
        matrix.postTranslate(fixX, fixY);
        setImageMatrix(matrix);
    }
}
