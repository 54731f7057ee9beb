package com.ixbebex.ZHChat.module.communicate.smartrefreshlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Pull-down header: a centered title with an arrow, or a spinner while refreshing, left of it.
 */
public class NormalClassicsHeader extends RelativeLayout implements RefreshHeader {

    public static String pullDownText = "下拉可以刷新";
    public static String releaseText = "释放立即刷新";
    public static String refreshingText = "正在刷新...";
    public static String finishText = "刷新完成";
    public static String failedText = "刷新失败";

    protected TextView titleText;
    protected ImageView arrowView;
    protected ProgressBar progressView;
    protected int finishDelay = 500;

    public NormalClassicsHeader(Context context) {
        super(context);
        DensityUtil density = new DensityUtil();

        titleText = new TextView(context);
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(0xff666666);
        titleText.setTextSize(14);
        titleText.setText(pullDownText);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleText, titleLp);

        LayoutParams arrowLp = new LayoutParams(density.dip2px(20), density.dip2px(20));
        arrowLp.addRule(CENTER_VERTICAL);
        arrowLp.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowLp.rightMargin = density.dip2px(20);
        PathsDrawable arrowDrawable = new PathsDrawable();
        arrowDrawable.parserColors(0xff666666);
        arrowDrawable.parserPaths("M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z");
        arrowView = new ImageView(context);
        arrowView.setImageDrawable(arrowDrawable);
        addView(arrowView, arrowLp);

        LayoutParams progressLp = new LayoutParams(arrowLp);
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, progressLp);

        setPadding(0, density.dip2px(20), 0, density.dip2px(20));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progressView.setVisibility(GONE);
        titleText.setText(success ? finishText : failedText);
        return finishDelay;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(pullDownText);
                arrowView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                titleText.setText(releaseText);
                arrowView.animate().rotation(180);
                break;
            case RefreshReleased:
            case Refreshing:
                titleText.setText(refreshingText);
                arrowView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
