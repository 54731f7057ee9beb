/*
 * Builds the form for creating or editing one price-notification strategy. initContentViews reads
 * the "model" and "code" arguments, wires the keyboard, save and delete handlers, wraps the
 * dimension's tracker in a SymbolAwareConfig, and then creates the select containers and stacks
 * them in a RelativeLayout. A null model means a new strategy: the containers start from config
 * defaults and delete is hidden. Otherwise the containers start from the model's values. On save,
 * TriggerValidator checks the trigger input, and the presenter submits, either directly or after
 * the notification-permission prompt. getStrategyParams turns the current selections into the
 * request map, and the success callbacks post EventBus messages, set RESULT_OK and call
 * isSectionVisible(0).
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.SelectContainerDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyDarkView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TriggerValidator;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.SaveStrategyPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.NotifyConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.SymbolAwareConfig;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DarkNotifySetFragment extends NotifyDarkBaseFragment<NotifyDarkView, SaveStrategyPresenter> implements NotifyDarkView {
    /**
     * Only a default: readArguments overwrites it from the "code" argument before any container is
     * built.
     */
    private NOTIFY_DIMENSION dimension = NOTIFY_DIMENSION.STOP_PROFIT_TRACK;

    /**
     * detailModel is null when creating and holds the edited strategy otherwise; every isAdd check
     * in the class derives from it.
     */
    SelectContainerDark<NOTIFY_TYPE> typeContainer;   private NetStrategyDetailModel detailModel;


    SelectContainerDark<TRIGGER_KEY> triggerContainer;


    SelectContainerDark<NOTIFY_FREQUENCE> frequencyContainer;


    SelectContainerDark remarkContainer;

    private CardView bottomCard;

    /**
     * Stays null until initContentViews finds a tracker for the dimension, and getStrategyParams
     * and getTitleText dereference it.
     */
    private SymbolAwareConfig strategyHelper;

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    /**
     * Expects arguments to exist, as newInstance arranges. "model" may be null, and a missing
     * "code" reads as 0 from getInt before it goes to getDimensionFromCode.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        detailModel = (NetStrategyDetailModel) bundle.getSerializable("model");
        dimension = NOTIFY_DIMENSION.getDimensionFromCode(bundle.getInt("code"));
    }

    /**
     * Chains containers top to bottom with BELOW rules, using preId as the id of the last placed
     * row, so the ids must already be set. For STOP_PROFIT_TRACK the order is type, trigger below
     * type, frequency below trigger, then remark below frequency. For BASE_PRICE_NOTIFY only type
     * and remark are placed, with the remark below the type.
     */
    private void addContainersToLayout(RelativeLayout relativeLayout ) {
        // Gives a 12 dp gap above every row except the first.
        int marginPx = ScreenAdapter.dpToPxWithContext(getContext(), 12.f);
        int index = 0;
        int preId;
        // 标的类型
        relativeLayout.addView(typeContainer, index++, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        preId = typeContainer.getId();
        // 1.触发方式
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            RelativeLayout.LayoutParams marketParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marketParams.addRule(RelativeLayout.BELOW,preId);
            marketParams.topMargin = marginPx;
            preId = triggerContainer.getId();
            relativeLayout.addView(triggerContainer, index++, marketParams);
        }

        // 下一项排在触发方式下方，没有触发方式时排在标的类型下方
        if (preId != typeContainer.getId()) {
            preId = triggerContainer.getId();
        } else {
            preId = typeContainer.getId();
        }
        // 3.提醒频率
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {

            RelativeLayout.LayoutParams marketParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marketParams.addRule(RelativeLayout.BELOW,preId);
            marketParams.topMargin = marginPx;
            // The remark row is placed after this, so it lands below the frequency row.
            preId = frequencyContainer.getId();
            relativeLayout.addView(frequencyContainer, index++, marketParams);
        }

        // 4.备注
        RelativeLayout.LayoutParams marketParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // preId is the frequency id for non-base dimensions and the type id for base price, so
        // either branch puts the remark under the last placed row.
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            marketParams.addRule(RelativeLayout.BELOW,preId);
        } else {
            marketParams.addRule(RelativeLayout.BELOW,preId);
        }

        marketParams.topMargin = marginPx;
        relativeLayout.addView(remarkContainer, index++, marketParams);
    }

    /**
     * New strategies default to the first supported type, the first trigger key and
     * supportedFrequencies()[1]. Edits take each value from the model. Needs strategyHelper to be
     * set, and finishes by assigning ids and laying out the rows.
     */
    private void initContainers(NetStrategyDetailModel detailModel) {
        RelativeLayout group = (RelativeLayout) viewContent.findViewById(R.id.ll_parent_view);

        // 判断是新建，还是修改
        boolean isAdd = detailModel == null;


        // May be null or empty, in which case a new strategy passes null as the selected trigger
        // key.
        TRIGGER_KEY[] array = strategyHelper.triggerKeys();

        // 1. 标的类型
        SelectContainerDark<NOTIFY_TYPE> fromContainer = new SelectContainerDark<>(getContext());

        fromContainer.initType(strategyHelper.supportedTypes(), isAdd ? strategyHelper.supportedTypes()[0] : detailModel.getType(), this.dimension);
        this.typeContainer = fromContainer;

        // 2. 触发条件
        SelectContainerDark<TRIGGER_KEY> timeContainer = new SelectContainerDark<>(getContext());
        // New UP_DOWN_TRACK strategies start in PIPS and other new ones with no unit. Only
        // UP_DOWN_TRACK is given the unit choices (TRIGGER_UNIT.values()).
        timeContainer.initTrigger(array, isAdd ? (array != null && array.length > 0 ? array[0] : null) : (detailModel.getTriggerKey()), strategyHelper.refreshInterval(), strategyHelper.maxRecords(),
                isAdd ? (this.dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK) ? TRIGGER_UNIT.PIPS : null : (detailModel.getTriggerUnit()),
                isAdd ? null : (detailModel.getTriggerCond()),
                this.dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK? TRIGGER_UNIT.values() : null, strategyHelper.upDownFlag());
        this.triggerContainer = timeContainer;

        // 基准价提醒没有提醒频率
        if (this.dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            // For STOP_PROFIT_TRACK the allowed frequencies depend on the trigger key. A new
            // strategy starts from the LATEST list, which has three entries.
            if (dimension == NOTIFY_DIMENSION.STOP_PROFIT_TRACK) {
                SelectContainerDark<NOTIFY_FREQUENCE> freContainer = new SelectContainerDark<>(getContext());
                freContainer.initFrequency(frequenciesFor(isAdd ? TRIGGER_KEY.LATEST : detailModel.getTriggerKey()), isAdd ? strategyHelper.supportedFrequencies()[1] : detailModel.getFrequence());
                this.frequencyContainer = freContainer;
                // Keeps the frequency choice consistent with the trigger key. For example,
                // switching to BID while EACH is selected leaves only ONLY_ONCE and ONCE_ADAY, so
                // the default resets to ONLY_ONCE before the list is replaced.
                triggerContainer.setSelectedListener(new CustomListener() {
                    @Override
                    public void onBack(Object result) {
                        if (result instanceof TRIGGER_KEY) {
                            NOTIFY_FREQUENCE[] freqs = frequenciesFor((TRIGGER_KEY) result);
                            if (freqs != null) {
                                boolean isContains = false;

                                for (NOTIFY_FREQUENCE f : freqs) {
                                    if (f == frequencyContainer.getDefaultValue()) isContains = true;
                                }
                                if (!isContains) {
                                    frequencyContainer.setDefaultValue(freqs[0]);
                                }
                            }

                            frequencyContainer.setGetterList(Arrays.asList(freqs));
                        }

                    }
                });
            } else {
                // 3. 触发频率
                SelectContainerDark<NOTIFY_FREQUENCE> freContainer = new SelectContainerDark<>(getContext());
                // Other non-base dimensions offer the config's full frequency list regardless of
                // trigger key.
                freContainer.initFrequency(strategyHelper.supportedFrequencies(), isAdd ? strategyHelper.supportedFrequencies()[1] : detailModel.getFrequence());
                this.frequencyContainer = freContainer;
            }
           // The id is set only when a frequency container exists, matching the rows that
           // addContainersToLayout places.
           frequencyContainer.setId(R.id.item3);
        }

        // 4. 备注
        SelectContainerDark remarkContainer = new SelectContainerDark(getContext());
        remarkContainer.initRemark(isAdd ? null : detailModel.getRemark());
        this.remarkContainer = remarkContainer;


        // 设置监听
        this.typeContainer.setSelectedListener(new CustomListener() {
            @Override
            public void onBack(Object result) {
                triggerContainer.hideWarnTips();
            }
        });

        // 设置id
        this.typeContainer.setId(R.id.item1);
        this.triggerContainer.setId(R.id.item2);
        this.remarkContainer.setId(R.id.item4);



        // 操作 RelativeLayout
        this.addContainersToLayout(group);
    }

    /**
     * Returns two options for BID and OFFER, three for LATEST and null for any other key. A null
     * key throws NullPointerException from the switch.
     */
    private NOTIFY_FREQUENCE[] frequenciesFor(TRIGGER_KEY key) {
        switch (key) {
            case BID:
            case OFFER:
                return new NOTIFY_FREQUENCE[] {NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY};
            case LATEST:
                return new NOTIFY_FREQUENCE[] {NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY, NOTIFY_FREQUENCE.EACH};
        }
        return null;
    }

    /**
     * Runs before initContainers, which is why the keyboard callbacks null-check the containers.
     * The bottom card is hidden while the keyboard is up and faded back in after it goes down.
     */
    private void bindListeners() {

        bottomCard = viewContent.findViewById(R.id.card_bottom);

        Runnable runnable = () -> {
            if (null != bottomCard) {
                bottomCard.setVisibility(View.VISIBLE);
                bottomCard.setAlpha(0);
                bottomCard.animate().alpha(1).start();
            }
        };

        KeyboardManager.createKeyboardListenerOnPage(viewContent, viewContent, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardDown() {
                if (null != typeContainer) typeContainer.dismissPopups();
                if (null != triggerContainer) triggerContainer.dismissPopups();

                if (null != bottomCard) {
                    if (null != triggerContainer) triggerContainer.clearFocus();

                    // The fade-in is delayed 150 ms, and onKeyboardUp removes any pending run, so
                    // a keyboard reopening within that window keeps the card hidden.
                    bottomCard.postDelayed(runnable, 150);
                }
            }

            @Override
            public void onKeyboardUp() {
                bottomCard.removeCallbacks(runnable);

                bottomCard.setVisibility(View.GONE);
            }

            @Override
            public void onGlobalLayout(boolean visible) {

            }
        });

        TextView delete = (TextView) this.viewContent.findViewById(R.id.tv_delete);
        TextView save = (TextView) this.viewContent.findViewById(R.id.tv_save);

        // 1.如果是新增 则不要显示删除功能
        if (detailModel == null) delete.setVisibility(View.GONE);

        //2.删除按钮操作
        delete.setOnClickListener(v -> {
            // Deletes only after confirmation; the cancel button does nothing.
            DialogUtils.showNormalDialog(getContext(), "是否确定删除该提醒？", "确认", "取消", v1 -> {
                presenter.deleteStrategy(detailModel.getStrategy_id(),productType);
            }, v1 -> {
            });
        });

        //3.保存按钮事件
        save.setOnClickListener(v -> {
            // The validator receives the dimension, selections, unit, input text and notifyHeader.
            // Its failure messages appear as warnings on the trigger row, and only a true result
            // leads on to submission.
            triggerContainer.clearFocus();

            //校验
            if (TriggerValidator.validateDarkTrigger(dimension,
                    typeContainer.getSelectedParams(),
                    triggerContainer.getSelectedParams(),
                    triggerContainer.getDefaultUnit(),
                    triggerContainer.getInputValue(),
                notifyHeader, s -> triggerContainer.showWarnTips(s))) {
                // 首先 检查通知权限
                if (checkNotificationEnabled()) {
                    triggerContainer.hideWarnTips();

                    presenter.submitStrategy();
                } else {
                    // With notifications disabled, the positive button opens NotifyHelpFragment
                    // and the negative button still submits through EnableNotifyClickListener.
                    DialogUtils.showNormalDialog(getContext(), "您可以在“设置-通知-iDeal-允许通知”中开启智能提醒消息通知", "去开启", "暂不开启", v1 -> {
                        showContentAtContainer(new NotifyHelpFragment());
                    }, new EnableNotifyClickListener(this));
                }
            }
        });
    }

    /**
     * Attaches the bundle through withArguments and adds the model under "model", passing null for
     * a new strategy.
     */
    public static DarkNotifySetFragment newInstance(Bundle bundle, NetStrategyDetailModel model) {
        DarkNotifySetFragment fragment = new DarkNotifySetFragment();
        withArguments(bundle, fragment);

        fragment.getArguments().putSerializable("model", model);
        return fragment;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.notify_dark_set_and_modify_fragment;
    }

    /**
     * readArguments must come first because bindListeners reads detailModel. If no tracker matches
     * the dimension, the method returns early, the containers are never built and strategyHelper
     * stays null.
     */
    @Override
    protected void initContentViews() {


        // 解析参数
        readArguments();
        // 绑定事件
        bindListeners();

        NotifyConfig tracker = TriggerValidator.createTracker(dimension);
        if (tracker == null) {
            AppLogger.error("LazyFragment", "dimension is wrong!!!");
            return;
        }
        strategyHelper = new SymbolAwareConfig(tracker);
        // currency and productType come from the base class and tune the config to the current
        // symbol and mode.
        strategyHelper.setSymbol(currency);
        strategyHelper.setMode(productType);

        initContainers(detailModel);
    }

    /**
     * Builds the save request from the current selections. For a new STOP_PROFIT_TRACK strategy,
     * strategy_id is null, vld_indctr is "1", remind_type is the frequency id, and un is null when
     * no unit is set. Base-price requests omit both triger_cond and remind_type.
     */
    @Override
    public Map<String, Object> getStrategyParams() {
        boolean isAdd = detailModel == null;

        NOTIFY_TYPE type = typeContainer.getSelectedParams();
        TRIGGER_KEY key = triggerContainer.getSelectedParams();
        TRIGGER_UNIT unit = triggerContainer.getDefaultUnit();
        String cond = triggerContainer.getInputValue();
        String remark = remarkContainer.getRemarkValue();

        Map<String, Object> params = new HashMap<>();
        // The base class's common fields go in first, so any later put with the same key
        // overwrites them.
        addRequestParams(params);

        params.put("strategy_id",isAdd ? null : detailModel.getStrategy_id());
        params.put("strategy_code", strategyHelper.dimension().code);
        // Type and key map to one or two rd_tp codes, and the second is sent only when present.
        int[] rds = NetStrategyDetailModel.getRdtpArraysFromType(type, key);
        if (rds != null) {
            params.put("rd_tp_1", rds[0]);
            if (rds.length > 1) {
                params.put("rd_tp_2", rds[1]);
            }
        }

        if (strategyHelper.dimension() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params.put("triger_cond", cond);
        }

        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params.put("remind_type", frequencyContainer.getSelectedParams().getId());
        }

        params.put("un", unit != null ? unit.getId() : null);
        // New strategies are sent with "1", while edits keep the model's value.
        params.put("vld_indctr", isAdd ? "1" : detailModel.getVld_indctr());

        params.put("remark", remark);

        AppLogger.debug("LazyFragment", "params:" + params.toString());
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes any popups the type and trigger containers still have open.
        if (typeContainer != null) typeContainer.dismissPopups();
        if (triggerContainer != null) triggerContainer.dismissPopups();
    }


    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onDeleteSuccess() {
        CustomToast.showAppToast("删除成功");
        if (detailModel != null) {
            // Other screens hear of the deletion through this event carrying the strategy id,
            // which is posted only when editing an existing strategy.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_DELETE,detailModel.getStrategy_id()));
        }

        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }


    @Override
    public void onStrategySaved(String strategyId) {
        CustomToast.showAppToast("设置成功");
        // ADDORMODIFY is posted on every save, and the CHANGE event carrying productType only when
        // a new strategy was created.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_ADDORMODIFY,strategyId));

        if (detailModel == null)
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE,Integer.valueOf(productType)));

        // 退出
        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }

    @Override
    public boolean isBackHandledByChild() {
        return true;
    }


    @Override
    public void showError(String msg) {
        CustomToast.showAppToast(msg);
    }

    @Override
    protected String getTitleText() {
        // Depends on strategyHelper, which exists only after initContentViews has found a tracker.
        return strategyHelper.title();
    }

    @Override
    protected SaveStrategyPresenter createPresenter() {
        return new SaveStrategyPresenter();
    }
}
