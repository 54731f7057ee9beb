// Stand-in for SmartRefreshLayout 1.0.x: a layout around one content view that pulls down to
// refresh and pulls up to load more, moving the header and footer with the pull, telling them of
// each step and state, and calling the refresh and load-more listeners on release.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_MS = 250;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    private boolean headerInitialized;
    private boolean footerInitialized;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScrollDrag = true;
    private boolean enableHeaderTranslationContent = true;
    private boolean enableFooterTranslationContent = true;
    private boolean loadmoreFinished;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private boolean draggingDown;

    private final Paint footerBackground = new Paint();
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgoundForFooter(int backgroundColor) {
            footerBackground.setColor(backgroundColor);
            invalidate();
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        // Header and footer draw below the content, so FixedBehind ones stay hidden until uncovered.
        if (header != null) {
            header.getView().bringToFront();
        }
        if (content != null) {
            content.bringToFront();
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        headerInitialized = false;
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        footerInitialized = false;
        addView(newFooter.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** Whether the content may be pulled (and springs back) where neither refresh nor load more is on. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        enableHeaderTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enable) {
        enableFooterTranslationContent = enable;
        return this;
    }

    /** Marks that all data is loaded: pulling up no longer loads, and the footer shows it. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (footer != null) {
            footer.setLoadmoreFinished(finished);
        }
        return this;
    }

    public boolean isLoadmoreFinished() {
        return loadmoreFinished;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing || state == RefreshState.RefreshReleased) {
            int delay = header != null ? header.onFinish(this, success) : 0;
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading || state == RefreshState.LoadReleased) {
            int delay = footer != null ? footer.onFinish(this, true) : 0;
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                content = child;
            }
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            } else {
                int lpHeight = child.getLayoutParams().height;
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        lpHeight >= 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            headerHeight = view.getMeasuredHeight();
            int headerTop = header.getSpinnerStyle() == SpinnerStyle.FixedBehind ? top : top - headerHeight;
            view.layout(left, headerTop, left + view.getMeasuredWidth(), headerTop + headerHeight);
            if (!headerInitialized && headerHeight > 0) {
                headerInitialized = true;
                header.onInitialized(kernel, headerHeight, extendHeight(headerHeight));
            }
        }
        if (footer != null) {
            View view = footer.getView();
            footerHeight = view.getMeasuredHeight();
            int footerTop = footer.getSpinnerStyle() == SpinnerStyle.FixedBehind ? bottom - footerHeight : bottom;
            view.layout(left, footerTop, left + view.getMeasuredWidth(), footerTop + footerHeight);
            if (!footerInitialized && footerHeight > 0) {
                footerInitialized = true;
                footer.onInitialized(kernel, footerHeight, extendHeight(footerHeight));
            }
        }
        moveSpinner(spinner, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (spinner < 0 && footerBackground.getColor() != 0) {
            canvas.drawRect(0, getHeight() + spinner, getWidth(), getHeight(), footerBackground);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Keeps the gesture when no child took the down event, so an empty area can be pulled too.
        return true;
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (state != RefreshState.None) {
                        return false;
                    }
                    if (dy > touchSlop && canPullDown()) {
                        dragging = true;
                        draggingDown = true;
                    } else if (dy < -touchSlop && canPullUp()) {
                        dragging = true;
                        draggingDown = false;
                    } else {
                        return false;
                    }
                    downY = ev.getY();
                    dy = 0;
                }
                int offset = (int) (dy * DRAG_RATE);
                moveSpinner(draggingDown ? Math.max(0, offset) : Math.min(0, offset), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private boolean canPullDown() {
        return (enableRefresh || enableOverScrollDrag) && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return ((enableLoadmore && !loadmoreFinished) || enableOverScrollDrag)
                && (content == null || !content.canScrollVertically(1));
    }

    private int triggerHeight(int height) {
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    private int extendHeight(int height) {
        return (int) (height * (MAX_DRAG_RATE - 1));
    }

    /** Places header, content and footer for this offset (positive: header shown) and tells them. */
    private void moveSpinner(int newSpinner, boolean byFinger) {
        int hTrigger = triggerHeight(headerHeight);
        int fTrigger = triggerHeight(footerHeight);
        newSpinner = Math.max((int) (-fTrigger * MAX_DRAG_RATE), Math.min((int) (hTrigger * MAX_DRAG_RATE), newSpinner));
        spinner = newSpinner;
        if (content != null) {
            boolean moveContent = newSpinner > 0 ? enableHeaderTranslationContent : enableFooterTranslationContent;
            content.setTranslationY(moveContent ? newSpinner : 0);
        }
        // A header or footer that is switched off stays hidden while the content springs.
        if (header != null) {
            header.getView().setVisibility(enableRefresh ? VISIBLE : INVISIBLE);
            if (header.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
                header.getView().setTranslationY(Math.max(0, newSpinner));
            }
        }
        if (footer != null) {
            footer.getView().setVisibility(enableLoadmore ? VISIBLE : INVISIBLE);
            if (footer.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
                footer.getView().setTranslationY(Math.min(0, newSpinner));
            }
        }
        if (newSpinner >= 0 && header != null && (newSpinner > 0 || state != RefreshState.None)) {
            float percent = newSpinner / (float) hTrigger;
            if (byFinger) {
                header.onPullingDown(percent, newSpinner, headerHeight, extendHeight(headerHeight));
            } else {
                header.onReleasing(percent, newSpinner, headerHeight, extendHeight(headerHeight));
            }
        }
        if (newSpinner <= 0 && footer != null && (newSpinner < 0 || state != RefreshState.None)) {
            float percent = -newSpinner / (float) fTrigger;
            if (byFinger) {
                footer.onPullingUp(percent, -newSpinner, footerHeight, extendHeight(footerHeight));
            } else {
                footer.onPullReleasing(percent, -newSpinner, footerHeight, extendHeight(footerHeight));
            }
        }
        if (byFinger) {
            if (newSpinner > 0 && enableRefresh) {
                setState(newSpinner >= hTrigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (newSpinner < 0 && enableLoadmore && !loadmoreFinished) {
                setState(-newSpinner >= fTrigger ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            }
        }
        invalidate();
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            if (header != null) {
                header.onRefreshReleased(this, headerHeight, extendHeight(headerHeight));
            }
            animateSpinner(triggerHeight(headerHeight), () -> {
                setState(RefreshState.Refreshing);
                if (header != null) {
                    header.onStartAnimator(this, headerHeight, extendHeight(headerHeight));
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            });
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.LoadReleased);
            if (footer != null) {
                footer.onLoadmoreReleased(this, footerHeight, extendHeight(footerHeight));
            }
            animateSpinner(-triggerHeight(footerHeight), () -> {
                setState(RefreshState.Loading);
                if (footer != null) {
                    footer.onStartAnimator(this, footerHeight, extendHeight(footerHeight));
                }
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
            });
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void animateSpinner(int target, Runnable then) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    then.run();
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }
}
