/*
 * Load-more footer for SmartRefreshLayout that shows a title with either a drawn arrow or a
 * looping Lottie loading animation to its left. initView builds the views, reads ClassicsFooter
 * attributes by index and sets default vertical padding. The layout then drives the footer through
 * onInitialized, onStateChanged, onLoadmoreReleased and onFinish. The loadmoreFinished flag, set
 * by setLoadmoreFinished or setLoadmoreFinishedFailed, freezes the display so later state changes
 * and finish calls keep the final message. The background colour is stored so it can be passed to
 * the RefreshKernel once that arrives.
 */
package com.ixbebex.ZHChat.module.communicate.smartrefreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class NormalClassicsFooter extends RelativeLayout implements RefreshFooter {

    /**
     * These texts are mutable statics, so changing one affects every footer created afterwards.
     */
    public static String pullToLoadText = "上拉加载更多";
    public static String releaseToLoadText = "释放立即加载";
    public static String loadingText = "正在加载...";
    public static String refreshingText = "正在刷新...";
    public static String loadFinishedText = "加载完成";
    public static String loadFailedText = "加载失败";
    public static String allLoadedText = "全部加载完成";

    protected RefreshKernel refreshKernel;
    protected ImageView arrowView;
    protected TextView titleText;
    private LottieAnimationView lottieView;
    protected PathsDrawable arrowDrawable;
    /**
     * Can be replaced by attribute index 1 in initView.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Value returned by onFinish while loading is still open. Attribute index 8 can override it.
     */
    protected int finishDelay = 500;
    protected int backgroundColor = 0;//数据为透明色
    /**
     * When true, state changes and finish calls leave the title and icons alone.
     */
    protected boolean loadmoreFinished = false;
    /**
     * initView always overwrites these two with pixel values, and onMeasure restores them after
     * zeroing padding for an exact height.
     */
    protected int footerPaddingTop = 20;
    protected int footerPaddingBottom = 20;

    public NormalClassicsFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public NormalClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public NormalClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(final Context context, AttributeSet attrs, int defStyleAttr) {
        DensityUtil density = new DensityUtil();

        titleText = new TextView(context);
        // The title's id is the anchor the arrow and Lottie views use for LEFT_OF.
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(0xff666666);
        titleText.setText(pullToLoadText);
        LayoutParams titleLp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        titleLp.setMargins(density.dip2px(20), 0, density.dip2px(20), 0);
        addView(titleText, titleLp);

        LayoutParams arrowLp = new LayoutParams(density.dip2px(20), density.dip2px(20));
        arrowLp.addRule(CENTER_VERTICAL);
        arrowLp.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, arrowLp);


        LayoutParams lottieLp = new LayoutParams(density.dip2px(30), density.dip2px(30));
        lottieLp.addRule(CENTER_VERTICAL);
        lottieLp.addRule(LEFT_OF, android.R.id.widget_frame);
        //底部刷新状态，加上lottie动画展示
        lottieView = new LottieAnimationView(context);
        lottieView.setAnimation("loading.json");
        // The animation plays and loops from creation, so visibility alone decides when it is
        // seen.
        lottieView.playAnimation();
        lottieView.loop(true);
        addView(lottieView, lottieLp);
        // At runtime the Lottie view starts hidden and the arrow shows. In the layout editor the
        // arrow is hidden instead.
        if (!isInEditMode()) {
            lottieView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(GONE);
        }

        // Attributes are read by position in the ClassicsFooter styleable, so these indices must
        // match its declared order.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        // Both icons share one right margin, which defaults to 20dp.
        arrowLp.rightMargin = lottieLp.rightMargin = ta.getDimensionPixelSize(4, density.dip2px(20));
        arrowLp.width = ta.getLayoutDimension(3, arrowLp.width);
        arrowLp.height = ta.getLayoutDimension(3, arrowLp.height);

        lottieLp.width = ta.getLayoutDimension(6, lottieLp.width);
        lottieLp.height = ta.getLayoutDimension(6, lottieLp.height);

        // Index 7 is read after 3 and 6, so when present it decides the size of both icons.
        arrowLp.width = ta.getLayoutDimension(7, arrowLp.width);
        arrowLp.height = ta.getLayoutDimension(7, arrowLp.height);

        lottieLp.width = ta.getLayoutDimension(7, lottieLp.width);
        lottieLp.height = ta.getLayoutDimension(7, lottieLp.height);


        finishDelay = ta.getInt(8, finishDelay);
        // The stored integer is used as a SpinnerStyle ordinal and must lie within the enum's
        // range.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(1, spinnerStyle.ordinal())];

        // A custom drawable leaves arrowDrawable null, and setAccentColor checks for that.
        if (ta.hasValue(2)) {
            arrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            arrowDrawable = new PathsDrawable();
            arrowDrawable.parserColors(0xff666666);
            arrowDrawable.parserPaths("M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z");
            arrowView.setImageDrawable(arrowDrawable);
        }

        if (ta.hasValue(10)) {
            // An explicit size is applied in pixels. Otherwise 14 is applied in TextView's default
            // sp unit.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(10, DensityUtil.dp2px(14)));
        } else {
            titleText.setTextSize(14);
        }

        if (ta.hasValue(9)) {
            // If the kernel does not exist yet, setFooterBackgroundColor only stores the colour,
            // and onInitialized later passes it on.
            setFooterBackgroundColor(ta.getColor(9, 0));
        }

        if (ta.hasValue(0)) {
            setAccentColor(ta.getColor(0, 0));
        }

        ta.recycle();


        // Replaces whichever of top or bottom padding is zero with 20dp and records the final
        // pair. Example: top 0 and bottom 10px give top of 20dp in pixels and bottom 10px.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), footerPaddingTop = density.dip2px(20), getPaddingRight(), footerPaddingBottom = density.dip2px(20));
            } else {
                setPadding(getPaddingLeft(), footerPaddingTop = density.dip2px(20), getPaddingRight(), footerPaddingBottom = getPaddingBottom());
            }
        } else if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), footerPaddingTop = getPaddingTop(), getPaddingRight(), footerPaddingBottom = density.dip2px(20));
        } else {
            footerPaddingTop = getPaddingTop();
            footerPaddingBottom = getPaddingBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height drops vertical padding, and any other mode restores the values recorded
        // by initView.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), footerPaddingTop, getPaddingRight(), footerPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        refreshKernel = kernel;
        // Passes on the colour stored before the kernel existed.
        refreshKernel.requestDrawBackgoundForFooter(backgroundColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight) {
        // The loading animation appears only while more data may still come.
        if (!loadmoreFinished) {
            lottieView.setVisibility(VISIBLE);//显示加载动画
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if(!loadmoreFinished) {
            switch (newState) {
                // None falls through to PullToUpLoad, so it also resets the text and turns the
                // arrow to 180 degrees.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullToUpLoad:
                    titleText.setText(pullToLoadText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                // These states hide the arrow but leave the Lottie view as onLoadmoreReleased set
                // it. The arrow returns only on None or setLoadmoreFinished(false).
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    titleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    titleText.setText(releaseToLoadText);
                    arrowView.animate().rotation(0);
                    break;
                // Hides both icons.
                case Refreshing:
                    titleText.setText(refreshingText);
                    lottieView.setVisibility(GONE);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Acts only for the FixedBehind style. The first colour becomes the background unless a
        // bitmap background is set. The second becomes the accent, and without one a white first
        // colour gives grey text while any other gives white.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.length > 0) {
                if (!(getBackground() instanceof BitmapDrawable)) {
                    setFooterBackgroundColor(colors[0]);
                }
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                }else {
                    setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
                }
            }
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Once loading is finished the call changes nothing and returns 0, so no finish delay is
        // asked for.
        if (!loadmoreFinished) {
            lottieView.setVisibility(GONE);//停止动画
            if (success) {
                titleText.setText(loadFinishedText);
            } else {
                titleText.setText(loadFailedText);
            }
            return finishDelay;
        }
        return 0;
    }

    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {
        // Views update only when the flag actually changes. Repeated calls with the same value do
        // nothing but still return true.
        if (loadmoreFinished != noMoreData) {
            loadmoreFinished = noMoreData;
            // Setting the flag to false reopens loading and brings back the pull text and the
            // arrow.
            if (noMoreData) {
                titleText.setText(allLoadedText);
                arrowView.setVisibility(GONE);
            } else {
                titleText.setText(pullToLoadText);
                arrowView.setVisibility(VISIBLE);
            }
            lottieView.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public boolean setLoadmoreFinishedFailed(String message) {
        // Ignored once finished, so a failure cannot overwrite the all-loaded text. An empty
        // message falls back to loadFailedText.
        if (!loadmoreFinished) {
            loadmoreFinished = true;
            if (TextUtils.isEmpty(message))
                titleText.setText(loadFailedText);
            else titleText.setText(message);
            arrowView.setVisibility(GONE);
            lottieView.setVisibility(GONE);
        }
        return true;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public LottieAnimationView getLottieAnimationView(){
        return lottieView;
    }

    /**
     * Recolours the title and the built-in arrow. A custom arrow image keeps its own colours.
     */
    public NormalClassicsFooter setAccentColor(@ColorInt int accentColor) {
        titleText.setTextColor(accentColor);

        // 使用自定义箭头图片时 arrowDrawable 为空
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(accentColor);
        }

        return this;
    }

    public NormalClassicsFooter setFooterBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // Sets the view's own background and, once onInitialized has supplied the kernel, the
        // kernel's footer background too.
        setBackgroundColor(backgroundColor);
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgoundForFooter(backgroundColor);
        }
        return this;
    }
}
