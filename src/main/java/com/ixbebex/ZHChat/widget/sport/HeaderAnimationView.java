/*
 * Animated header that draws three layered wave bitmaps, optional smiley bitmaps and eight
 * translucent white bubbles. Five repeating ValueAnimators drive them by storing their animated
 * fractions in progress fields that onDraw reads. Nothing moves until setAnimator is called. The
 * wave and pulse animators invalidate on each update, and the other three only store values that
 * those redraws pick up. Bitmaps are loaded and scaled to the view width on the first draw, and
 * the animators are cancelled on detach and rebuilt on the next attach if setAnimator had been
 * called.
 */
package com.ixbebex.ZHChat.widget.sport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.widget.CommonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 波浪、泡泡与笑脸动画View
 */

public class HeaderAnimationView extends CommonView {

    /**
     * Read only when the wave animator is created, where null means AccelerateInterpolator, so
     * setInterpolatorType must run before setAnimator to take effect.
     */
    TimeInterpolator interpolator = null;
    private boolean showSmiles = false;
    private Bitmap wave3Bitmap;
    private Bitmap wave2Bitmap;
    private Bitmap wave1Bitmap;
    private Bitmap smileBitmap;
    private Paint wavePaint; // 画波浪
    private Paint bubblePaint; // 画泡泡
    /**
     * Each progress field holds getAnimatedFraction rather than the 0 to 100 animated value; it
     * runs from 0 to 1, and back again in reversing cycles, and overshooting or anticipating
     * interpolators can push it past either end.
     */
    private float waveProgress = 0f;
    private float swayProgress = 0f;
    private float riseProgress = 0f;
    private float pulseProgress = 0f;
    private float fadeProgress = 0f;
    /**
     * Field initializers run after the CommonView constructor, so these sizes are already in
     * pixels: at density 2, waveHeight is 12 and bubbleTravel is 28. onDraw later replaces
     * waveHeight with a width-based value.
     */
    private int waveHeight = mediumSize * 2;
    private int bubbleTravel = xxLargeSize * 2; // 泡泡爬升的纵向距离


    private Random random = new Random();

    private final List<ValueAnimator> animators = new ArrayList<>();
    private boolean animatorsStarted = false;

    // 泡泡的数量和位置
    private float[] bubbleXRatios = new float[]{0.2f, 0.17f, 0.24f, 0.39f, 0.63f, 0.6f, 0.76f, 0.83f};

    // 笑脸的数量、位置、缩放比例
    private float[] smileXRatios = new float[]{0.1f, 0.4f, 0.71f, 0.75f, 0.85f};
    /**
     * drawWaves reads the three smile arrays in parallel by index, up to smileXRatios.length, so
     * they must keep the same length.
     */
    private float[] smileYRatios = new float[]{0.45f, 0.87f, 0.39f, 0.81f, 0.31f};
    private float[] smileScales = new float[]{1.1f, 0.9f, 0.6f, 0.9f, 1.0f};
    /**
     * Filled once per instance in initPaintsAndBubbles; drawBubbles reads them by each index of
     * bubbleXRatios, so all three arrays must keep the same length.
     */
    float[] bubbleOffsets = new float[8];
    float[] bubbleRadii = new float[8];

    public HeaderAnimationView(Context context) {
        super(context);
        initPaintsAndBubbles();
    }

    public HeaderAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintsAndBubbles();
    }

    public HeaderAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintsAndBubbles();
    }

    private void drawWaves(Canvas canvas) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();

        //浪
        float offset = waveHeight * waveProgress;


        // Offset runs from 0 to waveHeight, so the back layer is lowest at both ends and highest
        // at the midpoint: with waveHeight 14 it sits 9.8 px lower at offsets 0 and 14 and 4.9 px
        // lower at offset 7.
        if (offset > waveHeight / 2) {
            canvas.drawBitmap(wave3Bitmap, 0, getHeight() - wave2Bitmap.getHeight() + offset * 0.7f, wavePaint);
        } else {
            canvas.drawBitmap(wave3Bitmap, 0, getHeight() - wave2Bitmap.getHeight() + (waveHeight - offset) * 0.7f, wavePaint);
        }


        // The middle layer sinks as offset grows while the front layer rises by 1.2 times offset,
        // so the two move against each other.
        canvas.drawBitmap(wave2Bitmap, 0, getHeight() - wave3Bitmap.getHeight() - (waveHeight - offset), wavePaint);

        canvas.drawBitmap(wave1Bitmap, 0, getHeight() - wave1Bitmap.getHeight() - offset * 1.2f, wavePaint);

        //画笑脸
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (showSmiles) {
            for (int i = 0; i < smileXRatios.length; i++) {
                // Even-indexed smiles follow fadeProgress and odd ones follow pulseProgress. As
                // the fraction goes from 0 to 1, a smile rises by up to 4 times xxLargeSize times
                // its y ratio and its alpha drops from 250 to 70. Both of these animators restart,
                // so every smile snaps back to its start each cycle.
                float f = (i % 2 == 0) ? fadeProgress : pulseProgress;
                float smileY = smileYRatios[i] * viewHeight - f * 4 * xxLargeSize * smileYRatios[i];
                paint.setAlpha((int) (250 - f * 180));
                canvas.save();
                // The scale also applies to the drawing position, so smile 0, with ratio 0.1 and
                // scale 1.1, lands at x 110 on a 1000 px view; restore keeps the scale from
                // reaching the bubbles.
                canvas.scale(smileScales[i], smileScales[i]);
                canvas.drawBitmap(smileBitmap, smileXRatios[i] * viewWidth, smileY, paint);
                canvas.restore();
            }
        }
    }

    private void drawBubbles(Canvas canvas) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();

        for (int i = 0; i < bubbleXRatios.length; i++) {
            float y, r;
            // As waveProgress goes from 0 to 1, even bubbles fade from alpha 200 to 40 while odd
            // ones brighten from 50 to 190, so neighbours pulse against each other.
            int alpha = (i % 2 == 0) ? 40 + (int) ((1f - waveProgress) * 160) : 50 + (int) (waveProgress * 140);
            // Bubbles 0, 3 and 6 swell by up to mediumSize, capped at xxLargeSize, and sink by up
            // to 30 percent of their offset with swayProgress; the rest shrink as waveProgress
            // grows.
            if (i % 3 == 0) {
                r = bubbleRadii[i] + waveProgress * mediumSize;
                if (r > xxLargeSize) {
                    r = xxLargeSize;
                }
                y = viewHeight - bubbleOffsets[i] + bubbleOffsets[i] * 0.3f * swayProgress;
            } else {
                y = viewHeight - bubbleOffsets[i];
                // Adding moves the bubble down the screen; bubbles 1, 5 and 7 keep this
                // rise-driven position.
                y += bubbleTravel * bubbleXRatios[i] * riseProgress;
                r = bubbleRadii[i] - waveProgress * mediumSize;

                if (i % 2 == 0) {
                    // Bubbles 2 and 4 replace that position with one driven by waveProgress:
                    // bubble 4, with bubbleTravel 28 at progress 0.5, sits 0.63 × 28 × 0.5, about
                    // 8.8 px, below its rest height.
                    y = viewHeight - bubbleOffsets[i] + bubbleTravel * bubbleXRatios[i] * waveProgress;
                }
            }
            bubblePaint.setAlpha(alpha);
            // Every radius is floored at smallSize, so shrinking bubbles never vanish or go
            // negative.
            if (r < smallSize) {
                r = smallSize;
            }
            canvas.drawCircle(bubbleXRatios[i] * viewWidth, y, r, bubblePaint);
        }
    }

    private void initPaintsAndBubbles() {
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.WHITE);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < bubbleRadii.length; i++) {
            // This runs after the field initializers, so stepSize is already set: at density 2
            // each bubble starts 64 to 80 px above the bottom with a radius of 4 to 14 px, drawn
            // anew for each instance.
            bubbleOffsets[i] = 8 * stepSize + random.nextFloat() * 2 * stepSize;
            bubbleRadii[i] = smallSize + random.nextFloat() * largeSize;
        }
    }

    private void startWaveAnimator(float begin, float value) {
        ValueAnimator vat = ValueAnimator.ofFloat(begin, value);
        vat.setDuration(4800);
        vat.setRepeatCount(100000);
        // REVERSE makes waveProgress swing from 0 to 1 and back, a round trip of 9.6 seconds.
        vat.setRepeatMode(ValueAnimator.REVERSE);
        vat.setInterpolator(interpolator == null ? new AccelerateInterpolator() : interpolator);
        vat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        vat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                waveProgress = animator.getAnimatedFraction();
                // Wave and pulse updates call invalidate, and each redraw also uses the latest
                // sway, rise and fade values, which their own listeners only store.
                invalidate();
            }
        });
        animators.add(vat);
        vat.start();
    }

    private void startSwayAnimator(float begin, float value, TimeInterpolator interpolator) {
        ValueAnimator vat = ValueAnimator.ofFloat(begin, value);
        vat.setDuration(4700);
        vat.setRepeatCount(100000);
        vat.setRepeatMode(ValueAnimator.REVERSE);
        vat.setInterpolator(interpolator);
        vat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        vat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                swayProgress = animator.getAnimatedFraction();
            }
        });
        animators.add(vat);
        vat.start();
    }

    private void startRiseAnimator(float begin, float value, TimeInterpolator interpolator) {
        ValueAnimator vat = ValueAnimator.ofFloat(begin, value);
        vat.setDuration(1500);
        vat.setRepeatCount(100000);
        vat.setRepeatMode(ValueAnimator.REVERSE);
        vat.setInterpolator(interpolator);
        vat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                riseProgress = f;
            }
        });

        animators.add(vat);
        vat.start();
    }

    private void startPulseAnimator(float begin, float value, TimeInterpolator interpolator) {
        ValueAnimator vat = ValueAnimator.ofFloat(begin, value);
        vat.setDuration(2100);
        vat.setRepeatCount(100000);
        vat.setRepeatMode(ValueAnimator.RESTART);
        vat.setInterpolator(new AccelerateDecelerateInterpolator());
        vat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        vat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                pulseProgress = animator.getAnimatedFraction();
                invalidate();
            }
        });
        animators.add(vat);
        vat.start();
    }

    private void startFadeAnimator(float begin, float value, TimeInterpolator interpolator) {
        ValueAnimator vat = ValueAnimator.ofFloat(begin, value);
        vat.setDuration(1600);
        vat.setRepeatCount(100000);
        vat.setRepeatMode(ValueAnimator.RESTART);
        vat.setInterpolator(interpolator);
        vat.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        vat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                fadeProgress = animator.getAnimatedFraction();
            }
        });
        animators.add(vat);
        vat.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1、根据drawable 获取Bitmap并进行缩放
        if (wave3Bitmap == null) {
            int width = getWidth();
            wave3Bitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.health_wave_3));
            // Each wave is scaled to the view width with a height of 74, 76 or 70 per 750 of
            // width, in integer math, so a 1080 px view gets a 106 px tall back layer.
            wave3Bitmap = DrawableUtils.scaleBitmap(wave3Bitmap, width, width * 74 / 750);

            wave2Bitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.health_wave_2));
            wave2Bitmap = DrawableUtils.scaleBitmap(wave2Bitmap, width, width * 76 / 750);

            //处理最上面一层的波浪
            wave1Bitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.health_wave_1));
            wave1Bitmap = DrawableUtils.scaleBitmap(wave1Bitmap, width, width * 70 / 750);

            smileBitmap = DrawableUtils.drawableToBitmap(getContext().getResources().getDrawable(R.mipmap.smile_bg));
            // The smile is mediumSize times ten wide with a 264:104 height ratio; at density 3
            // that gives 90 by 228 px.
            smileBitmap = DrawableUtils.scaleBitmap(smileBitmap, mediumSize * 10, mediumSize * 10 * 264 / 104);



            // Replaces the dp-based default: a 750 px wide view gives 0.2 × 74 = 14.8, which
            // truncates to 14.
            waveHeight = (int) (0.2f * width * 74 / 750);
        }

        //2、画上波浪 - 笑脸
        drawWaves(canvas);

        //3、画泡泡
        drawBubbles(canvas);


    }

    /**
     * Returns this for chaining; it does not invalidate, so the change appears on the next redraw.
     */
    public HeaderAnimationView setShowSmiles(boolean showSmiles) {
        this.showSmiles = showSmiles;
        return this;
    }

    public void setInterpolatorType(int type) {
        // Types 0 and 7 both give BounceInterpolator, and any value outside 0 to 9 falls back to
        // LinearInterpolator.
        switch (type) {
            case 0:
                interpolator = new BounceInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            case 3:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 4:
                interpolator = new AnticipateInterpolator();
                break;
            case 5:
                interpolator = new OvershootInterpolator();
                break;
            case 6:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case 7:
                interpolator = new BounceInterpolator();
                break;
            case 8:
                interpolator = new LinearInterpolator();
                break;
            case 9:
                interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }
    }

    public void setAnimator() {
        // Cancelling first keeps repeated calls from stacking animators; the flag lets
        // onAttachedToWindow restart them later.
        cancelAnimators();
        animatorsStarted = true;
        startWaveAnimator(0f, 100f);
        startSwayAnimator(0f, 100f, new LinearInterpolator());
        startRiseAnimator(0f, 100f, new LinearInterpolator());
        startPulseAnimator(0f, 100f, new AccelerateDecelerateInterpolator());
        startFadeAnimator(0f, 100f, new AccelerateDecelerateInterpolator());
    }

    private void cancelAnimators() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when setAnimator ran earlier and a detach has since emptied the list; a
        // first attach without setAnimator starts nothing.
        if (animatorsStarted && animators.isEmpty()) {
            setAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super stops further updates and redraw requests once the view leaves
        // its window.
        cancelAnimators();
        super.onDetachedFromWindow();
    }
}
