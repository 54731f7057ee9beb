package com.ixbebex.ZHChat.ronglian.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over the chat that lets pictures fall from its top edge ("emoji rain", chosen by the
 * festive themes for a text). prepareRain and the setters give the pictures, how many
 * fall at a time (per), how long the rain lasts, how long one picture falls and how often a new
 * wave starts; start() runs it; clear() removes the falling pictures and reset() stops the rain.
 */
public class EmojiRainFrameLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private int[] images = new int[0];
    private int per = 1;
    private int duration = 3000;
    private int dropDuration = 2000;
    private int dropFrequency = 500;
    private long startTime;
    private boolean raining;

    private final Runnable wave = new Runnable() {
        @Override
        public void run() {
            if (!raining || System.currentTimeMillis() - startTime > duration) {
                raining = false;
                return;
            }
            for (int i = 0; i < per; i++) {
                drop();
            }
            handler.postDelayed(this, dropFrequency);
        }
    };

    public EmojiRainFrameLayout(Context context) {
        this(context, null);
    }

    public EmojiRainFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiRainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void prepareRain() {
        RandomUtils.setSeed(System.currentTimeMillis());
        setVisibility(VISIBLE);
    }

    public void setImages(int[] images) {
        this.images = images == null ? new int[0] : images;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDropDuration(int dropDuration) {
        this.dropDuration = dropDuration;
    }

    public void setDropFrequency(int dropFrequency) {
        this.dropFrequency = dropFrequency;
    }

    public void start() {
        if (images.length == 0) {
            return;
        }
        raining = true;
        startTime = System.currentTimeMillis();
        handler.removeCallbacks(wave);
        handler.post(wave);
    }

    public void reset() {
        raining = false;
        handler.removeCallbacks(wave);
    }

    public void clear() {
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
    }

    private void drop() {
        final ImageView view = new ImageView(getContext());
        view.setImageResource(images[(int) RandomUtils.randomBetween(0, images.length)]);
        int size = (int) (RandomUtils.randomAround(40, 10) * getResources().getDisplayMetrics().density);
        addView(view, new LayoutParams(size, size));
        view.setX(RandomUtils.randomBetween(0, Math.max(0, getWidth() - size)));
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -size, getHeight());
        animator.setDuration((long) RandomUtils.randomAround(dropDuration, dropDuration / 4f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animator);
                removeView(view);
            }
        });
        animators.add(animator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        clear();
        super.onDetachedFromWindow();
    }
}
