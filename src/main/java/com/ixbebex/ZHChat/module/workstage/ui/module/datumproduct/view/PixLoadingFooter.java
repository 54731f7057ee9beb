/*
 * A load-more footer for SmartRefreshLayout with no visible content of its own, since its pull and
 * state callbacks do nothing. It reads the spinner style and finish duration from the
 * ClassicsFooter attributes, gives any zero vertical padding a 1dp default, and remembers that
 * padding for onMeasure. onFinish reports how long the layout should hold the footer, and this
 * drops to 0 once setLoadmoreFinished(true) or setLoadmoreFinishedFailed has been called.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PixLoadingFooter extends RelativeLayout implements RefreshFooter {
    /**
     * Defaults to Translate, and can be replaced by the ordinal at attribute index 1.
     */
    protected SpinnerStyle spinnerStyle;
    protected RefreshKernel refreshKernel;
    /**
     * Milliseconds returned by onFinish while more can still load. It defaults to 100 and can be
     * overridden by attribute index 8.
     */
    protected int finishDuration;
    /**
     * Passed to the kernel in onInitialized as the footer background. The default is 0.
     */
    protected int backgroundColor;
    protected boolean loadmoreFinished;
    /**
     * Vertical padding chosen in initView, which onMeasure restores whenever the height is not
     * exact.
     */
    protected int paddingTop;
    protected int paddingBottom;

    public PixLoadingFooter(Context context) {
        super(context);
        this.spinnerStyle = SpinnerStyle.Translate;
        this.finishDuration = 100;
        this.backgroundColor = 0;
        this.loadmoreFinished = false;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        // The defaults are assigned before initView because it uses finishDuration and
        // spinnerStyle as the fallbacks for missing attributes. All three constructors repeat the
        // same steps.
        this.initView(context, null, 0);
    }

    public PixLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.spinnerStyle = SpinnerStyle.Translate;
        this.finishDuration = 100;
        this.backgroundColor = 0;
        this.loadmoreFinished = false;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.initView(context, attrs, 0);
    }

    public PixLoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.spinnerStyle = SpinnerStyle.Translate;
        this.finishDuration = 100;
        this.backgroundColor = 0;
        this.loadmoreFinished = false;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        DensityUtil density = new DensityUtil();
        LayoutParams lpAnimator = new LayoutParams(1, 1);
        lpAnimator.addRule(RelativeLayout.CENTER_VERTICAL);
        lpAnimator.addRule(RelativeLayout.LEFT_OF, android.R.id.widget_frame);

        // Attributes are read by position within the ClassicsFooter styleable, so these indices
        // depend on that array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        lpAnimator.rightMargin = ta.getDimensionPixelSize(4, 1);
        lpAnimator.width = ta.getLayoutDimension(6, lpAnimator.width);
        lpAnimator.height = ta.getLayoutDimension(6, lpAnimator.height);
        lpAnimator.width = ta.getLayoutDimension(7, lpAnimator.width);
        lpAnimator.height = ta.getLayoutDimension(7, lpAnimator.height);
        this.finishDuration = ta.getInt(8, this.finishDuration);
        // The stored integer indexes SpinnerStyle.values() directly, so it must be a valid ordinal
        // or the lookup throws.
        this.spinnerStyle = SpinnerStyle.values()[ta.getInt(1, this.spinnerStyle.ordinal())];

        // The TypedArray is recycled only after every value has been read from it.
        ta.recycle();

        // Each side whose current padding is 0 gets 1dp, and a non-zero side keeps its value. Both
        // end up in the fields. For example, top 0 and bottom 12 become top 1dp and bottom 12.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                this.setPadding(this.getPaddingLeft(), this.paddingTop = density.dip2px(1.0F), this.getPaddingRight(), this.paddingBottom = density.dip2px(1.0F));
            } else {
                this.setPadding(this.getPaddingLeft(), this.paddingTop = density.dip2px(1.0F), this.getPaddingRight(), this.paddingBottom = this.getPaddingBottom());
            }
        } else if (this.getPaddingBottom() == 0) {
            this.setPadding(this.getPaddingLeft(), this.paddingTop = this.getPaddingTop(), this.getPaddingRight(), this.paddingBottom = density.dip2px(1.0F));
        } else {
            this.paddingTop = this.getPaddingTop();
            this.paddingBottom = this.getPaddingBottom();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        this.refreshKernel = kernel;
        kernel.requestDrawBackgoundForFooter(this.backgroundColor);
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!this.loadmoreFinished) {
            return this.finishDuration;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height, the vertical padding is cleared so children get the full height.
        // Otherwise the saved padding comes back.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            this.setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(), 0);
        } else {
            this.setPadding(this.getPaddingLeft(), this.paddingTop, this.getPaddingRight(), this.paddingBottom);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        if (this.loadmoreFinished != finished) {
            this.loadmoreFinished = finished;
        }

        return true;
    }

    @Override
    public boolean setLoadmoreFinishedFailed(String msg) {
        if (!this.loadmoreFinished) {
            this.loadmoreFinished = true;
        }
        return true;
    }
}
