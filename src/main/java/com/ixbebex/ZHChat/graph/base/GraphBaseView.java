package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.text.DecimalFormat;

/**
 * Common base of the chart views. The style (from getAttribute) gives the margins and paddings in
 * dp, the grid and the touch options; the base lays out contentRect (the plot area) and axisRect,
 * finds the Y range, draws the grid, the right axis labels and the touch highlight, and tracks the
 * touched index. Subclasses place and draw their series.
 *
 * Style fields used here: firstArray the margins {left, top, right, bottom}, secondArray the
 * paddings inside the plot {left, top, right, bottom}, count the number of horizontal grid lines,
 * limit the grid colour (0 for the default), flagA horizontal grid lines, flagB vertical grid
 * lines, flagC the right axis labels, styleA touch selection, styleB the highlight line, styleD
 * pinch zoom.
 */
public abstract class GraphBaseView<T extends AxisGrid> extends BaseView {

    /** A Y-axis bound that ChartFactory.adjustAxisRange changes in place. */
    public static class AxisRange {
        public double value;

        public AxisRange(double value) {
            this.value = value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    protected T style;
    protected Options skinOptions;
    protected ScrollLinearLayoutManager manager;

    protected RectF contentRect = new RectF();
    protected RectF axisRect = new RectF();
    protected RectF chartRect = new RectF();

    protected Paint textPaint;
    protected Paint axisPaint;
    protected Paint gridPaint;
    protected Paint strokePaint;
    protected Paint dotPaint;

    protected int backgroundColor = Color.WHITE;
    protected double maxY;
    protected double minY;
    protected double stepValue;
    protected boolean maxFixed;
    protected boolean minFixed;

    protected float originX;
    protected float pointSpacing;
    protected float lastPointStep;
    protected float offsetX;
    protected float chartPaddingLeft;
    protected float defaultBarStep = dp10;
    protected float dotRadius = dp3;
    protected float rightAxisX;
    protected float calibrationWidth;
    protected float maxAxisLabelWidth;
    protected int itemCount;
    protected int selectedIndex = -1;
    protected int paddingRight;
    protected int bottomPadding;
    protected int topPadding;
    protected int rightMargin;
    protected int autoFitRightPadding = dp4;
    protected int gridLineCount = 5;
    protected boolean clipToBounds = true;
    protected boolean animating;
    /** Set once the user has zoomed: the Y range then follows the items in sight. */
    protected boolean sightMode;
    protected boolean verticalScrollEnable = true;
    protected ScaleGestureDetector scaleDetector;

    public GraphBaseView(Context context) {
        super(context);
        setupView();
        createScaleDetector(context);
    }

    public GraphBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        createScaleDetector(context);
    }

    public GraphBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
        createScaleDetector(context);
    }

    /** The style of this chart. */
    protected abstract T getAttribute();

    /** Draws the series inside contentRect. */
    public abstract void drawSeries(Canvas canvas);

    /** Recounts itemCount from the data. */
    public abstract void updateCount();

    /** The index at x, before nearestIndex picks the nearer neighbour. */
    public abstract int indexAt(float x);

    /** -1, 0 or 1: the neighbour of index that x is nearer to. */
    public abstract int nearestIndex(float x, int index);

    /** Places the points of the data in contentRect. */
    public abstract BaseView refreshPoints();

    protected abstract float computeXAt(int index);

    protected abstract double computeMax();

    protected abstract double computeMin();

    private void createScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBars(detector);
                return true;
            }
        });
    }

    public void setupView() {
        setClickable(true);
    }

    /** Creates the paints; subclasses adjust them after super.init(). */
    public void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(dp10);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(0xffcccccc);
        axisPaint.setStrokeWidth(dp1);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(style != null && style.limit != 0 ? style.limit : 0xffe6e6e6);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp1);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initialize() {
        if (style == null) applyStyle();
        init();
        reloadData();
    }

    @Override
    public void refresh() {
        if (style == null) applyStyle();
        if (textPaint != null) reloadData();
        else invalidate();
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attributeSet) {
    }

    @Override
    public BaseView getView() {
        return this;
    }

    protected void applyStyle() {
        style = getAttribute();
        if (style != null && style.count > 1) gridLineCount = style.count;
    }

    public void setOptions(Options options) {
        this.skinOptions = options;
        invalidate();
    }

    public void setManager(ScrollLinearLayoutManager manager) {
        this.manager = manager;
    }

    public void setVerticalScrollEnable(boolean enable) {
        this.verticalScrollEnable = enable;
    }

    protected int getDrawMode() {
        return 0;
    }

    protected float getDotRadius() {
        return dotRadius;
    }

    public boolean isMaxFixed() {
        return maxFixed;
    }

    public boolean isMinFixed() {
        return minFixed;
    }

    public boolean hasData() {
        return style != null && textPaint != null && contentRect.width() > 0;
    }

    protected boolean canDrawAt() {
        return hasData() && selectedIndex >= 0 && selectedIndex < itemCount;
    }

    /** Whether the items may move by distance; charts that scroll answer from their last item. */
    protected boolean isInViewport(float distance) {
        return false;
    }

    protected void onReset() {
    }

    /** The pattern of the axis labels; maxValSample is a value whose decimals are to be shown. */
    protected String createFormatPattern(String maxValSample) {
        return "0.00";
    }

    /** The plot height that values spread over. */
    protected float getUseageHeight() {
        return contentRect.height() - topPadding - bottomPadding;
    }

    /** The plot width that the items spread over. */
    protected float getUseageWidth() {
        return contentRect.width() - chartPaddingLeft - rightMargin;
    }

    /** The distance between two items. */
    protected float getBarStep() {
        return pointSpacing;
    }

    /** Spreads the items over the plot width; bar charts fit their bars here. */
    public void computeBarLayout() {
        pointSpacing = itemCount > 1 ? getUseageWidth() / (itemCount - 1) : defaultBarStep;
    }

    /** Pinch zoom: the item step follows the gesture's scale, and the points are placed again. */
    protected void scaleBars(ScaleGestureDetector detector) {
        lastPointStep = pointSpacing;
        sightMode = true;
        pointSpacing = Math.max(dp1, pointSpacing * detector.getScaleFactor());
        if (itemCount > 0) refreshPoints();
        invalidate();
    }

    private int dpArray(int[] values, int i) {
        return values != null && values.length > i ? dpToPx(values[i]) : 0;
    }

    /** Lays out contentRect and axisRect from the style and paddingRight, then the points. */
    public void refreshLayout() {
        if (style == null) return;
        int marginRight = dpArray(style.firstArray, 2);
        contentRect.set(dpArray(style.firstArray, 0), dpArray(style.firstArray, 1),
                getWidth() - Math.max(marginRight, paddingRight), getHeight() - dpArray(style.firstArray, 3));
        axisRect.set(contentRect);
        chartRect.set(contentRect);
        topPadding = dpArray(style.secondArray, 1);
        bottomPadding = dpArray(style.secondArray, 3);
        rightMargin = dpArray(style.secondArray, 2);
        chartPaddingLeft = dpArray(style.secondArray, 0);
        originX = offsetX + contentRect.left + chartPaddingLeft;
        computeBarLayout();
        if (itemCount > 0) refreshPoints();
        invalidate();
    }

    /** Widens the Y range when it is empty, so values spread over the plot. */
    protected void updateAxisRange() {
        if (maxY == minY) {
            maxY += 1;
            minY -= 1;
        }
        stepValue = (maxY - minY) / (gridLineCount - 1);
    }

    /** Hook for subclasses that fit paddingRight to the widest axis label. */
    protected void updateAxisWidth() {
    }

    /** Recounts the data, finds its Y range and lays out again. */
    public void reloadData() {
        if (style == null || textPaint == null) {
            invalidate();
            return;
        }
        updateCount();
        if (itemCount > 0) {
            computeMax();
            computeMin();
            updateAxisRange();
        }
        refreshLayout();
        if (itemCount > 0) updateAxisWidth();
    }

    /** Binary search for the last index in [from, to) whose x is at or left of x. */
    protected int searchIndex(int from, int to, float x) {
        int low = from;
        int high = to;
        while (high - low > 1) {
            int mid = (low + high) >>> 1;
            if (computeXAt(mid) <= x) low = mid;
            else high = mid;
        }
        return low;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) return;
        drawGrid(canvas);
        if (itemCount > 0) {
            drawSeries(canvas);
            drawAxisLabels(canvas);
        }
        if (canDrawAt()) drawHighlight(canvas);
    }

    protected void drawGrid(Canvas canvas) {
        float top = contentRect.top + topPadding;
        float step = getUseageHeight() / (gridLineCount - 1);
        if (style.flagA) {
            for (int i = 0; i < gridLineCount; i++) {
                float y = top + step * i;
                canvas.drawLine(contentRect.left, y, contentRect.right, y, gridPaint);
            }
        }
        if (style.flagB) {
            float columnStep = contentRect.width() / (gridLineCount - 1);
            for (int i = 0; i < gridLineCount; i++) {
                float x = contentRect.left + columnStep * i;
                canvas.drawLine(x, contentRect.top, x, contentRect.bottom, gridPaint);
            }
        }
    }

    protected void drawAxisLabels(Canvas canvas) {
        if (!style.flagC) return;
        DecimalFormat format = new DecimalFormat(createFormatPattern(null));
        float bottom = contentRect.bottom - bottomPadding;
        float step = getUseageHeight() / (gridLineCount - 1);
        float x = rightAxisX > 0 ? rightAxisX : contentRect.right + dp2;
        for (int i = 0; i < gridLineCount; i++) {
            String text = format.format(minY + stepValue * i);
            canvas.drawText(text, x, bottom - step * i + measureTextHeight(textPaint, text) / 2f, textPaint);
        }
    }

    /** The vertical line at the touched index. */
    protected void drawHighlight(Canvas canvas) {
        float x = computeXAt(selectedIndex);
        if (!style.styleB || x < contentRect.left || x > contentRect.right) return;
        canvas.drawLine(x, contentRect.top, x, contentRect.bottom, axisPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (style == null || !style.styleA || !hasData() || itemCount <= 0) return super.onTouchEvent(event);
        if (style.styleD) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) return true;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(!verticalScrollEnable);
                if (manager != null) manager.setCanHorizontalScroll(false);
                int index = indexAt(event.getX());
                selectedIndex = Math.max(0, Math.min(itemCount - 1, index + nearestIndex(event.getX(), index)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                if (manager != null) manager.setCanHorizontalScroll(true);
                selectedIndex = -1;
                onReset();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
