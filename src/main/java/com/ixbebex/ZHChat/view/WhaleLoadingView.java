package com.ixbebex.ZHChat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The busy animation of the loading and account-switch dialogs: an arc turning round. With a
 * duration set it runs once for that long and then reports its end; without one it turns until
 * stopped. Stopping it does not report an end.
 */
public class WhaleLoadingView extends View {

    public interface WhaleAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static final long TURN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private WhaleAnimationListener listener;
    private long duration;
    private float angle;
    private boolean cancelled;

    public WhaleLoadingView(Context context) {
        this(context, null);
    }

    public WhaleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E6FD9);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationListener(WhaleAnimationListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void startAnimation() {
        stopAnimation();
        cancelled = false;
        long total = duration > 0 ? duration : TURN_MILLIS;
        animator = ValueAnimator.ofFloat(0f, 360f * total / TURN_MILLIS);
        animator.setDuration(total);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(duration > 0 ? 0 : ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue() % 360f;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            cancelled = true;
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270f, false, paint);
    }
}
