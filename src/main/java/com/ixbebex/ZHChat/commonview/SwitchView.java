package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A click toggles it unless auto-check
 * is off; then only setChecked changes it and the click listener decides.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean autoCheck = true;
    private OnClickListener userClickListener;

    private int offBgColor = 0xFFE5E5E5;
    private int offStrokeColor = 0xFFDDDDDD;
    private int openBgColor = 0xFF3ADB55;
    private int offKnobColor = 0xFFFFFFFF;
    private int openKnobColor = 0xFFFFFFFF;
    private int knobStrokeColor = 0xFFFFFFFF;
    private int shadowColor = 0x33000000;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoCheck) {
                    setChecked(!checked);
                }
                if (userClickListener != null) {
                    userClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.userClickListener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** With false, a click leaves the state as it is. */
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setOpenBgColor(int color) {
        this.openBgColor = color;
        invalidate();
    }

    public void setOffBgColor(int color) {
        this.offBgColor = color;
        invalidate();
    }

    public void setColor(int offBgColor, int offStrokeColor, int openBgColor, int offKnobColor,
                         int openKnobColor, int knobStrokeColor, int shadowColor) {
        this.offBgColor = offBgColor;
        this.offStrokeColor = offStrokeColor;
        this.openBgColor = openBgColor;
        this.offKnobColor = offKnobColor;
        this.openKnobColor = openKnobColor;
        this.knobStrokeColor = knobStrokeColor;
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (26 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? openBgColor : offBgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(offStrokeColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        float knobRadius = radius - 2f;
        float cx = checked ? w - radius : radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadowColor);
        canvas.drawCircle(cx, radius + 1f, knobRadius, paint);
        paint.setColor(checked ? openKnobColor : offKnobColor);
        canvas.drawCircle(cx, radius, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(knobStrokeColor);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
