/*
 * Draws a step-count line chart. onDraw sizes the plot from the view and its margins.
 * calculatePoints turns each item's index and value into screen coordinates, storing x in the
 * item's minBound and y in its maxBound. The draw methods read those fields to paint the title,
 * the axes, a smoothed gradient curve with an area fill, and a marker with a text tag for the
 * selected item. Touches inside the plot select the item nearest in x and trigger a redraw.
 * setChartData supplies the data and selects the last item.
 */
package com.ixbebex.ZHChat.widget.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.widget.CommonView;
import com.ixbebex.ZHChat.widget.model.ItemGroup;
import com.ixbebex.ZHChat.widget.model.ItemValue;

public class SportLine extends CommonView {


	/**
	 * theme manager
	 */
	private StepTheme theme;

	/**
	 * chart values
	 */
	private ItemGroup chartData;

	/**
	 * draw area size
	 */
	private float drawWidth;
	private float drawHeight;

	/**
	 * selected point index and touch switch
	 */
	public int selectedIndex = -1;
	/**
	 * When false, down and move events go to the superclass and the selection stays unchanged.
	 */
	boolean touchEnabled = true;


	/**
	 * context for current view
	 */
	private Context context;
	private Paint labelPaint;
	private Paint gridPaint;
	private Paint axisTextPaint;
	private Paint valueTextPaint;
	private Paint linePaint;
	private Paint markerPaint;
	private Paint backgroundPaint;

	/**
	 * Marker image centred on the selected point by drawSelectedPoint.
	 */
	private Bitmap touchBitmap;
	/**
	 * Loaded on the first draw by loadFaceBitmaps; drawValueTag picks one per step band.
	 */
	private Bitmap blueFaceBitmap;
	private Bitmap greenFaceBitmap;
	private Bitmap orangeFaceBitmap;


	/**
	 * Extra horizontal insets inside the margins; the first point sits at leftMargin +
	 * paddingLeft, and the last one at the same inset from the right.
	 */
	private int paddingLeft = dpToPx(20);
	private int paddingRight = dpToPx(20);
	/**
	 * With minYLocked true, getMinY returns this 0 unchanged, so the value axis starts at zero.
	 */
	private float minYCache = 0;
	private float minXValue = 0;
	/**
	 * Rewritten by getMaxY during every calculatePoints, because maxYLocked is false; drawAxes
	 * later reads the rounded value from here.
	 */
	private float maxYCache = 20000;
	private float maxXValue = 0;
	private boolean maxYLocked = false;
	private boolean minYLocked = true;
	/**
	 * Only the first entry is drawn, beside the middle grid line in drawAxes.
	 */
	private String []axisLabels = new String[]{"5000", "10000"};
	/**
	 * Band above the plot; the title and tag baselines sit at half of it, and touches above it are
	 * rejected.
	 */
	private int topMargin = dpToPx(50);
	private int leftMargin=dpToPx(18);
	private int rightMargin=dpToPx(18);
	private int bottomMargin=dpToPx(30);
	private int tipTextSize = xLargeSize*2;



	public SportLine(Context context) {
		super(context);
		init(context);
	}

	public SportLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SportLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 初始化数据
	 * @param context 上下文
	 */
	private void init(Context context) {
		this.context = context;
		// The theme must exist before initPaints, which reads all its colours from it.
		if (this.theme == null) {
			this.theme = new StepTheme();
		}
		this.touchBitmap = DrawableUtils.createBitmap(this.context.getResources(),R.mipmap.touch_circle,40,40);
		initPaints();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setNestedScrollingEnabled(false);
		}
		setVerticalScrollBarEnabled(false);

	}


	private void loadFaceBitmaps() {
		if (blueFaceBitmap == null) {
			// Face images are scaled to the tag's text height, so tipPaint must already be set up
			// by initPaints; the null check on the blue bitmap makes this run once.
			int textH = measureTextHeight(tipPaint,"高");
			Drawable blueDrawable = context.getResources().getDrawable(R.mipmap.face_blue);
			blueFaceBitmap = DrawableUtils.toBitmap(blueDrawable);
			// Keeps a 76:60 width-to-height ratio; for a text height of 30 the faces become 38 by
			// 30.
			int faceSize = textH*76/60;  // 按图片宽高比例放大缩小
			blueFaceBitmap = DrawableUtils.scaleBitmap(blueFaceBitmap,faceSize,textH);

			Drawable greenDrawable = context.getResources().getDrawable(R.mipmap.face_green);
			greenFaceBitmap = DrawableUtils.toBitmap(greenDrawable);
			greenFaceBitmap = DrawableUtils.scaleBitmap(greenFaceBitmap,faceSize,textH);

			Drawable orangeDrawable = context.getResources().getDrawable(R.mipmap.face_orange);
			orangeFaceBitmap = DrawableUtils.toBitmap(orangeDrawable);
			orangeFaceBitmap = DrawableUtils.scaleBitmap(orangeFaceBitmap,faceSize,textH);
		}

	}

	/**
	 * init the paint to draw the chart
	 */
	private void initPaints() {
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(theme.getTextColor());
		labelPaint.setTextSize(spToPx(14));
		labelPaint.setStrokeWidth(stepSize);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(theme.getBackgroundColor());
		backgroundPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(theme.getAccentColor());
		linePaint.setStrokeWidth(mediumSize);
		linePaint.setStyle(Paint.Style.STROKE);

		axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisTextPaint.setColor(theme.getGrayColor());
        axisTextPaint.setTextSize(spToPx(14));
		axisTextPaint.setStrokeWidth(5f);

		valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valueTextPaint.setColor(theme.getGrayColor());
        valueTextPaint.setTextSize(xLargeSize*2);
		valueTextPaint.setStrokeWidth(1f);

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(theme.getLightColor());
		gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);


		markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markerPaint.setColor(theme.getSubTextColor());
		markerPaint.setAlpha(230);
		markerPaint.setStyle(Paint.Style.FILL);
		markerPaint.setStrokeWidth(3);

		// tipPaint is declared below; it is created here so that loadFaceBitmaps can measure text
		// on the first draw.
		tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tipPaint.setTextSize(tipTextSize);
		tipPaint.setAntiAlias(true);
	}

	private Paint tipPaint ;
	/**
	 * calculate points on chart
	 */
	public void calculatePoints() {

		// Returning early leaves stale or absent coordinates; every draw method checks chartData
		// again itself.
		if (this.chartData == null)
			return;
		float maxY = getMaxY();
		float minY = getMinY();
		float maxX = getMaxX();
		float minX = getMinX();

        // Width available for x positions once both paddings are removed from the margin-based
        // drawWidth.
        int w = (int) (drawWidth-paddingLeft-paddingRight);
		int index=0;
		for (ItemValue itemValue : chartData.getItems()) {
			// 根据值的大小设置坐标
			float y = (itemValue.getValue()-minY)/(maxY - minY);
			// Index fraction across the items; with 3 items, index 1 gives 0.5. A single item has
			// maxX 0, so it falls back to 0, the left edge.
			float x = maxX > minX ? (index-minX)/(maxX - minX) : 0;
			float valueX=0,valueY=0;

            if (index == 0) {
                valueX = leftMargin + paddingLeft + x * w;
				valueY = getHeight()-bottomMargin-(drawHeight * y);
			}else{
				valueX = leftMargin + paddingLeft + x * w;
                valueY = getHeight()-bottomMargin-(drawHeight * y);
			}
			// Both coordinates are shifted by smallSize; minBound and maxBound are reused as
			// screen x and y by every later draw and touch method.
			chartData.getItem(index).minBound=  valueX  -smallSize;
			chartData.getItem(index).maxBound=  valueY  -smallSize;
			index++;
		}

	}

    /**
     * Joins consecutive points with cubic segments, draws a dot at the last point, strokes the
     * curve with a horizontal gradient, and passes a closed outline to drawAreaFill.
     */
    public void drawCurve(Canvas canvas) {
        if (this.chartData == null || chartData.getCount() == 0) {
            return;

        }

        PointF prePoint = new PointF();
        PointF curPoint = new PointF();

        Path path = new Path();
        Path fillPath = new Path();

		path.moveTo(chartData.getItem(0).minBound, chartData.getItem(0).maxBound);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(linePaint.getColor());
        paint.setStyle(Paint.Style.FILL);

		for (int i = 0; i < chartData.getItems().size() - 1; i++) {
			ItemValue chu = chartData.getItems().get(i);
			ItemValue cend = chartData.getItems().get(i + 1);
			prePoint = new PointF(chu.minBound, chu.maxBound);
			curPoint = new PointF(cend.minBound, cend.maxBound);
			// Both control points share the midpoint x and take the y of their own end, so each
			// segment leaves and enters its points horizontally, giving an S-shaped join.
			float xms= (prePoint.x+curPoint.x)/2;
			PointF controlPointA = new PointF();
			PointF controlPointB = new PointF();
			controlPointA.y = prePoint.y;
			controlPointA.x = xms;
			controlPointB.y = curPoint.y;
			controlPointB.x = xms;
			path.cubicTo(controlPointA.x, controlPointA.y, xms, curPoint.y, curPoint.x, curPoint.y);


            // On the last segment only, the fill outline is built: from the last point down to the
            // baseline, across to the first x, and up to the first point. With one item the loop
            // never runs, so no dot and no fill are drawn.
            if(i == (chartData.getItems().size() - 2)){
                paint.setColor(Color.parseColor("#00B0FF"));
                canvas.drawCircle(cend.minBound+stepSize,  cend.maxBound, mediumSize , paint);
                fillPath.moveTo(cend.minBound, cend.maxBound);
                fillPath.lineTo(cend.minBound, getHeight()-bottomMargin);
                fillPath.lineTo(chartData.getItem(0).minBound, getHeight()-bottomMargin);
                fillPath.lineTo(chartData.getItem(0).minBound, chartData.getItem(0).maxBound);
            }

        }

        // The gradient spans the padded plot width, so the colour depends on x, not on the point
        // index.
        LinearGradient shader2 = new LinearGradient(leftMargin + paddingLeft, 0, getWidth() - rightMargin - paddingRight, 0, 0xff0faefd,
                0xff3878e8, Shader.TileMode.CLAMP);
        linePaint.setShader(shader2);

        linePaint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawPath(path, linePaint);


        // Appending the curve closes the fill shape along the line itself.
        fillPath.addPath(path);


        drawAreaFill(canvas, fillPath);
    }


	public void drawAreaFill(Canvas canvas,Path path) {
		if (this.chartData == null) {
			return;
		}
		//定义渐变色
		Paint mPaint = new Paint();
		// The group name is used as an RRGGBB colour. The "#40" and "#00" alpha prefixes make the
		// fill fade from about a quarter opacity at the top to transparent at the bottom.
		Shader shader = new LinearGradient(0, 0, 0, getHeight(), Color.parseColor("#40" + chartData.getName().replace("#", "")), Color.parseColor("#00" + chartData.getName().replace("#", "")), Shader.TileMode.CLAMP);
		mPaint.setShader(shader);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawPath(path, mPaint);
        Logger.debug("SportLine","drawLineGradient");
	}

	//计算X轴最大值
	public float getMaxX() {
        // Largest index, count - 1; with 7 items the x range is 0..6.
        float xMax = chartData.getCount();
        xMax = (chartData.getCount() > xMax) ? chartData.getCount() : xMax;
        maxXValue = xMax - 1;
        return maxXValue;
	}

	//计算Y轴最大值
	public float getMaxY() {
		if (maxYLocked) {
			return maxYCache;
		}
	    // Starts from 0, so all-negative or empty data still rounds up to the 20000 floor.
	    maxYCache = 0;
		for (ItemValue c : chartData.getItems()) {
			if(c.getValue() >maxYCache){
				maxYCache = c.getValue();
			}
		}

		// Rounds the peak up to the next step of 10000 with a floor of 20000: a peak of 23500
		// becomes 30000, 8000 becomes 20000, and anything from 100000 up stays 100000.
		if (maxYCache < 20000) {
			maxYCache = 20000;
		} else
			if (maxYCache < 30000) {
			maxYCache = 30000;
		} else
			if (maxYCache < 40000) {
			maxYCache = 40000;
		} else
			if (maxYCache < 50000) {
			maxYCache = 50000;
		} else
			if (maxYCache < 60000) {
			maxYCache = 60000;
		} else
			if (maxYCache < 70000) {
			maxYCache = 70000;
		} else
			if (maxYCache < 80000) {
			maxYCache = 80000;
		} else
			if (maxYCache < 90000) {
			maxYCache = 90000;
		} else
			if (maxYCache < 100000) {
			maxYCache = 100000;
		} else {
			maxYCache = 100000;
		}
		// The small addition keeps the returned range non-zero; the cache itself keeps the rounded
		// value.
		return maxYCache + 0.01f;
	}

	public float getMinX() {
		minXValue = 0;
		return minXValue;
	}

	public float getMinY() {
		if (minYLocked) {
			return minYCache;
		}
		// Scans for the smallest value and subtracts a small margin; needs at least one item
		// because it reads item 0.
		minYCache = chartData.getItem(0).getValue();
		for (ItemValue c : chartData.getItems()) {
			if(c.getValue() <minYCache){
				minYCache = c.getValue();
			}
		}
		return minYCache - 0.01f;
	}



	/**
	 * Returns the largest screen y, which is the lowest point on screen. It reads item 0, so the
	 * data must not be empty.
	 */
	public float getRealMaxYLine() {
		float realMaxLine = chartData.getItem(0).maxBound;
		for (ItemValue c : chartData.getItems()) {
			if(c.maxBound >realMaxLine){
				realMaxLine = c.maxBound;
			}
		}
		return realMaxLine;
	}

	/**
	 * Returns the smallest screen y, which is the highest point; drawSelectedPoint starts its
	 * marker line above it.
	 */
	public float getRealMinYLine() {
		float realMinLine =  chartData.getItem(0).maxBound;
		for (ItemValue c : chartData.getItems()) {
			if(c.maxBound <realMinLine){
				realMinLine = c.maxBound;
			}
		}
		return realMinLine;
	}


	public void drawValueTag(Canvas canvas) {
		// Needs a valid selectedIndex and the face bitmaps from loadFaceBitmaps, which onDraw runs
		// first.
		int valueY = (int) chartData.getItem(selectedIndex).getValue();
		Logger.error("SportLine","valueY=="+valueY);
		String str;
		String colorName;
		Bitmap faceBitmap;

		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(tipTextSize);
		// Three bands: below 5000 orange, 5000 to 10000 inclusive green, above 10000 blue. For
		// example, 7200 selects green.
		if(valueY<5000){
			str = valueY+"步，初露锋芒";
			colorName = "#F6A162";
			faceBitmap = orangeFaceBitmap;
		}else if(valueY<=10000){
			str = valueY+"步，健步如飞";
			colorName = "#6AC967";
			faceBitmap = greenFaceBitmap;
		}else {
			str = valueY+"步，明日之星";
			colorName = "#1B9DF6";
			faceBitmap = blueFaceBitmap;
		}

		tipPaint.setColor(Color.parseColor(colorName));
		int faceW = faceBitmap.getWidth();
		int textW = measureTextWidth(tipPaint,str);
		// The tag is right-aligned: the text ends textW short of the right edge and the face sits
		// to its right.
		float maxLine = getWidth() - textW;

		RectF rect1 = new RectF();
		// The background strip runs from left of the text and face to smallSize short of the right
		// edge.
		rect1.left = maxLine - largeSize*2 - faceW;
		rect1.top = topMargin/2 - measureTextHeight(tipPaint,str) -smallSize ;
		rect1.right = getWidth()-smallSize;
		rect1.bottom = topMargin/2 + measureTextHeight(tipPaint,str)/2;

		//定义由透明到提示色的渐变色
		LinearGradient linearGradientR = new LinearGradient(rect1.left, 0, getWidth(), 0, Color.parseColor("#00" + colorName.replace("#", "")), Color.parseColor("#50" + colorName.replace("#", "")), Shader.TileMode.CLAMP);
		// Horizontal fade from transparent at the strip's left to the band colour at alpha 0x50 at
		// the view's right edge.
		tipPaint.setShader(linearGradientR);
		tipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRect(rect1, tipPaint);
		// Clears the shader and fill style so the text and bitmap below draw in a solid colour
		// instead of the gradient.
		tipPaint.reset();
        tipPaint.setAntiAlias(true);
        tipPaint.setTextSize(tipTextSize);
		tipPaint.setColor(Color.parseColor(colorName));
		canvas.drawText(str,  maxLine-xxLargeSize-faceW, topMargin/2, tipPaint);
		canvas.drawBitmap(faceBitmap,getWidth()-faceW-stepSize,topMargin/2 - measureTextHeight(tipPaint,str)/2-stepSize,tipPaint);
	}

	public void drawTitle(Canvas canvas) {
		String title = theme.getTitle();
		canvas.drawText(title,  leftMargin, topMargin/2, labelPaint);
	}



	public void drawSelectedPoint(Canvas canvas) {
		if (chartData == null) {
			return;
		}
		if(selectedIndex<0){
			return;
		}
		float   valueX = chartData.getItem(selectedIndex).minBound;
		float  valueY = chartData.getItem(selectedIndex).maxBound;

		// The vertical guide runs from 2 * largeSize above the highest point down to the baseline.
		canvas.drawLine( valueX, getRealMinYLine()-largeSize*2,  valueX, (float)getHeight()-bottomMargin,  markerPaint);
		canvas.drawBitmap(touchBitmap,valueX-touchBitmap.getWidth()/2f,valueY-touchBitmap.getHeight()/2f, markerPaint);

		drawValueTag(canvas);

	}

	public void drawAxes(Canvas canvas) {

		if (chartData == null) {
			return;
		}
		String axisName;
		gridPaint.setStrokeWidth(smallSize);
		gridPaint.setColor(Color.parseColor("#B6C3CC"));
		// Baseline y shared by the x axis, the labels and the fill outline.
		float xValue= getHeight()-bottomMargin;
		canvas.drawLine(leftMargin-smallSize, xValue,  getWidth()-rightMargin,  xValue, gridPaint);

        for (ItemValue itemValue : chartData.getItems()) {
            axisName = itemValue.getLabel();
			if(!LinkTextUtils.isEmptyText(axisName)){
				// Single-character labels are zero-padded, so "7" becomes "07", then centred under
				// the point's x.
				if(axisName.length()==1){
					axisName = "0"+axisName;
				}
				canvas.drawText(axisName, itemValue.minBound-measureTextWidth(axisTextPaint,axisName)/2, getHeight()-bottomMargin+measureTextHeight(axisTextPaint,axisName)+xLargeSize, axisTextPaint);
			}
        }

		// Uses the maxYCache and minYCache left by calculatePoints earlier in onDraw. With 20000
		// and 0, scale is 0.5; yValue lies halfway up, so the midpoint line marks the 5000 level.
		float scale = (float) 10000/ (maxYCache - minYCache);
        float yValue = getHeight()-bottomMargin-(drawHeight * scale);

		gridPaint.setStrokeWidth(1);
		gridPaint.setColor(Color.parseColor("#E1E1E1"));
		canvas.drawText(axisLabels[0], leftMargin, yValue + (xValue-yValue)/2 - mediumSize, axisTextPaint);
		canvas.drawLine(leftMargin,  yValue + (xValue-yValue)/2,  getWidth()-rightMargin,  yValue + (xValue-yValue)/2, gridPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		loadFaceBitmaps();

		// Sizes are recomputed on every draw, before calculatePoints, so layout changes take
		// effect.
		drawWidth = getWidth() - leftMargin - rightMargin;
		drawHeight = getHeight() - topMargin - bottomMargin;
		calculatePoints();

		// draw chart surface
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// Each step paints over the one before: background, title, axes, overlay, curve, then the
		// selected marker on top.
		canvas.drawRect(rect, backgroundPaint);

		// draw chart, axes, grid
		drawTitle(canvas);
		drawAxes(canvas);
		drawOverlay(canvas);
		drawCurve(canvas);
		drawSelectedPoint(canvas);
	}

	/**
	 * Draws nothing; onDraw calls it between the axes and the curve.
	 */
	public void drawOverlay(Canvas canvas) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches left or right of the margins, or above topMargin, are declined, so the rest of
		// that gesture is not delivered here.
		if (event.getX() < leftMargin || event.getX() > (getWidth()-rightMargin)|| event.getY() <topMargin|| event.getY() > getHeight()) {
			Logger.info("SportLine", "超出边界----");
			return false;
		}else{
			Logger.error("SportLine","event.getAction() =="+event.getAction());
			if (chartData == null)
				return false;
			if (touchEnabled && (event.getAction() == MotionEvent.ACTION_MOVE ||event.getAction() == MotionEvent.ACTION_DOWN)) {

				float valueX = 0;
				// Initial best distance; each point closer in x than the best so far replaces it,
				// so ties keep the earlier index.
				float newX = 999;
				for (int i = 0; i < chartData.getCount(); i++) {
					valueX = chartData.getItem(i).minBound;
					if (Math.abs(valueX- event.getX()) < newX) {   //找出最接近点击的X轴的位置
						newX =Math.abs(valueX - event.getX());
						selectedIndex = i;
					}
				}

				this.invalidate();
				// Consuming ACTION_DOWN keeps the following move events coming, so dragging
				// updates the selection continuously.
				return true;
			} else {
				return super.onTouchEvent(event);
			}
		}


	}

    public SportLine setChartData(ItemGroup chartData) {
        this.chartData = chartData;
        // Preselects the last item; an empty group gives -1, which drawSelectedPoint skips.
        // Nothing is invalidated here, and this is returned for chaining.
        if(chartData!=null)
            selectedIndex = chartData.getCount()-1;
        return this;
    }
}
