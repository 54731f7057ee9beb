/*
 * Abstract drop-down popup that wraps a subclass's content view in a shared frame with reset and
 * confirm buttons and a transparent backdrop. The constructor inflates the frame and calls
 * createContentView() at once, so this runs before the subclass constructor body and before its
 * field initialisers. Each showAsDropDown(View) first loads the saved settings for curveId into
 * filterData through the FilterDialogHelper loader that matches the id, then calls bindData() and
 * shows the popup. Subclasses rebuild their views from filterData in bindData(), and they handle
 * the two buttons in onReset() and onConfirm().
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;

/**
 * 曲线筛选弹窗基类，弹出时加载已保存的筛选设置。
 */
public abstract class FilterPopupWindow extends PopupWindow {
    /**
     * Frame whose visibility setRootVisible toggles; the content and buttons live inside it.
     */
    private RelativeLayout rootView;// 根布局
    private View baseView;
    protected Activity activity;
    private TextView resetButton, confirmButton;
    protected String curveId;
    protected OnFilterConfirmListener listener;
    /**
     * Filled by loadData; an id that matches no branch, or "bench-curve-003", leaves the previous
     * value in place, which is null until a load succeeds.
     */
    protected Object filterData;// 过滤器配置数据

    public FilterPopupWindow(Activity activity, String curveId, OnFilterConfirmListener listener) {
        super(activity);
        this.activity = activity;
        this.curveId = curveId;
        this.listener = listener;
        // initView calls createContentView while the subclass is still under construction, so
        // subclass fields set there must not have initialisers, or those would overwrite them once
        // this constructor returns.
        initView();
    }

    public interface OnFilterConfirmListener {
        /**
         * Receives the curve id so a single listener can tell which curve's filter changed.
         */
        void onConfirm(String curveId);
    }

    /**
     * 加载已保存的筛选设置并绑定数据
     */
    private void loadData() {
        // With no curveId nothing is loaded and bindData is not called, so the content keeps
        // whatever state it had.
        if (TextUtils.isEmpty(curveId)) {
            return;
        }
        // This id binds without loading saved settings, so bindData sees the existing filterData.
        if (TextUtils.equals("bench-curve-003", curveId)) {
            bindData();
            return;
        }

        // Three ids, "bench-curve-004", "-008" and "bench-index-002", share loadDatumFilter keyed
        // by the id; the others have dedicated loaders.
        if (TextUtils.equals("bench-curve-001", curveId)) {
            filterData = FilterDialogHelper.loadRealTimeIncomeFilter(activity);
        } else if (TextUtils.equals("bench-curve-002", curveId)) {
            filterData = FilterDialogHelper.loadClosingIncomeFilter(activity);
        } else if (TextUtils.equals("bench-curve-004", curveId)) {
            filterData = FilterDialogHelper.loadDatumFilter(curveId, activity);
        } else if (TextUtils.equals("bench-curve-005", curveId)) {
            filterData = FilterDialogHelper.loadImpliedRateFilter(activity);
        } else if (TextUtils.equals("bench-curve-006", curveId)) {
            filterData = FilterDialogHelper.loadImpliedVolatilityFilter(activity);
        } else if (TextUtils.equals("bench-curve-007", curveId)) {
            filterData = FilterDialogHelper.loadMeasureParameterFilter(activity);
        } else if (TextUtils.equals("bench-curve-008", curveId)) {
            filterData = FilterDialogHelper.loadDatumFilter(curveId, activity);
        } else if (TextUtils.equals("bench-index-002", curveId)) {
            filterData = FilterDialogHelper.loadDatumFilter(curveId, activity);
        }
        bindData();
    }

    private void initView() {
        baseView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_datum_product_filter_base, null);
        rootView = baseView.findViewById(R.id.root_view);
        RelativeLayout viewGroup = baseView.findViewById(R.id.child_view_group);
        // A null content view leaves the frame with only the buttons and the backdrop.
        View contentView = createContentView();
        if (contentView != null) {
            viewGroup.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        resetButton = baseView.findViewById(R.id.btn_reset);
        confirmButton = baseView.findViewById(R.id.btn_ok);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        // 空白处关闭popup
        baseView.findViewById(R.id.v_transparent_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(baseView);
        // Focusable so the popup takes key input; together with outside-touchable it can be
        // dismissed from outside its bounds.
        setFocusable(true);// 设置此参数获得焦点
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    /**
     * 设置根布局显示状态
     *
     * @param show true-显示，false-隐藏
     */
    public void setRootVisible(boolean show) {
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Loading runs before display on every open, so unconfirmed edits from the last open are
        // replaced; only this overload loads, and other PopupWindow show methods skip it.
        loadData();
        super.showAsDropDown(anchor);
    }

    /**
     * 创建内部内容子布局
     *
     * @return View
     */
    protected abstract View createContentView();

    /**
     * 绑定历史设置、设置页面数据
     */
    protected abstract void bindData();

    /**
     * 确定
     */
    protected abstract void onConfirm();

    /**
     * 重置
     */
    protected abstract void onReset();
}
