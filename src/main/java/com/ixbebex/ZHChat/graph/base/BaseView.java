/*
 * Abstract chart base view that sizes itself from layout, keeps a bounds rectangle covering the
 * whole view and fills it with fillPaint on each draw. The constructors switch to a software
 * layer, create bounds and pass the attributes to parseAttributes. Attaching to a window runs
 * refresh(), builds the white fill paint, calls the subclass hook initialize(), then
 * onCreateLayout and onPostAttach in that order. fillPaint is created only on attach, so drawing
 * depends on attachment having happened first.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseView extends View implements ChartView {

	protected final String className = this.getClass().getSimpleName();
    protected float viewHeight;
    protected float viewWidth;
	protected Paint fillPaint;
    protected RectF bounds;
	/**
	 * Field initializers run after super(context), so getContext() already works here. The larger
	 * steps are multiples of the rounded dp1, not rounded products: at density 1.5, dp1 is
	 * (int)(1.5 + 0.5) = 2 and dp2 is 4, while dpToPx(2) would give 3.
	 */
	protected int dp1 = dpToPx(1);
    protected int dp2 = 2*dp1;
    protected int dp3 = 3*dp1;
    protected int dp4 = 4*dp1;
    protected int dp5 = 5*dp1;
    protected int dp6 = 6*dp1;
    protected int dp7 = 7*dp1;
    protected int dp8 = 8*dp1;
    protected int dp9 = 9*dp1;
    protected int dp10 = 10*dp1;

    public BaseView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bounds = new RectF();
        initAttrs(context, attrs);
    }

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

    private void initPaint() {
    	fillPaint = new Paint();
    	fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        // initialize() runs only after fillPaint exists; the shown subclasses set up strokePaint
        // in it.
        initialize();
    }

    private void initAttrs(Context context,AttributeSet attrs) {
        parseAttributes(context,attrs);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 2.75 gives 8.25 +
        // 0.5 = 8.75, so 8 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }
    protected void drawBounds(Canvas canvas) {
    	canvas.drawRect(bounds, fillPaint);
    }
	/* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
    	// refresh() runs before initPaint(), so anything it triggers cannot count on fillPaint or
    	// on paints set in initialize().
    	refresh();
    	initPaint();
    	onCreateLayout();
    	onPostAttach();
	}

	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBounds(canvas);
	}

	public void onCreateLayout() {
	}
    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds always starts at 0,0 and spans the measured size, so drawBounds fills the whole
        // view.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = viewWidth;
        bounds.bottom = viewHeight;
    }

    public void onPostAttach() {
    	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

	protected int measureTextHeight(Paint paint, String text) {
    	// Null or empty text counts as zero height and skips getTextBounds.
    	if (TextUtils.isEmpty(text)) {
    		return 0;
    	}
    	Rect rect = new Rect();
    	paint.getTextBounds(text, 0, text.length(), rect);
    	return rect.height();
    }

	protected int measureTextWidth(Paint paint, String text) {
    	if (TextUtils.isEmpty(text)) {
    		// Null becomes an empty string so measureText is never given null.
    		text = "";
    	}
    	return (int) paint.measureText(text);
    }
}
