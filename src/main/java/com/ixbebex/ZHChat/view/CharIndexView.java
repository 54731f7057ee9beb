/*
 * A vertical index bar that draws 27 characters, A to Z and '#', in equal-height slots, highlights
 * the touched slot with a filled circle, and reports touches to a listener. onLayout derives the
 * slot height and baseline offset from the view height and font metrics, and both onDraw and
 * getIndexAt depend on those values. onTouchEvent maps the touch Y to a slot, reports a letter on
 * every down and move and null on up or cancel, and fires onLetterSelected only when the selection
 * moves to a real slot.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.com.chinamoney.ideal.rmb.R;

public class CharIndexView extends View {

    //默认索引
    private static char[] indexChars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    //默认字体大小
    private float textSize = 24;

    /**
     * The distance from a slot's top to its text baseline, which centres the text box vertically.
     */
    private float baselineOffset; //baseline offset
    private float itemHeight; //each index item height

    private int textColor = Color.BLACK;
    private int selectedColor = Color.WHITE;

    /**
     * -1 means no slot is selected, and nothing is highlighted then.
     */
    private int selectedIndex = -1; //selected index

    private TextPaint textPaint;
    private Paint circlePaint;

    private OnCharIndexChangedListener listener;

    public CharIndexView(Context context) {
        super(context);
        init(context, null);
    }

    public CharIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CharIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns -1 before layout, otherwise it clamps to a valid slot. For example, with no padding
     * and itemHeight 20, y=45 gives 2 ('C'), and y=600 gives 30, which is clamped to 26 ('#').
     */
    private int getIndexAt(MotionEvent event) {
        if (itemHeight <= 0) {
            return -1;
        }

        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);

        if (index < 0) {
            index = 0; //above first item
        } else if (index >= indexChars.length) {
            index = indexChars.length - 1; //below last item
        }
        return index;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.CharIndexView);
            // Attribute slots are 2 for size, 0 for text colour and 1 for selected colour. Sizes
            // must be read here, before textPaint is created from textSize.
            textSize = a.getDimension(2, textSize);
            textColor = a.getColor(0, textColor);
            selectedColor = a.getColor(1, selectedColor);
            a.recycle();
        }
        context.getResources().getDrawable(R.drawable.charIndexColor);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#5691F5"));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal centre of the area inside the padding.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float startY = getPaddingTop() + baselineOffset;
        // Both values are 0 before layout or with zero width, so nothing is drawn then.
        if (startX <= 0 || startY <= 0) {
            return;
        }
        for (int index = 0; index < indexChars.length; index++) {
            char c = indexChars[index];
            textPaint.setColor(index == selectedIndex ? selectedColor : textColor);
            if (index == selectedIndex) {
                // The circle's radius equals the text size, and its centre sits a quarter of
                // baselineOffset above the baseline.
                canvas.drawCircle(startX, startY - baselineOffset / 4f, textSize, circlePaint);
                textPaint.setColor(selectedColor);
            } else {
                textPaint.setColor(textColor);
            }
            canvas.drawText(String.valueOf(c), startX, startY, textPaint);
            startY += itemHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // For example, a height of 540 with no padding gives 540 / 27 = 20 per slot.
        itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexChars.length;
        // With itemHeight 20 and metrics top -11 and bottom 3 (textHeight 14), the offset is 20 -
        // 3 - 3 = 14. The text box then spans 3 to 17, centred in the slot.
        baselineOffset = itemHeight - (itemHeight - textHeight) / 2 - metrics.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                index = getIndexAt(event);
                if (listener != null) {
                    listener.onLetterChanged(String.valueOf(indexChars[index]));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = getIndexAt(event);

                if (listener != null) {
                    listener.onLetterChanged(String.valueOf(indexChars[index]));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling clears the selection and tells the listener with null.
                index = -1;
                if (listener != null) {
                    listener.onLetterChanged(null);
                }
                break;
            default:
                break;
        }
        // Redraws only when the slot changes. onLetterSelected fires once per new slot, while
        // onLetterChanged fires on every down and move event.
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (selectedIndex != -1 && listener != null) {
                listener.onLetterSelected(indexChars[selectedIndex]);
            }
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCharIndexChangedListener {
        void onLetterChanged(String letter);
        void onLetterSelected(char item);
    }
}
