/*
 * Shows a rate swap filter popup with two modes. Curve type "1" draws a release time list and a
 * three-way market rate choice. Curve type "2" draws a close/fix type list and a five-way rate
 * choice. Settings come from three places: the static FilterDialogHelper.rateSwapMarket cache in
 * bindData, a sticky EventBus message in updateFilter, and a server fetch in onReset, and the last
 * two both go through applyMarket. Clicks change only the pending string fields and the view
 * states. onConfirm writes the active mode's fields into workingMarket, stores it in the cache,
 * notifies the listener and closes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.commonview.FlexBoxLayout;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.RateSwapMarket;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.base.FilterPopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc：利率互换筛选
 */

public class RateSwapDialog extends FilterPopupWindow implements View.OnClickListener {
    private TextView rateMarketTab;
    private TextView rateTab;

    /**
     * The model this popup edits, written to the shared cache on confirm. bindData and applyMarket
     * replace it.
     */
    private RateSwapMarket workingMarket;

    /**
     * Pending mode, "1" or "2". The tab clicks switch it, and it decides which fields onConfirm
     * writes.
     */
    private String curveType;
    private CheckBoxListView closingTypeList;
    private FlexBoxLayout rateFixCloseLayout;
    private TextView rateGroupNameView;
    private TextView shibor3MView;
    private TextView fr007View;
    private TextView shiborONView;
    private TextView shibor1WView;
    private TextView fixedDepositView;

    private TextView marketGroupNameView;
    private TextView marketAllView;
    private TextView marketFr007View;
    private TextView marketShibor3MView;

    private CheckBoxListView releaseTimeList;
    /**
     * The last model received from the event or the server. applyMarket overwrites its account and
     * both rate curve choices.
     */
    private RateSwapMarket sourceMarket;

    /**
     * Pending close/fix code and fix/close rate for mode 2, plus pending time and market rate for
     * mode 1. Clicks change these, and only onConfirm writes them into workingMarket.
     */
    private String fixAndClose;
    private String rateFixAndCloseCurve;
    private String time;
    private String rateMarketCurve;

    public RateSwapDialog(Activity activity,OnFilterConfirmListener listener) {
        super(activity,"bench-curve-003",listener);
    }

    /**
     * Returns a new model whose fields are set from the given one, so later setter calls on
     * workingMarket leave sourceMarket's own fields alone. The two rate curve values are read from
     * sourceMarket. A null model gives null.
     */
    private RateSwapMarket copyMarket(RateSwapMarket model) {
        if(model == null) {
            return null;
        }
        RateSwapMarket copy = new RateSwapMarket();
        copy.setAccount(model.getAccount());
        copy.setCurveType(model.getCurveType());
        copy.setTimeList(model.getTimeList());
        copy.setFixAndCloseList(model.getFixAndCloseList());
        copy.setTime(model.getTime());
        copy.setFixAndClose(model.getFixAndClose());
        copy.setRateMarketCurve(sourceMarket.getRateMarketCurve());
        copy.setRateFixAndCloseCurve(sourceMarket.getRateFixAndCloseCurve());
        return copy;
    }

    /**
     * Builds the single-choice release time list. A null or empty list returns before any data or
     * visibility is set, so the list keeps whatever state it already had.
     */
    private void setupReleaseTimeList(List<String> timeList,String time) {
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        List<CheckBoxModel> releaseTimeData = new ArrayList<>();

        for (int i = 0; i < timeList.size(); i++) {
            String s = timeList.get(i);
            if(s != null) {
                // Ids keep the original index, so skipped nulls leave gaps. For entries a, null, b
                // the models get ids 0 and 2.
                CheckBoxModel checkBoxModel = new CheckBoxModel(i, s);
                // The entry equal to the current time starts checked. If no entry matches, nothing
                // is checked.
                if (TextUtils.equals(time, s)) {
                    checkBoxModel.setChecked(true);
                }
                releaseTimeData.add(checkBoxModel);
            }
        }
        releaseTimeList.setGroupName("发布时间：");
        releaseTimeList.setDatas(releaseTimeData);
        releaseTimeList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel model, int position) {
                //只能单选不能取消
                CheckBoxModel checkedModel = FilterDialogHelper.getCheckedModel(releaseTimeList);
                if(checkedModel != null && TextUtils.equals(model.getName(),checkedModel.getName())) {
                    return;
                }
                FilterDialogHelper.selectCheckBoxByIndex(position,releaseTimeList);
                // Only the pending time changes here; workingMarket is updated on confirm.
                RateSwapDialog.this.time = model.getName();
            }
        });
        releaseTimeList.setVisibility(View.VISIBLE);
    }

    /**
     * Always offers two fixed items, id 1 and id 2, and checks the one matching C or F. Any other
     * value, including null, leaves both unchecked.
     */
    private void setupClosingType(String closingType) {
        closingTypeList.setGroupName("收/定盘类型：");
        List<CheckBoxModel> data = new ArrayList<>();

        CheckBoxModel closeModel = new CheckBoxModel(1, "收盘");
        CheckBoxModel openModel = new CheckBoxModel(2, "定盘");
        if (TextUtils.equals("C", closingType)) {
            closeModel.setChecked(true);
        } else if (TextUtils.equals("F", closingType)) {
            openModel.setChecked(true);
        }

        data.add(closeModel);
        data.add(openModel);
        closingTypeList.setDatas(data);
        closingTypeList.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel model, int position) {
                //只能单选不能取消
                CheckBoxModel checkedModel = FilterDialogHelper.getCheckedModel(closingTypeList);
                if(checkedModel != null && model.getId() == checkedModel.getId()) {
                    return;
                }
                FilterDialogHelper.selectCheckBoxByIndex(position,closingTypeList);
                // Id 1 maps back to C and id 2 to F, the same codes setupClosingType reads.
                String s = (1 == model.getId()?"C":(2 == model.getId()?"F":""));
                RateSwapDialog.this.fixAndClose = s;
            }
        });
        closingTypeList.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a model from the sticky event or the server, stamps it with the current account and
     * forces both rate curve choices to "1". It then resets every pending field from the model and
     * redraws for its curve type. A null model is only logged, so the current state stays. A curve
     * type other than 1 or 2 sets the fields but draws neither mode.
     */
    private void applyMarket(RateSwapMarket model) {
        if(model == null) {
            Logger.debug("model is null");
            return;
        }
        model.setAccount(MyApplication.getInstance().getIdentifier2());
        sourceMarket = model;

        sourceMarket.setRateMarketCurve("1");
        sourceMarket.setRateFixAndCloseCurve("1");

        curveType = sourceMarket.getCurveType();
        time = sourceMarket.getTime();
        rateMarketCurve = sourceMarket.getRateMarketCurve();

        fixAndClose = sourceMarket.getFixAndClose();
        rateFixAndCloseCurve = sourceMarket.getRateFixAndCloseCurve();

        // Built after the overrides above, so the copy carries the forced values too.
        workingMarket = copyMarket(sourceMarket);

        if(TextUtils.equals("1",sourceMarket.getCurveType())) {//市场报价曲线
            showMarketCurve(sourceMarket.getTimeList(),sourceMarket.getTime(),sourceMarket.getRateMarketCurve());
        } else if(TextUtils.equals("2",sourceMarket.getCurveType())) {
            showFixAndClose(sourceMarket.getFixAndClose(),sourceMarket.getRateFixAndCloseCurve());
        } else {
            Logger.debug(sourceMarket.toString());//curveType都异常
        }
    }

    /**
     * Switches the view to mode 2. It hides the release time list and the market options, rebuilds
     * the closing type list, then selects the rate button.
     */
    private void showFixAndClose(String fixAndClose,String rateFixAndCloseCurve) {
        rateMarketTab.setSelected(false);
        releaseTimeList.setVisibility(View.GONE);
        setMarketVisible(false);
        rateTab.setSelected(true);
        setupClosingType(fixAndClose);
        selectFixCloseRate(rateFixAndCloseCurve);
    }

    private void selectFixCloseRate(String rateFixAndCloseCurve) {
        // The group is shown even when the value matches none of 1 to 5. In that case the buttons
        // keep their previous selected states.
        setRateVisible(true);
        //1:Shibor3M 2:FR007 3:ShiborON 4:Shibor1W 5:固定保证金
        if(TextUtils.equals("1",rateFixAndCloseCurve)) {
            shibor3MView.setSelected(true);
            fr007View.setSelected(false);
            shiborONView.setSelected(false);
            shibor1WView.setSelected(false);
            fixedDepositView.setSelected(false);
        } else if(TextUtils.equals("2",rateFixAndCloseCurve)) {
            shibor3MView.setSelected(false);
            fr007View.setSelected(true);
            shiborONView.setSelected(false);
            shibor1WView.setSelected(false);
            fixedDepositView.setSelected(false);
        } else if(TextUtils.equals("3",rateFixAndCloseCurve)) {
            shibor3MView.setSelected(false);
            fr007View.setSelected(false);
            shiborONView.setSelected(true);
            shibor1WView.setSelected(false);
            fixedDepositView.setSelected(false);
        } else if(TextUtils.equals("4",rateFixAndCloseCurve)) {
            shibor3MView.setSelected(false);
            fr007View.setSelected(false);
            shiborONView.setSelected(false);
            shibor1WView.setSelected(true);
            fixedDepositView.setSelected(false);
        } else if(TextUtils.equals("5",rateFixAndCloseCurve)) {
            shibor3MView.setSelected(false);
            fr007View.setSelected(false);
            shiborONView.setSelected(false);
            shibor1WView.setSelected(false);
            fixedDepositView.setSelected(true);
        }
    }

    /**
     * Switches the view to mode 1, mirroring showFixAndClose.
     */
    private void showMarketCurve(List<String> timeList,String time,String rateMarketCurve) {
        rateTab.setSelected(false);
        closingTypeList.setVisibility(View.GONE);
        setRateVisible(false);
        rateMarketTab.setSelected(true);

        setupReleaseTimeList(timeList,time);
        selectMarketRate(rateMarketCurve);
    }

    private void selectMarketRate(String rateMarketCurve) {
        // A value other than 1 to 3 shows the options without changing their selected states.
        setMarketVisible(true);

        //1:全部 2:FR007 3:Shibor3M
        if(TextUtils.equals("1",rateMarketCurve)) {
            marketFr007View.setSelected(false);
            marketShibor3MView.setSelected(false);
            marketAllView.setSelected(true);
        } else if(TextUtils.equals("2",rateMarketCurve)) {
            marketAllView.setSelected(false);
            marketShibor3MView.setSelected(false);
            marketFr007View.setSelected(true);
        } else if(TextUtils.equals("3",rateMarketCurve)) {
            marketAllView.setSelected(false);
            marketFr007View.setSelected(false);
            marketShibor3MView.setSelected(true);
        }
    }

    /**
     * Each mode hides the other mode's widgets through this helper and setMarketVisible, so the
     * two groups are never shown together by these paths.
     */
    private void setRateVisible(boolean visible) {
        rateGroupNameView.setVisibility(visible?View.VISIBLE:View.GONE);
        rateFixCloseLayout.setVisibility(visible?View.VISIBLE:View.GONE);
        shibor3MView.setVisibility(visible?View.VISIBLE:View.GONE);
        fr007View.setVisibility(visible?View.VISIBLE:View.GONE);
        shiborONView.setVisibility(visible?View.VISIBLE:View.GONE);
        shibor1WView.setVisibility(visible?View.VISIBLE:View.GONE);
        fixedDepositView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void setMarketVisible(boolean visible) {
        marketGroupNameView.setVisibility(visible?View.VISIBLE:View.GONE);
        marketAllView.setVisibility(visible?View.VISIBLE:View.GONE);
        marketFr007View.setVisibility(visible?View.VISIBLE:View.GONE);
        marketShibor3MView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_swap, null);
        // Registered here and unregistered in the dismiss listener, so the two calls stay paired
        // between view creation and dismissal. Because the subscriber is sticky, EventBus delivers
        // the last posted sticky message when it registers.
        EventBus.getDefault().register(this);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(RateSwapDialog.this);
            }
        });
        //初始化所有控件
        rateMarketTab = inflate.findViewById(R.id.curve_rate_market);
        rateTab = inflate.findViewById(R.id.curve_rate);
        closingTypeList = inflate.findViewById(R.id.cv_closing_fixed_type);
        rateGroupNameView = inflate.findViewById(R.id.tv_curve_rate_group_name);
        shibor3MView = inflate.findViewById(R.id.tv_Shibor3M);
        fr007View = inflate.findViewById(R.id.tv_FR007);
        shiborONView = inflate.findViewById(R.id.tv_ShiborON);
        shibor1WView = inflate.findViewById(R.id.tv_Shibor1W);
        fixedDepositView = inflate.findViewById(R.id.tv_fixed_deposit);
        releaseTimeList = inflate.findViewById(R.id.cv_release_time);
        marketGroupNameView = inflate.findViewById(R.id.tv_curve_rate_market_group_name);
        marketAllView = inflate.findViewById(R.id.tv_market_all);
        marketFr007View = inflate.findViewById(R.id.tv_market_FR007);
        marketShibor3MView = inflate.findViewById(R.id.tv_market_Shibor3M);
        rateFixCloseLayout = inflate.findViewById(R.id.tv_curve_rate_group_fixclose);

        //初始化点击事件
        rateMarketTab.setOnClickListener(this);
        rateTab.setOnClickListener(this);
        shibor3MView.setOnClickListener(this);
        fr007View.setOnClickListener(this);
        shiborONView.setOnClickListener(this);
        shibor1WView.setOnClickListener(this);
        fixedDepositView.setOnClickListener(this);
        marketAllView.setOnClickListener(this);
        marketFr007View.setOnClickListener(this);
        marketShibor3MView.setOnClickListener(this);

        return inflate;
    }

    @Override
    protected void bindData() {
        setRootVisible(true);
        //上次的筛选记录有缓存的话，回显上次的筛选记录
        workingMarket = FilterDialogHelper.rateSwapMarket;
        // With no cached model, nothing is drawn and the pending fields keep their old values.
        // Empty close type and rate values default to C and 1 in the pending fields, but the views
        // are drawn from the raw cached values.
        if(workingMarket != null) {
            curveType = workingMarket.getCurveType();
            time = workingMarket.getTime();
            rateMarketCurve = workingMarket.getRateMarketCurve();
            fixAndClose = TextUtils.isEmpty(workingMarket.getFixAndClose())?"C":workingMarket.getFixAndClose();
            rateFixAndCloseCurve = TextUtils.isEmpty(workingMarket.getRateFixAndCloseCurve())?"1":workingMarket.getRateFixAndCloseCurve();

            if(TextUtils.equals("1",workingMarket.getCurveType())) {//市场报价曲线
                showMarketCurve(workingMarket.getTimeList(),workingMarket.getTime(),workingMarket.getRateMarketCurve());
            } else if(TextUtils.equals("2",workingMarket.getCurveType())) {
                showFixAndClose(workingMarket.getFixAndClose(),workingMarket.getRateFixAndCloseCurve());
            }
        }
    }

    @Override
    protected void onConfirm() {
        // Only the active mode's fields are written, so the other mode's values in workingMarket
        // keep what they had. For example, confirming in mode 1 leaves fixAndClose untouched.
        // Nothing is uploaded here; the static cache is the only place the choice is kept.
        if(TextUtils.equals(curveType,"1")) {
            workingMarket.setCurveType(curveType);
            workingMarket.setTime(time);
            workingMarket.setRateMarketCurve(rateMarketCurve);
        } else {
            workingMarket.setCurveType(curveType);
            workingMarket.setFixAndClose(fixAndClose);
            workingMarket.setRateFixAndCloseCurve(rateFixAndCloseCurve);
        }
        Logger.debug("RateSwapDialog:",workingMarket.toString());
        //保存缓存
        FilterDialogHelper.rateSwapMarket = workingMarket;
        if (listener != null) {
            // The fixed curve id matches the one passed to the super constructor.
            listener.onConfirm("bench-curve-003");
        }
        dismiss();
    }

    @Override
    protected void onReset() {
        //从服务器重新获取筛选设置
        LoadingDialogUtil.showLoading(activity);
        // Reset replaces the popup's state with the server's settings through applyMarket, which
        // also returns both rate curve choices to "1". On failure the whole popup is dismissed.
        FilterDialogHelper.fetchRateSwapMarket(new CacheMissListener<CBSResponse<RateSwapMarket>>() {
            @Override
            public void onCacheLoader(CBSResponse<RateSwapMarket> result) {
                applyMarket(result.getRecord());
                LoadingDialogUtil.dismissLoading();

                setRootVisible(true);
            }

            @Override
            public void onNoCacheLoader(String message) {
                ToastUtil.showShortToast(message);
                Logger.debug(message);
                LoadingDialogUtil.dismissLoading();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.curve_rate:
                // Switching tabs redraws from the pending fields, so edits made in this session
                // stay shown.
                if(!TextUtils.equals("2",curveType)) {
                    showFixAndClose(fixAndClose,rateFixAndCloseCurve);
                    curveType = "2";
                }
                break;
            case R.id.curve_rate_market:
                if(!TextUtils.equals("1",curveType)) {
                    // The time list comes from workingMarket, while the selected time and rate
                    // come from the pending fields.
                    showMarketCurve(workingMarket.getTimeList(),time,rateMarketCurve);
                    curveType = "1";
                }
                break;
            case R.id.tv_market_all:
                // Each market button acts only when it is not already the pending choice. It then
                // updates the three market views and the pending value, leaving workingMarket for
                // confirm.
                if(!TextUtils.equals("1",rateMarketCurve)) {
                    marketAllView.setSelected(true);
                    marketFr007View.setSelected(false);
                    marketShibor3MView.setSelected(false);
                    rateMarketCurve = "1";
                }
                break;
            case R.id.tv_market_FR007:
                if(!TextUtils.equals("2",rateMarketCurve)) {
                    marketFr007View.setSelected(true);
                    marketAllView.setSelected(false);
                    marketShibor3MView.setSelected(false);
                    rateMarketCurve = "2";
                }
                break;
            case R.id.tv_market_Shibor3M:
                if(!TextUtils.equals("3",rateMarketCurve)) {
                    marketShibor3MView.setSelected(true);
                    marketAllView.setSelected(false);
                    marketFr007View.setSelected(false);
                    rateMarketCurve = "3";
                }
                break;
            case R.id.tv_Shibor3M:
                // The five rate buttons follow the same pattern: skip when already chosen,
                // otherwise select one view, clear the other four and set the pending value from 1
                // to 5.
                if(!TextUtils.equals("1",rateFixAndCloseCurve)) {
                    shibor3MView.setSelected(true);
                    fr007View.setSelected(false);
                    shiborONView.setSelected(false);
                    shibor1WView.setSelected(false);
                    fixedDepositView.setSelected(false);
                    rateFixAndCloseCurve = "1";
                }
                break;
            case R.id.tv_FR007:
                if(!TextUtils.equals("2",rateFixAndCloseCurve)) {
                    fr007View.setSelected(true);
                    shibor3MView.setSelected(false);
                    shiborONView.setSelected(false);
                    shibor1WView.setSelected(false);
                    fixedDepositView.setSelected(false);
                    rateFixAndCloseCurve = "2";
                }
                break;
            case R.id.tv_ShiborON:
                if(!TextUtils.equals("3",rateFixAndCloseCurve)) {
                    shiborONView.setSelected(true);
                    shibor3MView.setSelected(false);
                    fr007View.setSelected(false);
                    shibor1WView.setSelected(false);
                    fixedDepositView.setSelected(false);
                    rateFixAndCloseCurve = "3";
                }
                break;
            case R.id.tv_Shibor1W:
                if(!TextUtils.equals("4",rateFixAndCloseCurve)) {
                    shibor1WView.setSelected(true);
                    shibor3MView.setSelected(false);
                    fr007View.setSelected(false);
                    shiborONView.setSelected(false);
                    fixedDepositView.setSelected(false);
                    rateFixAndCloseCurve = "4";
                }
                break;
            case R.id.tv_fixed_deposit:
                if(!TextUtils.equals("5",rateFixAndCloseCurve)) {
                    fixedDepositView.setSelected(true);
                    shibor3MView.setSelected(false);
                    fr007View.setSelected(false);
                    shiborONView.setSelected(false);
                    shibor1WView.setSelected(false);
                    rateFixAndCloseCurve = "5";
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateFilter(EventMessage message) {
        // Only messages of this type are handled, and their data is cast to RateSwapMarket.
        // Because the subscription uses the main thread mode, applyMarket touches the views on the
        // main thread.
        if (message.getType() != 327702) {
            return;
        }
        applyMarket((RateSwapMarket)message.getData());
    }
}
