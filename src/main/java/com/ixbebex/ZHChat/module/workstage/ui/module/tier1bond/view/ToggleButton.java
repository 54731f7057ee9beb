/*
 * Draws a two-part switch as two four-sided shapes whose inner edges slant, with a thin white
 * strip between them. The selected side is filled with the highlight colour, and its label is
 * larger and bolder. Each click flips state between 0 (left) and 1 (right), redraws, and reports
 * the new state to the OnToggleListener. Every pass of onDraw reads the current size, then paints
 * the background, both shapes and both labels with one shared Paint.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ToggleButton extends View implements View.OnClickListener {

    private OnToggleListener listener;

// ***** 常量定义
    // 间距,用于Path画斜线的两个点
    private int gap = dp(4);
    // 选中线的宽
    private int lineWidth = dp(1);
    // 文字大小
    private int largeTextSize = dp(12), smallTextSize = dp(10);
    // 文字的粗体
    private float strokeWidthLarge = 1.5f, strokeWidthSmall = 1f;

    /**
     * Cached in onDraw and read by the path and text helpers. Both are zero until the first draw.
     */
    private int viewWidth, viewHeight;

    private int backgroundColor = Color.parseColor("#EDEDED");
    private int selectedColor = Color.parseColor("#FFE7C3");
    private int unselectedTextColor = Color.parseColor("#ABACAC");
    private int selectedTextColor = Color.parseColor("#6F4912");

    /**
     * Shared by every draw step. The text steps reset it, so each step must set its own style,
     * size and colour.
     */
    private Paint paint;

    private String leftText = "";
    private String rightText = "";

    /***
     * 按钮状态,
     * 默认 0: 左边按钮选中
     * 1: 右边按钮选中
     */
    private int state = 0;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * init and the field initialisers both call dp. This works because View's constructor has
     * already stored the context by then.
     */
    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // 构建左侧的平行四边形
    private Path buildLeftPath(int width, int height) {
        Path path = new Path();
        path.moveTo(0, 0);
        // The inner edge slants from the top to the bottom. Example: width 200 at density 2 gives
        // lineWidth 2 and gap 8, so the top corner sits at 107 and the bottom corner at 91.
        path.lineTo(width / 2 - lineWidth / 2 + gap, 0);
        path.lineTo(width / 2 - lineWidth / 2 - gap, height);
        path.lineTo(0, height);
        path.close();

        return path;
    }

    // 构建右侧的平行四边形
    private Path buildRightPath(int width, int height) {
        Path path = new Path();
        // Mirrors the left shape, offset by lineWidth. With the same numbers the corners sit at
        // 109 on top and 93 at the bottom, leaving a 2px strip.
        path.moveTo(width / 2 + lineWidth / 2 + gap, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(width / 2 + lineWidth / 2 - gap, height);
        path.close();
        return path;
    }

    private void drawLeftText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // setState accepts any int. For a value other than 0 or 1 no case matches, so the label
        // draws with the reset defaults.
        switch (state) {
            case 0:
                paint.setStrokeWidth(strokeWidthLarge);
                paint.setTextSize(largeTextSize);
                paint.setColor(selectedTextColor);
                break;

            case 1:
                paint.setStrokeWidth(strokeWidthSmall);
                paint.setTextSize(smallTextSize);
                paint.setColor(unselectedTextColor);
                break;
        }

        int leftTextWidth = measureTextWidth(paint, leftText);
        int leftTextHeight = measureTextHeight(paint, leftText);

        // The label is centred in the left half and nudged by the gap. Example: width 200, text
        // width 40, gap 8 and dp(2)=4 give x = 50 - 20 - 4 + 4 = 30. The baseline sits half the
        // text height below the middle, minus dp(1).
        canvas.drawText(
                leftText,
                viewWidth / 4 - leftTextWidth / 2 - gap / 2 + dp(2),
                viewHeight / 2 + leftTextHeight / 2 - dp(1),
                paint);
    }

    // 画左边平行四边形的背景
    private void drawLeftBackground(Canvas canvas) {
        switch (state) {
            case 0:
                paint.setColor(selectedColor);
                break;

            case 1:
                paint.setColor(backgroundColor);
                break;
        }
        canvas.drawPath(buildLeftPath(viewWidth, viewHeight), paint);
    }

    private void drawRightText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        switch (state) {
            case 0:
                paint.setStrokeWidth(strokeWidthSmall);
                paint.setTextSize(smallTextSize);
                paint.setColor(unselectedTextColor);
                break;

            case 1:
                paint.setStrokeWidth(strokeWidthLarge);
                paint.setTextSize(largeTextSize);
                paint.setColor(selectedTextColor);
                break;
        }

        int rightTextWidth = measureTextWidth(paint, rightText);
        int rightTextHeight = measureTextHeight(paint, rightText);

        // Example: with the same numbers, x = 150 - 20 + 4 - 4 = 130.
        canvas.drawText(
                rightText,
                viewWidth * 3 / 4 - rightTextWidth / 2 + gap / 2 - dp(2),
                viewHeight / 2 + rightTextHeight / 2 - dp(1),
                paint);
    }

    // 画右边平行四边形的背景
    private void drawRightBackground(Canvas canvas) {
        switch (state) {
            case 0:
                paint.setColor(backgroundColor);
                break;

            case 1:
                paint.setColor(selectedColor);
                break;
        }

        canvas.drawPath(buildRightPath(viewWidth, viewHeight), paint);
    }

    private void init() {
        setClickable(true);
        setOnClickListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rounds to the nearest pixel, so 1dp at density 1.5 gives 1.5 + 0.5 = 2.
     */
    public int dp(int dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int px = (int) (dp * density + 0.5);
        return px;
    }

    // 返回文字的高度
    protected int measureTextHeight(Paint paint, String text) {
        // Empty or null text measures 0 high and 0 wide, so a missing label takes no room.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    protected int measureTextWidth(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return (int) paint.measureText(text);
    }

    @Override
    public void onClick(View v) {
        // Any value that setState stored other than 0 becomes 1 on the next click.
        state = state == 0 ? 1 : 0;
        postInvalidate();
        if (null != listener) {
            // The listener gets the already-flipped state.
            listener.onToggle(this, state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reading the size on each draw lets the shapes follow layout changes.
        viewWidth = getWidth();
        viewHeight = getHeight();
        paint.reset();
        canvas.drawColor(Color.WHITE);
        // The backgrounds rely on the reset above to draw with FILL style. The text steps leave
        // the paint in FILL_AND_STROKE, so the backgrounds must be drawn first.
        drawLeftBackground(canvas);
        drawRightBackground(canvas);
        drawLeftText(canvas);
        drawRightText(canvas);
    }

    public interface OnToggleListener {
        void onToggle(View toggleButton, int state);
    }

    public void setKeys(String leftKey, String rightKey) {
        this.leftText = leftKey;
        this.rightText = rightKey;
        // postInvalidate lets the labels be changed from a thread other than the UI thread.
        postInvalidate();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Only a click notifies the listener. This setter only redraws.
     */
    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }
}
