/*
 * Drives a calculator screen made of the Calculator input widget, a main DoubleSlideTableView, a
 * header mask table laid over it once it scrolls past, and a bottom summary table. Calculate
 * requests tagged by ststc_clbr "5", "6" or "7" come back in onCalculateSuccess, which keeps a
 * base list (sourceList) and a rate list (rateList). Input adjustments reported by onResult are
 * applied to the base list and sent as modify requests, and onModifySuccess renders the returned
 * list in the main table. A table callback bound in setupSlideTables moves queryStage off -1 and
 * stores the value that later requests carry, which switches input changes from "5" to "7"
 * requests.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.OnSucceedListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.CalculatorRequest;
import com.ixbebex.ZHChat.model.CalculatorResult;
import com.ixbebex.ZHChat.model.DoubleSlideBean;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.Calculator;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.MyRelativeLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.MyScrollView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 计算器 Fragment（MVP 架构）
 * - 主表、表头遮罩表、底部汇总表使用 DoubleSlideTableView（双侧滑动表格）
 * - Calculator 控件处理输入项联动与结果计算
 */
public class CalculatorFragment extends WorkStageFragment2<CalculatorView, CalculatorPresenter>
        implements CalculatorView, Calculator.ResultListener {

    @BindView(R.id.calculator)
    Calculator calculator;
    @BindView(R.id.slide_tab_view)
    DoubleSlideTableView slideTableView;
    @BindView(R.id.slide_tab_bottom_view)
    DoubleSlideTableView slideTableBottomView;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(cn.bertsir.zbar.R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.root_view)
    MyRelativeLayout rootView;
    @BindView(R.id.slide_tab_mask_view)
    DoubleSlideTableView slideTableMaskView;

    /**
     * Created in initViews; showLoading and hideLoading dereference it without a null check, so it
     * must exist before anything can call them.
     */
    WhaleLoadingDialog loadingDialog;

    /**
     * Null until the first onResult after each single code-5 result; once set, later adjustments combine it with sourceList
     * instead of starting over.
     */
    private List<CalculatorResult.ResultBean.DataBean> filteredList;
    /**
     * Base rows from the latest ststc_clbr "5" response; onResult returns early while it is null
     * or empty, and every adjustment is computed against it.
     */
    private List<CalculatorResult.ResultBean.DataBean> sourceList;
    /**
     * Rows from a single non-"5" response or a "6" entry of a multi-result response; only its
     * first element feeds the bottom table and the "6" request in onInputCleared.
     */
    private List<CalculatorResult.ResultBean.DataBean> rateList;
    /**
     * Set by onInputCleared so that the next onModifySuccess also resets the bottom table; cleared
     * there after one use.
     */
    private boolean pendingBottomRefresh;
    /**
     * -1 until the first table onSucceed callback, then 1, and 2 for every later callback; any
     * value below zero makes input changes request "5" instead of "7".
     */
    private int queryStage = -1;
    /**
     * Value from the most recent table onSucceed callback, passed as the second argument of "6"
     * and "7" requests and to the bottom rate table.
     */
    private String lastSucceedValue = "";

    // ===== 生命周期 & 初始化 =======================================================
    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TitleBarConfigBuilder titleBarConfig =
                new TitleBarConfigBuilder()
                        .setTitle(getWorkStageApp().getDisplayName())
                        .setLeftClick(
                                v -> {
                                    // The back arrow asks the hosting WorkStageView to show page
                                    // 1; nothing happens when no callback handle is set.
                                    WorkStageView workStageView = getCallBackHandle();
                                    if (workStageView != null) {
                                        workStageView.showPage(1);
                                    }
                                });
        setTitleBar(titleBarConfig.builder());

        // Routes the widget's result callbacks to this fragment.
        calculator.setResultListener(this);

        // Only pull-to-refresh is used; pulling reloads the "5" base data, and onCalculateSuccess
        // or onCalculateError ends the refresh animation.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getContext()));
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新时重新请求默认数据
                presenter.requestCalculate("5", "", "");
            }
        });

        // Table setup runs before the initial "5" request below, whose response renders into these
        // tables.
        setupSlideTables();

        loadingDialog = new WhaleLoadingDialog(getContext());
        // 进页面默认请求
        presenter.requestCalculate("5", "", "");
    }

    @Override
    protected CalculatorPresenter createPresenter() {
        return new CalculatorPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, sets the host activity's window to
        // SOFT_INPUT_ADJUST_NOTHING so the soft keyboard does not resize or pan this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.activity_calculator;
    }

    // ===== 表格数据刷新 ============================================================

    public static WorkStageFragment2 newInstance(WorkStageApp workStageApp) {
        CalculatorFragment fragment = new CalculatorFragment();
        // Attaches the work-stage app, which initViews later reads through getWorkStageApp for the
        // title.
        WorkStageFragment2.withWorkApp(fragment, workStageApp);
        return fragment;
    }

    @Override
    public void onInputCleared() {
        // Before any table callback, clearing input resends the unadjusted base list as a modify
        // request and flags the bottom table for reset; afterwards it asks for a "6" calculation
        // using the stored value and the first rate row's all_prc_rate.
        if (queryStage < 0) {
            if (sourceList != null && !sourceList.isEmpty()) {
                pendingBottomRefresh = true;
                applyFilteredList(sourceList);
            }
        } else {
            if (rateList != null && !rateList.isEmpty()) {
                presenter.requestCalculate("6", lastSucceedValue, rateList.get(0).getAll_prc_rate());
            }
        }
    }

    @Override
    public void onInputChanged() {
        // 尚未收到表格回调时请求 ststc_clbr=5，否则携带上次回调的值请求 ststc_clbr=7
        if (queryStage < 0) {
            presenter.requestCalculate("5", "", "");
        } else {
            presenter.requestCalculate("7", lastSucceedValue, "");
        }
    }

    public void refreshMainTable(List<CalculatorResult.ResultBean.DataBean> sourceList) {
        // 确定空项
        boolean isItem3IsEmpty = calculator.getItem3EdtIsEmpty();
        // The same item5 selection and empty flags build both the main table and its header mask,
        // so the two are built from the same settings.
        boolean isItem2IsEmpty = calculator.getItem2EdtIsEmpty();
        boolean isItem1IsEmpty = calculator.getItem1EdtIsEmpty();
        // 构建主表数据
        DoubleSlideBean defaultSlideBean = CalculatorHelper.buildDefaultSlideBean(
                calculator.getItem5Select(true), isItem3IsEmpty, isItem2IsEmpty, isItem1IsEmpty, sourceList);
        // 赋值并渲染主表
        slideTableView.setData(defaultSlideBean);
        slideTableView.bindData();

        // 设置表头遮罩表
        DoubleSlideBean slideBean = CalculatorHelper.buildSlideBean(calculator.getItem5Select(true), isItem3IsEmpty, isItem2IsEmpty, isItem1IsEmpty, null, 1);
        slideTableMaskView.setData(slideBean);
        slideTableMaskView.bindData();

        // Posted so it runs after layout, when getHeaderHeight reflects the rendered header; the
        // mask's height is then matched to it.
        slideTableView.post(new Runnable() {
            @Override
            public void run() {
                if (slideTableView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideTableMaskView.getLayoutParams();
                    layoutParams.height = slideTableView.getHeaderHeight();
                    slideTableMaskView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void refreshBottomTable() {
        // 构建底部最终汇总表数据
        DoubleSlideBean detailSlideBean = CalculatorHelper.buildDetailSlideBean(
                calculator.getItem5Select(true), false, false, false, null, "");
        slideTableBottomView.setData(detailSlideBean);
        // Unlike refreshRateTable, this also shows the corner titles before binding.
        slideTableBottomView.showCornerTitle();
        slideTableBottomView.bindData();
    }

    public void refreshRateTable() {
        // Without rate rows nothing is rebuilt, so the bottom table keeps whatever it last showed.
        if (rateList == null || rateList.isEmpty()) {
            return;
        }
        boolean isItem3IsEmpty = calculator.getItem3EdtIsEmpty();
        boolean isItem2IsEmpty = calculator.getItem2EdtIsEmpty();
        boolean isItem1IsEmpty = calculator.getItem1EdtIsEmpty();
        // Only the first rate row is shown, combined with the stored table value.
        DoubleSlideBean data = CalculatorHelper.buildDetailSlideBean(
                calculator.getItem5Select(true),
                isItem3IsEmpty,
                isItem2IsEmpty,
                isItem1IsEmpty,
                rateList.get(0),lastSucceedValue);
        slideTableBottomView.setData(data);
        slideTableBottomView.bindData();
    }

    // ===== 数据联动（修改） ========================================================

    /**
     * 修改接口成功：刷新主表，需要时刷新底部汇总表
     */
    @Override
    public void onModifySuccess(List<CalculatorResult.ResultBean.DataBean> filteredList) {
        // Stored so the next onResult pairs further adjustments with this list rather than
        // starting from sourceList again.
        this.filteredList = filteredList;
        refreshMainTable(filteredList);

        // Same bottom-table reset as refreshBottomTable but without showCornerTitle; runs once for
        // each flag set by onInputCleared.
        if (pendingBottomRefresh) {
            pendingBottomRefresh = false;
            DoubleSlideBean bottomSlideBean = CalculatorHelper.buildDetailSlideBean(
                    calculator.getItem5Select(true), false, false, false, null, "");
            slideTableBottomView.setData(bottomSlideBean);
            slideTableBottomView.bindData();
        }
    }

    /**
     * 修改接口失败：提示系统繁忙
     */
    @Override
    public void onModifyError(String msg) {
        ToastUtil.showShortToast("系统繁忙，请稍后重试");
    }

    @Override
    public void onCalculateSuccess(List<CalculatorResult.ResultBean> list) {
        //结束刷新
        smartRefreshLayout.finishRefresh();
        // finishRefresh is called before the null check so a pull-to-refresh spinner stops even on
        // an empty response.
        if (list == null) {
            return;
        }
        // A single "5" response is a fresh base: adjustments are dropped, the widget's empty items
        // reset and both tables redrawn. Any other single response is taken as rates, after which
        // the adjusted list, or the base list when none exists, is resent as a modify request to
        // rebuild the main table.
        if (list.size() == 1) {
            if (TextUtils.equals("5", list.get(0).getStstc_clbr())) {
                sourceList = list.get(0).getData();
                filteredList = null;
                calculator.resetEmptyItems();
                refreshBottomTable();
                refreshMainTable(sourceList);
            } else {
                rateList = list.get(0).getData();
                refreshRateTable();
                applyFilteredList(filteredList == null ? sourceList : filteredList);
            }
        } else {
            // With several results, "5" replaces the base and redraws the main table, "6" replaces
            // the rates, and any other code is skipped; filteredList is left as it was.
            for (CalculatorResult.ResultBean bean : list) {
                if (TextUtils.equals("5", bean.getStstc_clbr())) {
                    sourceList = bean.getData();
                    refreshMainTable(sourceList);
                } else if (TextUtils.equals("6", bean.getStstc_clbr())) {
                    rateList = bean.getData();
                    refreshRateTable();
                }
            }
        }
    }

    @Override
    public void onCalculateError(String msg) {
        //错误结束刷新
        smartRefreshLayout.finishRefresh();
        ToastUtil.showShortToast("系统繁忙，请稍后重试");
    }

    /**
     * 修改接口的请求参数
     */
    @Override
    public HashMap<String, Object> buildModifyParams(CalculatorRequest data) {
        HashMap<String, Object> map = new HashMap<>();
        // Modify requests carry the login name and token from MyApplication plus the request's
        // data payload.
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("data", data.getData());
        return map;
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 计算接口的请求参数
     *
     * @param ststc_clbr   ststc_clbr 的值
     * @param maturityDate mrty_dt 的值
     * @param allPriceRate all_prc_rate 的值
     */
    @Override
    public HashMap<String, Object> buildCalculateParams(String ststc_clbr, String maturityDate, String allPriceRate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("ststc_clbr", ststc_clbr);
        // Source selections come from items 4, 1, 2, 3 and 6, and the entered values from items 1
        // to 3, so reordering the widget's items changes what each key sends. Item5 is read with
        // false here but with true for the tables.
        params.put("spot_prc_src", calculator.getItem4Select());
        params.put("swap_pnt_src", calculator.getItem1Select());
        params.put("cny_rate_src", calculator.getItem2Select());
        params.put("frgn_ccy_rate_src", calculator.getItem3Select());
        params.put("drvtn_dirs", calculator.getItem6Select());
        // The currency pair is fixed; dt_cnfrm comes from CalculatorUtils.formatDate with a null
        // argument.
        params.put("ccy_pair_cd", "USD.CNY");
        params.put("dt_cnfrm", CalculatorUtils.formatDate(null));
        params.put("calc_obj_term", calculator.getItem5Select(false));
        params.put("mrty_dt", maturityDate);
        params.put("swap_pnt", calculator.getItemByIndex(1).getResult());
        params.put("cny_rate", calculator.getItemByIndex(2).getResult());
        params.put("usd_intrst_rate", calculator.getItemByIndex(3).getResult());
        params.put("all_prc_rate", allPriceRate);
        return params;
    }

    private void applyFilteredList(List<CalculatorResult.ResultBean.DataBean> filteredList) {
        // With no list yet, for example before any "5" response, no modify request is sent.
        if (filteredList == null) {
            return;
        }
        CalculatorRequest queryRequest;
        queryRequest = CalculatorUtils.buildRequest(filteredList, calculator.getItem5Select(false), calculator.getItem2Select());
        presenter.requestModify(queryRequest);
    }

    private void trackCalcEvent() {
        // Both table callbacks set queryStage to 1 or 2 just before calling this, so each callback
        // leads to a "7" request with its new value.
        if (queryStage == 1 || queryStage == 2) {
            presenter.requestCalculate("7", lastSucceedValue, "");
        }
    }

    @Override
    public void onResult(int currentPosition, int type, String rate) {
        // Adjustments need both a non-empty base list and a non-empty rate string; otherwise the
        // input is ignored.
        if (sourceList == null || sourceList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(rate)) {
            return;
        }
        // Position 1 adds the rate, position 2 subtracts it, and position 3 looks up the
        // calculation method of the input item named by type. The first adjustment is derived from
        // sourceList alone; later ones use the Paired variants with both filteredList and
        // sourceList.
        if (currentPosition == 1) {
            if (filteredList == null) {
                filteredList = CalculatorUtils.addRatesToList(sourceList, type, rate);
            } else {
                filteredList = CalculatorUtils.addRatesPaired(filteredList, sourceList, type, rate);
            }
        } else if (currentPosition == 2) {
            if (filteredList == null) {
                filteredList = CalculatorUtils.subtractRatesFromList(sourceList, type, rate);
            } else {
                filteredList = CalculatorUtils.subtractRatesPaired(filteredList, sourceList, type, rate);
            }
        } else if (currentPosition == 3) {
            // flag stays 0 for a type outside 1 to 3 or a method other than 1 or 2, leaving the
            // list unchanged though it is still resent below. For example, type 2 with item2's
            // method 2 subtracts the rate.
            int flag = 0;
            // 按类型取对应输入项的计算方式
            if (type == 1) {
                flag = calculator.getItem1CalculateMothod();
            } else if (type == 2) {
                flag = calculator.getItem2CalculateMothod();
            } else if (type == 3) {
                flag = calculator.getItem3CalculateMothod();
            }

            if (1 == flag) {
                if (filteredList == null) {
                    filteredList = CalculatorUtils.addRatesToList(sourceList, type, rate);
                } else {
                    filteredList = CalculatorUtils.addRatesPaired(filteredList, sourceList, type, rate);
                }
            } else if (2 == flag) {
                if (filteredList == null) {
                    filteredList = CalculatorUtils.subtractRatesFromList(sourceList, type, rate);
                } else {
                    filteredList = CalculatorUtils.subtractRatesPaired(filteredList, sourceList, type, rate);
                }
            }
        }
        // Resends the list even when no branch changed it, including positions outside 1 to 3.
        applyFilteredList(filteredList);
    }


    private void setupSlideTables() {
        rootView.setCalculator(calculator);
        // 同时绑定两个table
        CalculatorHelper.bindTables(slideTableView, slideTableBottomView, parentView, calculator.getItem5Select(true),
                new OnSucceedListener() {
                    @Override
                    public void onSucceed(String value) {
                        if (queryStage < 0) {
                            queryStage = 1;
                        } else {
                            queryStage = 2;
                        }
                        lastSucceedValue = value;
                        trackCalcEvent();
                    }
                });

        // The initial mask marks item1 as empty and has no rows; refreshMainTable later rebuilds
        // it from the real empty flags.
        DoubleSlideBean slideBean = CalculatorHelper.buildSlideBean(calculator.getItem5Select(true), false, false, true, null, 1);
        slideTableMaskView.setData(slideBean);
        slideTableMaskView.bindData();
        // 主表关联表头遮罩表
        slideTableView.setLinkedTableView(slideTableMaskView);
        slideTableView.post(new Runnable() {
            @Override
            public void run() {
                if (slideTableView != null) {
                    int headerHeight = slideTableView.getHeaderHeight();
                    int measuredHeight1 = parentView.getMeasuredHeight();
                    int bottom1 = calculator.getBottom();
                    int top1 = slideTableBottomView.getTop();
                    // Counts how many header-height rows fit between the calculator's bottom and
                    // the bottom table's top; the guard avoids dividing by zero before layout. For
                    // example, a 600 px gap with 60 px headers gives count 10 and
                    // defaultColumnCount 9.
                    if (headerHeight > 0) {
                        int count = Math.abs(bottom1 - top1) / headerHeight;
                        // 减去表头一行
                        CalculatorHelper.defaultColumnCount = count - 1;
                        Logger.info("-----", "count:" + count);
                    }
                    // Rebinding picks up the new defaultColumnCount, with the same queryStage
                    // logic as the first binding.
                    CalculatorHelper.bindTables(slideTableView,
                            slideTableBottomView,
                            parentView,
                            calculator.getItem5Select(true), new OnSucceedListener() {
                                @Override
                                public void onSucceed(String value) {
                                    if (queryStage < 0) {
                                        queryStage = 1;
                                    } else {
                                        queryStage = 2;
                                    }
                                    lastSucceedValue = value;
                                    trackCalcEvent();
                                }
                            });
                }

            }
        });
        calculator.setOnFinishAnimation(new OnSucceedListener() {
            @Override
            public void onSucceed(String value) {
                // When the animation ends, the mask shows with corner titles only if the main
                // table's top is at or above the scroll position, the same test the scroll
                // listener uses.
                int top = slideTableView.getTop();
                int scrollY = scrollView.getScrollY();
                if (top <= scrollY) {
                    slideTableMaskView.showCornerTitle();
                    slideTableMaskView.setVisibility(View.VISIBLE);
                } else {
                    slideTableMaskView.setVisibility(View.GONE);
                }
            }
        });

        // View.setOnScrollChangeListener exists from API 23, so older devices get no scroll-driven
        // mask or expand behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (oldScrollY > scrollY) {
                        ScreenAdapter.dpToPxWithContext(getActivity(), 50.0F);
                        // up
                    } else if (oldScrollY < scrollY) {
                        ScreenAdapter.dpToPxWithContext(getActivity(), 80.0F);
                        // down
                    }
                    // At the top of the scroll the calculator's results are expanded again.
                    if (scrollY <= 0) {
                        calculator.expandResults();
                    }
                    int top = slideTableView.getTop();
                    if (top <= scrollY) {
                        slideTableMaskView.showCornerTitle();
                        slideTableMaskView.setVisibility(View.VISIBLE);
                    } else {
                        slideTableMaskView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
