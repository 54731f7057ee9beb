package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.MarkerList;
import com.ixbebex.ZHChat.graph.point.PooledMarker;
import com.ixbebex.ZHChat.graph.point.TextLabel;
import com.ixbebex.ZHChat.graph.point.TextLabelList;
import com.ixbebex.ZHChat.utils.skin.GraphOptions;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.text.DecimalFormat;

/**
 * Common base of the chart views. The style (from getAttribute) gives the margins and paddings in
 * dp, the grid and the touch options; the base lays out contentRect (the plot area) and axisRect,
 * finds the Y range, draws the grid, the right axis labels and the touch highlight, and tracks the
 * touched index. Subclasses place and draw their series.
 *
 * Style fields used here: firstArray the margins {left, top, right, bottom}, secondArray the
 * paddings inside the plot {left, top, right, bottom}, count the number of horizontal grid lines,
 * limit the grid colour (0 for the default), spacing how the series are joined (getDrawMode),
 * flagA horizontal grid lines, flagB vertical grid lines, flagC the right axis labels, styleA
 * touch selection, styleB the highlight line, styleD pinch zoom (and with it a drag that moves
 * the items).
 *
 * Each step of the flow is also a hook under the names that LineMixedView and
 * KMixedModeGraphBaseView override: init -> initPaints, applyStyle -> initAttributes and
 * setupChart, refreshLayout -> layoutRects, layoutCharts and updateSteps, refreshPoints ->
 * updatePositions -> getView, computeMax/Min -> getChartMax/Min -> getMaxY/MinY, updateAxisRange
 * -> calculateRange -> updateRange, indexAt -> getIndexAtX -> getIndexAt, nearestIndex ->
 * getSelectDirection -> getDirection, computeXAt -> getXPosition -> getItemX, hasData ->
 * isDataReady -> isReady, canDrawAt -> hasSelectableData, scaleBars <- onScale, onReset ->
 * onResetState -> onClearState. plotRect is contentRect under its other name.
 *
 * The item step is pointSpacing, the x of the first item originX, the scroll offset offsetX,
 * the Y range maxY/minY with the step stepValue, the touched index selectedIndex, the item count
 * itemCount, the right label room paddingRight; searchIndex finds an index by x and
 * measureTextWidth/measureTextHeight measure text.
 */
public abstract class GraphBaseView<T extends AxisGrid> extends BaseView implements ThemeAware {

    /** A Y-axis bound that ChartFactory.adjustAxisRange changes in place. */
    public static class AxisRange {
        public double value;

        public AxisRange() {
        }

        public AxisRange(double value) {
            this.value = value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    protected T style;
    /** The style under its other name; set with style. */
    protected T attribute;
    /** The skin's chart colours (SkinUtils hands in a GraphOptions); graphOptions is the same. */
    protected GraphOptions skinOptions;
    protected GraphOptions graphOptions;
    protected ScrollLinearLayoutManager manager;

    protected RectF contentRect = new RectF();
    protected RectF axisRect = new RectF();
    protected RectF chartRect = new RectF();
    protected RectF plotRect = contentRect;

    protected Paint textPaint;
    protected Paint axisPaint;
    protected Paint gridPaint;
    protected Paint strokePaint;
    protected Paint dotPaint;
    protected Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint seriesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paints that subclasses set up for their legends, axis labels, tooltips and frames. */
    protected Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint yAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint yAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint tooltipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint tooltipBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint touchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint crossLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Colours that subclasses set for the grid, frame, mask over the plot, labels and tooltips. */
    protected int gridColor = 0xffe6e6e6;
    protected int borderColor = 0xffe6e6e6;
    protected int maskColor = 0xb2000000;
    protected int labelColor = 0xff999999;
    protected int legendTextColor = 0xff999999;
    protected int textColor = 0xff999999;
    protected int valueColor = 0xff333333;
    protected int fillColor;
    protected int shadowColor;
    protected int tooltipTextColor = 0xff333333;
    protected int tooltipValueColor = 0xff333333;
    protected int tooltipKeyColor = 0xff999999;
    protected int touchLineColor = 0xb2000000;
    /** The crosshair's colours at the top and the bottom of the plot; see setGradient. */
    protected int crosshairStartColor = 0xb2000000;
    protected int crosshairEndColor = 0xb2000000;
    /** Sizes and offsets in px that subclasses set for their text, lines, legend and labels. */
    protected int textSize = dp10;
    protected float axisTextSize = dp10;
    protected float labelTextSize = dp10;
    /** Half the size of the head lines and titles that charts write at baseTextSize * 2 (12dp, as their dp6 * 2). */
    protected float baseTextSize = dp6;
    protected float lineWidth = dp1;
    protected float strokeWidth = dp1;
    protected float pointRadius = dp3;
    protected int legendSpacing = dp10;
    protected float legendOffset = dp5;
    protected float legendLineOffset = dp5;
    protected float labelPadding = dp5;
    protected float labelOffset = dp2;
    protected int labelSpacing = dp5;
    protected float leftOffset;
    protected float startOffset;
    protected float contentOffset;
    protected float firstPointX;
    /** The room kept after the last item. */
    protected float endPadding;
    /** The share of the plot width that the items spread over. */
    protected float widthRatio = 1f;
    /** The zoom factor of the plot width, 1 when not zoomed. */
    protected float zoomScale = 1f;
    /** The touched position {x, y}. */
    protected float[] touchPoint = {0, 0};
    protected float yLabelX;
    protected float spacing = dp5;
    protected float smallSpacing = dp2;
    protected float baseSpacing = dp10;
    protected float textSpacing = dp2;
    /** The number of Y labels and of grid lines {vertical, horizontal} that subclasses draw. */
    protected int yLabelCount = 5;
    protected int labelCount = 5;
    protected int gridCount = 5;
    protected int[] gridCounts = {5, 5};
    protected float[] dashPattern = {dp4, dp2};
    protected float[] offsets = {0, 0};
    /** The grid area, and the line panel (LineMixedView's upperPlotRect is the same RectF). */
    protected RectF gridRect = new RectF();
    protected RectF lineRect = new RectF();
    protected DashPathEffect dashEffect = new DashPathEffect(new float[]{dp4, dp2}, 0);
    /** Colours of the grid lines and the highlighted panel (fill and stroke). */
    protected int verticalGridColor = 0xffe6e6e6;
    protected int horizontalGridColor = 0xffe6e6e6;
    protected int highlightFill = 0x0d3897f1;
    protected int highlightStroke = 0xffe6e6e6;
    /** The colour painted over the strips beside the plot. */
    protected int clearColor = Color.WHITE;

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
    /** The originX and pointSpacing that the points were last placed from. */
    private float placedOriginX;
    private float placedSpacing;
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
    /** The room kept right of the plot for the axis labels. */
    protected int rightOffset;
    protected int autoFitRightPadding = dp4;
    protected int gridLineCount = 5;
    protected boolean clipToBounds = true;
    protected boolean animating;
    /** Set once the user has zoomed: the Y range then follows the items in sight. */
    protected boolean sightMode;
    protected boolean verticalScrollEnable = true;
    /** True while a finger is on the chart. */
    protected boolean touching;
    private float downX;
    private float downY;
    /** Set while a horizontal drag moves the items instead of the selection; dragX is its last x. */
    private boolean dragging;
    private float dragX;
    /** Fractions of the Y span added above and below the range: {top, bottom}. */
    protected float[] zoomDeltas = {0, 0};
    protected ScaleGestureDetector scaleDetector;
    /** Told of a tap: a touch that goes up within the touch slop of where it went down. */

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
    public void drawSeries(Canvas canvas) {
        drawData(canvas);
    }

    public void drawData(Canvas canvas) {
        drawCandles(canvas);
        drawOverlay(canvas);
    }

    protected void drawCandles(Canvas canvas) {
    }

    /** New data was handed in: reloads and draws it. */
    protected void onDataChanged() {
        refresh();
    }

    /** Filters or sorts the data before it is counted. */
    public BaseView prepareData() {
        return this;
    }

    /** Recounts itemCount from the data. */
    public void updateCount() {
        updateDataCount();
    }

    public void updateDataCount() {
    }

    /** The index at x, before nearestIndex picks the nearer neighbour. */
    public int indexAt(float x) {
        return getIndexAtX(x);
    }

    public int getIndexAtX(float x) {
        return getIndexAt(x);
    }

    public int getIndexAt(float x) {
        if (itemCount <= 0 || x <= computeXAt(0)) return 0;
        return searchIndex(0, itemCount, x);
    }

    /** -1, 0 or 1: the neighbour of index that x is nearer to. */
    public int nearestIndex(float x, int index) {
        return getSelectDirection(x, index);
    }

    public int getSelectDirection(float x, int index) {
        return getDirection(x, index);
    }

    public int getDirection(float x, int index) {
        return 0;
    }

    /** Places the points of the data in contentRect. */
    public BaseView refreshPoints() {
        return updatePositions();
    }

    public BaseView updatePositions() {
        return getView();
    }

    protected float computeXAt(int index) {
        return getXPosition(index);
    }

    protected float getXPosition(int index) {
        return getItemX(index);
    }

    protected float getItemX(int index) {
        return originX + index * pointSpacing;
    }

    /** Finds the top of the Y range; the result is in maxY. */
    protected double computeMax() {
        return getChartMax();
    }

    protected double getChartMax() {
        return getMaxY();
    }

    protected double getMaxY() {
        return maxY;
    }

    /** Finds the bottom of the Y range; the result is in minY. */
    protected double computeMin() {
        return getChartMin();
    }

    protected double getChartMin() {
        return getMinY();
    }

    protected double getMinY() {
        return minY;
    }

    private void createScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                GraphBaseView.this.onScale(detector);
                return true;
            }
        });
    }

    protected void onScale(ScaleGestureDetector detector) {
        scaleBars(detector);
    }

    public void setupView() {
        setClickable(true);
    }

    /** Creates the paints; subclasses adjust them after super.init(). */
    public void init() {
        initPaints();
    }

    public void initPaints() {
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
        initDefaults();
        initConfig();
        init();
        initLayout();
        applyDefaultStyle();
        updateTheme();
        reloadData();
    }

    /** Sizes and colours that subclasses set before the paints are made. */
    protected void initDefaults() {
    }

    protected void initConfig() {
    }

    /** Runs once the paints exist. */
    protected void initLayout() {
    }

    /** Sets the skin resources of this chart; skinOptions may be null. */
    public void applyDefaultStyle() {
        applyGraphOptions();
    }

    /** Puts the chart's colour resources into graphOptions. */
    public void applyGraphOptions() {
    }

    /**
     * Reads the colours of the current skin: the tooltip's key and value colours, where the
     * chart's options name them (charts that colour their tooltips as they draw them keep theirs).
     */
    public void updateTheme() {
        if (skinOptions == null) return;
        int keyColor = skinOptions.getTouchKeyColorResourceId();
        int valueColor = skinOptions.getTouchValueColorResourceId();
        if (keyColor != Options.EMPTY_RESOURCE_CODE) tooltipKeyColor = keyColor;
        if (valueColor != Options.EMPTY_RESOURCE_CODE) tooltipValueColor = valueColor;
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
        initAttributes();
        setupChart();
    }

    protected void initAttributes() {
        style = getAttribute();
        attribute = style;
        if (style != null && style.count > 1) gridLineCount = gridCount = style.count;
    }

    protected void setupChart() {
    }

    public void setOptions(Options options) {
        this.skinOptions = options instanceof GraphOptions ? (GraphOptions) options : null;
        this.graphOptions = skinOptions;
        attachThemeStyle();
    }

    /**
     * Reads the skin's colours again; the skin factory calls it when the skin changes. Some charts
     * put their colour resources into the options in onCreateLayout, which ran at attach, before a
     * skin handed later.
     */
    @Override
    public void attachThemeStyle() {
        onCreateLayout();
        applyDefaultStyle();
        applySkinOptions();
        updateTheme();
        invalidate();
    }

    public void setManager(ScrollLinearLayoutManager manager) {
        this.manager = manager;
    }

    public void setVerticalScrollEnable(boolean enable) {
        this.verticalScrollEnable = enable;
    }

    /** How the series are joined: 0 lines, 1 curves, 2 bars, 3 steps; the style's spacing gives it. */
    protected int getDrawMode() {
        return style != null ? style.spacing : 0;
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
        return isDataReady();
    }

    public boolean isDataReady() {
        return isReady();
    }

    public boolean isReady() {
        return style != null && textPaint != null && contentRect.width() > 0;
    }

    protected boolean canDrawAt() {
        return hasSelectableData();
    }

    protected boolean hasSelectableData() {
        return hasData() && selectedIndex >= 0 && selectedIndex < itemCount;
    }

    /** Whether the items may move by distance; charts that scroll answer from their last item. */
    protected boolean isInViewport(float distance) {
        return canScrollMore(distance);
    }

    protected boolean canScrollMore(float distance) {
        return isAtEnd(distance);
    }

    protected boolean isAtEnd(float distance) {
        return false;
    }

    protected void onReset() {
        onResetState();
    }

    protected void onResetState() {
        resetState();
        onClearState();
    }

    protected void resetState() {
    }

    /** Called when the touched index changes. */
    protected void updateSelection() {
    }

    /** Whether grid lines are drawn solid rather than dashed. */
    protected boolean isSolidGrid() {
        return true;
    }

    public void onClearState() {
    }

    /**
     * One tooltip line from rows of texts: in each row the texts alternate between a key, drawn in
     * tooltipKeyColor, and its value, drawn in tooltipValueColor.
     */
    protected TextLabelList createLabelList(String[]... rows) {
        TextLabelList list = new TextLabelList();
        for (String[] row : rows) {
            if (row == null) continue;
            for (int i = 0; i < row.length; i++) {
                list.add(new TextLabel(i % 2 == 0 ? tooltipKeyColor : tooltipValueColor, row[i] == null ? "--" : row[i]));
            }
        }
        return list;
    }

    /** One tooltip line for each key: the key, its value and, when given, its second value. */
    protected TextLabelList[] buildTextLabels(String[] keys, String[] values, String[] values2) {
        TextLabelList[] lines = new TextLabelList[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String value = values != null && i < values.length ? values[i] : null;
            lines[i] = values2 != null && i < values2.length
                    ? createLabelList(new String[]{keys[i], value, values2[i]})
                    : createLabelList(new String[]{keys[i], value});
        }
        return lines;
    }

    /**
     * Draws the tooltip lines in a box filled with bgPaint beside x, at the top of the plot: right
     * of x, or left of it when the box would pass the plot's right edge. Each label is drawn in its
     * colour with textPaint.
     */
    protected void drawTooltip(Canvas canvas, Paint bgPaint, Paint textPaint, float x, TextLabelList[] lines) {
        if (lines == null || lines.length == 0) return;
        float lineHeight = textPaint.getFontSpacing();
        float width = 0;
        for (TextLabelList line : lines) {
            float lineWidth = 0;
            if (line != null) for (TextLabel label : line) lineWidth += textPaint.measureText(label.getText()) + dp4;
            width = Math.max(width, lineWidth);
        }
        RectF box = new RectF(0, contentRect.top + dp4, width + dp8, contentRect.top + dp4 + lineHeight * lines.length + dp8);
        float left = x + dp8 + box.width() > contentRect.right ? x - dp8 - box.width() : x + dp8;
        box.offsetTo(Math.max(contentRect.left, left), box.top);
        canvas.drawRoundRect(box, dp3, dp3, bgPaint);
        int color = textPaint.getColor();
        float y = box.top + dp4 - textPaint.ascent();
        for (TextLabelList line : lines) {
            float labelX = box.left + dp4;
            if (line != null) {
                for (TextLabel label : line) {
                    textPaint.setColor(label.getColor());
                    canvas.drawText(label.getText(), labelX, y, textPaint);
                    labelX += textPaint.measureText(label.getText()) + dp4;
                }
            }
            y += lineHeight;
        }
        textPaint.setColor(color);
    }

    /**
     * Draws the legend from x along the line at y: for each marker a short line in its mark colour
     * (getLeft) and its label in its text colour (getTop), spacing px apart.
     */
    protected void drawLegend(Canvas canvas, Paint paint, float x, float y, MarkerList markers, int spacing) {
        if (markers == null) return;
        int color = paint.getColor();
        float textY = y + measureTextHeight(paint, "Q") / 2f;
        for (PooledMarker marker : markers) {
            paint.setColor(marker.getLeft());
            canvas.drawRect(x, y - dp1, x + dp10, y + dp1, paint);
            x += dp10 + spacing;
            String label = marker.getLabel() == null ? "" : marker.getLabel();
            paint.setColor(marker.getTop());
            canvas.drawText(label, x, textY, paint);
            x += paint.measureText(label) + spacing * 3;
        }
        paint.setColor(color);
    }

    /** The legend from labels: a short line and the text of each in its colour, spacing px apart. */
    protected void drawLegend(Canvas canvas, Paint paint, float x, float y, TextLabelList labels, int spacing) {
        MarkerList markers = new MarkerList();
        for (TextLabel label : labels) {
            PooledMarker marker = PooledMarker.obtain();
            marker.setLeft(label.getColor());
            marker.setTop(paint.getColor());
            marker.setLabel(label.getText());
            markers.add(marker);
        }
        drawLegend(canvas, paint, x, y, markers, spacing);
    }

    /**
     * Fills paint with the skin's touch-box gradient, from its start colour at the top of rect to
     * its end colour at the bottom. Without options, or without both colours, paint is left as
     * it is.
     */
    public void setTouchGradient(RectF rect, Paint paint) {
        if (graphOptions == null) return;
        int startColor = graphOptions.getStartColorResourceId();
        int endColor = graphOptions.getEndColorResourceId();
        if (startColor == Options.EMPTY_RESOURCE_CODE || endColor == Options.EMPTY_RESOURCE_CODE) return;
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, startColor, endColor, Shader.TileMode.CLAMP));
    }

    /**
     * Fills paint with a gradient from startColor at (startX, the plot top) to endColor at (endX,
     * the plot bottom); the crosshair views draw their line with it.
     */
    protected void setGradient(Paint paint, float startX, float endX, int startColor, int endColor) {
        paint.setShader(new LinearGradient(startX, contentRect.top, endX, contentRect.bottom, startColor, endColor, Shader.TileMode.CLAMP));
    }

    /** Whether the first and last grid lines are drawn too. */
    protected boolean drawHorizontalEdges() {
        return true;
    }

    protected boolean drawVerticalEdges() {
        return true;
    }

    /** Whether touching selects an item. */
    protected boolean isTouchEnabled() {
        return style.styleA;
    }

    /** Whether a pinch zooms the items. */
    protected boolean isScalable() {
        return style != null && style.styleD;
    }

    protected boolean isCrosshairEnabled() {
        return style != null && style.styleB;
    }

    /** Keeps pointSpacing within the zoom range of the chart after a pinch. */
    protected void clampScale() {
    }

    /**
     * Whether a drag moves the items: on a chart that zooms, once they reach past the plot (more
     * items than it holds, or zoomed in).
     */
    protected boolean canDragItems() {
        return isScalable() && itemCount > 1 && (computeXAt(0) < contentRect.left + chartPaddingLeft - 1
                || computeXAt(itemCount - 1) > contentRect.right - rightMargin + 1);
    }

    /**
     * Moves the items left by distance px (right when negative), unless isInViewport says the
     * newest already ends in the plot; clampOffset keeps them in range.
     */
    protected void dragItems(float distance) {
        if (isInViewport(distance)) return;
        offsetX -= distance;
        originX -= distance;
        clampOffset();
        placePoints();
        invalidate();
    }

    /** Called when a drag that moved the items ends. */
    protected void onScrollEnd() {
    }

    /** Keeps offsetX at or below 0, as LineMixedView's clampOffset does; originX moves with it. */
    protected void clampOffset() {
        if (offsetX > 0) {
            originX -= offsetX;
            offsetX = 0;
        }
    }

    /** Moves min and max to round grid values; both change in place. */
    protected void adjustAxisRange(AxisRange min, AxisRange max) {
        ChartFactory.adjustAxisRange(min, max, gridLineCount);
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
        return getBarStepX();
    }

    protected float getBarStepX() {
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
        clampScale();
        if (itemCount > 0) placePoints();
        invalidate();
    }

    /** Places the points from the current originX and pointSpacing. */
    private void placePoints() {
        refreshPoints();
        placedOriginX = originX;
        placedSpacing = pointSpacing;
    }

    private int dpArray(int[] values, int i) {
        return values != null && values.length > i ? dpToPx(values[i]) : 0;
    }

    /** Lays out contentRect and axisRect from the style and paddingRight, then the points. */
    public void refreshLayout() {
        if (style == null) return;
        layoutRects();
        layoutCharts();
        updateLayout();
        if (itemCount > 0) clampOffset();
        updateSteps();
        if (itemCount > 0) placePoints();
        invalidate();
    }

    /** Sets the panels inside contentRect; charts with several panels lay them out here. */
    public void layoutCharts() {
    }

    /** Lays out what the subclass adds once the rects are set. */
    protected void updateLayout() {
    }

    /** Sets the grid steps once the rects are laid out. */
    public void updateSteps() {
    }

    /** Lays out contentRect and axisRect from the style and paddingRight, and the item step. */
    public void layoutRects() {
        int marginRight = dpArray(style.firstArray, 2);
        contentRect.set(dpArray(style.firstArray, 0), dpArray(style.firstArray, 1),
                getWidth() - Math.max(marginRight, paddingRight), getHeight() - dpArray(style.firstArray, 3));
        axisRect.set(contentRect);
        chartRect.set(contentRect);
        gridRect.set(contentRect);
        topPadding = dpArray(style.secondArray, 1);
        bottomPadding = dpArray(style.secondArray, 3);
        rightMargin = dpArray(style.secondArray, 2);
        chartPaddingLeft = dpArray(style.secondArray, 0);
        originX = offsetX + contentRect.left + chartPaddingLeft;
        computeBarLayout();
    }

    /** Widens the Y range when it is empty, so values spread over the plot. */
    protected void updateAxisRange() {
        calculateRange();
    }

    protected void calculateRange() {
        updateRange();
    }

    public void updateRange() {
        adjustRange();
        if (maxY == minY) {
            maxY += 1;
            minY -= 1;
        }
        stepValue = (maxY - minY) / (gridLineCount - 1);
    }

    /** Rounds the Y range to the values the axis labels show. */
    protected void adjustRange() {
    }

    /** Hook for subclasses that fit paddingRight to the widest axis label. */
    protected void updateAxisWidth() {
        updateRightPadding();
    }

    protected void updateRightPadding() {
    }

    /** Recounts the data, finds its Y range and lays out again. */
    public void reloadData() {
        if (style == null || textPaint == null) {
            invalidate();
            return;
        }
        prepareData();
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
        // A chart that moved its items since they were placed (offsetX, and with it originX, or
        // pointSpacing) and only invalidated gets them placed where those fields now put them.
        if (itemCount > 0 && (originX != placedOriginX || pointSpacing != placedSpacing)) placePoints();
        drawBackground(canvas);
        drawHighlights(canvas);
        drawGrid(canvas);
        drawGrid2(canvas);
        drawFrame(canvas);
        if (itemCount > 0) {
            drawSeries(canvas);
            drawContent(canvas);
            drawLines(canvas);
            drawPoints(canvas);
            drawAxisLabels(canvas);
            drawLabels(canvas);
        }
        if (canDrawAt()) {
            drawHighlight(canvas);
            drawSelectedPoint(canvas);
            drawCrosshair(canvas);
            drawTooltip(canvas);
        }
    }

    /** Layers that subclasses draw: background, frame, content, lines, points and labels. */
    protected void drawBackground(Canvas canvas) {
    }

    protected void drawFrame(Canvas canvas) {
    }

    protected void drawContent(Canvas canvas) {
    }

    protected void drawLines(Canvas canvas) {
    }

    protected void drawPoints(Canvas canvas) {
    }

    protected void drawLabels(Canvas canvas) {
    }

    /** Fills the panels that the style marks; drawn under the grid. */
    public void drawHighlights(Canvas canvas) {
    }

    /** The grids of charts with several panels. */
    public void drawGrid2(Canvas canvas) {
    }

    /** Marks the points at the touched index. */
    protected void drawSelectedPoint(Canvas canvas) {
    }

    protected void drawCrosshair(Canvas canvas) {
    }

    /** The values at the touched index, drawn last. */
    protected void drawTooltip(Canvas canvas) {
    }

    /** Drawn over the series. */
    protected void drawOverlay(Canvas canvas) {
    }

    protected void drawGrid(Canvas canvas) {
        float top = contentRect.top + topPadding;
        float step = getUseageHeight() / (gridLineCount - 1);
        if (style.flagA) {
            for (int i = 0; i < gridLineCount; i++) {
                float y = top + step * i;
                if (drawHorizontalEdges() || (i != 0 && i != gridLineCount - 1))
                    canvas.drawLine(contentRect.left, y, contentRect.right, y, gridPaint);
            }
        }
        if (style.flagB) {
            float columnStep = contentRect.width() / (gridLineCount - 1);
            for (int i = 0; i < gridLineCount; i++) {
                float x = contentRect.left + columnStep * i;
                if (drawVerticalEdges() || (i != 0 && i != gridLineCount - 1))
                    canvas.drawLine(x, contentRect.top, x, contentRect.bottom, gridPaint);
            }
        }
    }

    /** Subclasses take the skin's colours into their own paints here, once skinOptions is set. */
    public void applySkinOptions() {
    }

    /**
     * The ground under the chart: in a skin other than the default, the background colour that
     * the chart's options give (charts set them as late as onCreateLayout, so it is read here),
     * or none, so the page's own ground shows, where they give none; otherwise fillPaint's white.
     */
    @Override
    protected void drawBounds(Canvas canvas) {
        if (skinOptions != null && !skinOptions.isDefaultState()) {
            int ground = skinOptions.getBgColorResource();
            if (ground != Options.EMPTY_RESOURCE_CODE) backgroundColor = ground;
            fillPaint.setColor(ground != Options.EMPTY_RESOURCE_CODE ? ground : Color.TRANSPARENT);
        }
        super.drawBounds(canvas);
    }

    /**
     * Which value axes are labelled; the right one's labels stand inside the plot when inset.
     * The candle charts, the candle-and-bar charts and the mixed line charts write their own value
     * labels (the last two keep their ranges apart from minY and stepValue), so the base labels
     * none of theirs.
     */
    protected boolean isLeftAxisEnabled() {
        return false;
    }

    protected boolean isRightAxisEnabled() {
        return !(this instanceof KGraphBaseView || this instanceof KMixedModeGraphBaseView || this instanceof LineMixedView);
    }

    protected boolean isRightAxisInset() {
        return false;
    }

    protected void drawAxisLabels(Canvas canvas) {
        if (!style.flagC) return;
        DecimalFormat format = new DecimalFormat(createFormatPattern(null));
        float bottom = contentRect.bottom - bottomPadding;
        float step = getUseageHeight() / (gridLineCount - 1);
        float x = rightAxisX > 0 ? rightAxisX : contentRect.right + dp2;
        for (int i = 0; i < gridLineCount; i++) {
            String text = format.format(minY + stepValue * i);
            float y = bottom - step * i + measureTextHeight(textPaint, text) / 2f;
            if (isRightAxisEnabled()) {
                canvas.drawText(text, isRightAxisInset() ? contentRect.right - dp2 - measureTextWidth(textPaint, text) : x, y, textPaint);
            }
            if (isLeftAxisEnabled()) {
                canvas.drawText(text, contentRect.left + dp2, y, textPaint);
            }
        }
    }

    /** The vertical line at the touched index. */
    protected void drawHighlight(Canvas canvas) {
        float x = computeXAt(selectedIndex);
        if (!style.styleB || x < contentRect.left || x > contentRect.right) return;
        canvas.drawLine(x, contentRect.top, x, contentRect.bottom, axisPaint);
    }

    /** A tap on the chart calls listener (it is the view's click listener). */
    public void setOnSimpleClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /** Back to the unzoomed, unscrolled chart with nothing selected. */
    public void reset() {
        sightMode = false;
        offsetX = 0;
        selectedIndex = -1;
        reloadData();
    }

    /**
     * A touch selects the item under the finger (where the style allows it); on a chart whose
     * items reach past the plot a horizontal drag moves them instead, and a tap clicks the chart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (style == null || !hasData() || itemCount <= 0 || !(isTouchEnabled() || canDragItems())) return super.onTouchEvent(event);
        if (isScalable()) {
            scaleDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress()) return true;
        }
        ViewParent parent = getParent();
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragX = downX;
                dragging = false;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (parent != null) parent.requestDisallowInterceptTouchEvent(!verticalScrollEnable);
                if (manager != null) manager.setCanHorizontalScroll(false);
                if (!dragging && Math.abs(event.getX() - downX) > slop
                        && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY) && canDragItems()) {
                    dragging = true;
                    selectedIndex = -1;
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    dragItems(dragX - event.getX());
                    dragX = event.getX();
                    return true;
                }
                if (!isTouchEnabled()) return true;
                int index = indexAt(event.getX());
                int selected = Math.max(0, Math.min(itemCount - 1, index + nearestIndex(event.getX(), index)));
                if (selected != selectedIndex) {
                    selectedIndex = selected;
                    updateSelection();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that ends where it started is a tap: it clicks the chart.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    performClick();
                }
                if (dragging) {
                    dragging = false;
                    onScrollEnd();
                }
                touching = false;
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
