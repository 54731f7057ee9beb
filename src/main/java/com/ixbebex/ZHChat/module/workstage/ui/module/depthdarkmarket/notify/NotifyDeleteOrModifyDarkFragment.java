/*
 * Drives a dark-themed screen for creating, editing or deleting one market notification strategy.
 * A null strategy model means a new strategy, and a non-null one means an existing strategy is
 * being edited. Setup runs in a fixed order: arguments are read, the keyboard and button handlers
 * are wired, a SymbolAwareConfig is built for the chosen dimension, and then the selection
 * containers are created and stacked in the layout. Saving validates the trigger, checks that
 * notifications are enabled and calls the presenter, which can read the request map from
 * getStrategyParams. The save and delete callbacks show a toast, post EventBus messages and set an
 * OK result code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.app.Activity;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.SelectContainerDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TriggerValidator;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.SaveStrategyPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.NotifyConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.SymbolAwareConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyDarkView;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotifyDeleteOrModifyDarkFragment extends NotifyDarkBaseFragment<NotifyDarkView, SaveStrategyPresenter>
        implements NotifyDarkView {
    /**
     * Null in add mode. It decides whether the delete button is shown, which defaults the
     * containers start with, and whether strategy_id is sent.
     */
    private NetStrategyDetailModel strategyModel;
    /**
     * Only a fallback, because loadArguments replaces it with the dimension decoded from the
     * "code" argument.
     */
    private NOTIFY_DIMENSION dimension = NOTIFY_DIMENSION.STOP_PROFIT_TRACK;
    private CardView bottomCard;

    /**
     * The caller's bundle becomes the fragment's arguments and the model is added under "model".
     * The bundle is expected to carry the int "code" that loadArguments reads, and model may be
     * null for a new strategy.
     */
    public static NotifyDeleteOrModifyDarkFragment newInstance(Bundle bundle, NetStrategyDetailModel model) {
        NotifyDeleteOrModifyDarkFragment fragment = withArguments(bundle, new NotifyDeleteOrModifyDarkFragment());
        fragment.getArguments().putSerializable("model", model);
        return fragment;
    }

    private void initSettingViews() {
        bottomCard = viewContent.findViewById(R.id.card_bottom);
        // Kept as one Runnable instance so onKeyboardUp can cancel a reveal that is still pending.
        // The reveal fades the card in from alpha 0 to 1.
        Runnable showBottomCard = () -> {
            if (bottomCard != null) {
                bottomCard.setVisibility(View.VISIBLE);
                bottomCard.setAlpha(0.0f);
                bottomCard.animate().alpha(1).start();
            }
        };
        // The bottom card with the delete and save buttons is hidden while the soft keyboard is
        // open and shown again after it closes.
        KeyboardManager.createKeyboardListenerOnPage(viewContent, viewContent, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardDown() {
                if (typeContainer != null) {
                    typeContainer.dismissPopups();
                }
                if (triggerContainer != null) {
                    triggerContainer.dismissPopups();
                }
                if (bottomCard != null) {
                    if (triggerContainer != null) {
                        triggerContainer.clearFocus();
                    }
                    // The 150 ms delay gives the keyboard time to close. If the keyboard opens
                    // again within that window, onKeyboardUp removes the pending reveal.
                    bottomCard.postDelayed(showBottomCard, 150);
                }


            }

            @Override
            public void onKeyboardUp() {
                bottomCard.removeCallbacks(showBottomCard);
                bottomCard.setVisibility(View.GONE);
            }

            @Override
            public void onGlobalLayout(boolean isKeyboardVisible) {

            }
        });
        TextView tv_delete = viewContent.findViewById(R.id.tv_delete);
        TextView tv_save = viewContent.findViewById(R.id.tv_save);
        // A new strategy has nothing to delete, so the delete button is hidden.
        if (strategyModel == null) {
            tv_delete.setVisibility(View.GONE);
        }
        tv_delete.setOnClickListener(v -> {
            // Only the confirm action deletes, passing the strategy id and productType to the
            // presenter. The cancel action does nothing.
            DialogUtils.showConfirmDialog(getActivity(), "是否确定删除该提醒？", "确认", "取消", view -> {
                presenter.deleteStrategy(strategyModel.getStrategy_id(), productType);
            }, view -> {
            });
        });
        tv_save.setOnClickListener(v -> {
            triggerContainer.clearFocus();
            // The validator gets the dimension, selected type, trigger key, unit, raw input text
            // and header, and reports problems through the trigger container's warning tips. The
            // save only goes ahead when it returns true.
            if (TriggerValidator.validateDarkTrigger(dimension, typeContainer.getSelectedParams(), triggerContainer.getSelectedParams(), triggerContainer.getDefaultUnit(), triggerContainer.getInputValue(), notifyHeader, s -> triggerContainer.showWarnTips(s))) {
                // If notifications are off, the strategy is not submitted. The dialog either opens
                // NotifyDarkSettingFragment or hands the decline action to
                // SettingsRedirectListener.
                if (checkNotificationEnabled()) {
                    triggerContainer.hideInput();
                    presenter.submitStrategy();
                } else {
                    //提示开启智能提醒的通知
                    DialogUtils.showConfirmDialog(getActivity(), "您可以在“设置-通知-iDeal-允许通知”中开启智能提醒消息通知",
                            "去开启", "暂不开启", view ->
                                    showContentAtContainer(new NotifyDarkSettingFragment()), new SettingsRedirectListener(this));
                }

            }
        });
    }

    /**
     * Depends on newInstance having set the arguments. If "code" is absent, Bundle.getInt returns
     * 0 and that value is decoded as the dimension.
     */
    private void loadArguments() {
        Bundle arg = getArguments();
        strategyModel = (NetStrategyDetailModel) arg.getSerializable("model");
        dimension = NOTIFY_DIMENSION.getDimensionFromCode(arg.getInt("code"));
    }

    /**
     * These four containers are created in setupContainers. Their ids are used as anchors for the
     * BELOW rules in addContainersToLayout.
     */
    SelectContainerDark<NOTIFY_TYPE> typeContainer;
    SelectContainerDark<TRIGGER_KEY> triggerContainer;
    SelectContainerDark<NOTIFY_FREQUENCE> frequencyContainer;
    SelectContainerDark remarkContainer;
    /**
     * Supplies the supported types, trigger keys, frequencies, refresh settings, title and
     * dimension code for the current symbol and mode.
     */
    private SymbolAwareConfig notifyConfig;

    /**
     * Stacks the containers vertically with RelativeLayout BELOW rules and 12 dp top margins, in
     * the order type, trigger, frequency, remark. For BASE_PRICE_NOTIFY the trigger and frequency
     * containers are skipped, so index stays 1, triggerStart stays the type id, and the remark
     * sits directly below the type. For other dimensions the indices run 0 to 3.
     */
    private void addContainersToLayout(RelativeLayout container) {
        final int _12DP = DensityUtils.dp2px(getActivity(), 12);
        int index = 0;
        int triggerStart;
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants.
        container.addView(typeContainer, index, new RelativeLayout.LayoutParams(-1,
                -2));

        index++;
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            //基准价格提醒， 没有触发条件和提醒频率
            RelativeLayout.LayoutParams triggerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            triggerParams.addRule(RelativeLayout.BELOW, typeContainer.getId());
            triggerParams.topMargin = _12DP;
            container.addView(triggerContainer, index, triggerParams);
            index++;
        }
        triggerStart = typeContainer.getId();
        // index equals 2 only when the trigger container was added, so the frequency container
        // anchors below the trigger and not below the type.
        if (index == 2) {
            triggerStart = triggerContainer.getId();
        }
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            //基准价格提醒， 没有触发条件和提醒频率
            RelativeLayout.LayoutParams frequencyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            frequencyParams.addRule(RelativeLayout.BELOW, triggerStart);
            frequencyParams.topMargin = _12DP;
            container.addView(frequencyContainer, index, frequencyParams);
            index++;
        }
        //最后一个添加到对应位置的是备注
        RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            remarkParams.addRule(RelativeLayout.BELOW, frequencyContainer.getId());
        } else {
            remarkParams.addRule(RelativeLayout.BELOW, triggerStart);
        }
        remarkParams.topMargin = _12DP;
        container.addView(remarkContainer, index, remarkParams);

    }

    /**
     * The ids item1 to item4 must be set before addContainersToLayout runs, because its BELOW
     * rules read getId(). In add mode the defaults are the first supported type, the first trigger
     * key (or null if there are none), PIPS only for UP_DOWN_TRACK, and the second supported
     * frequency.
     */
    private void setupContainers(NetStrategyDetailModel model) {
        RelativeLayout layoutContainer = viewContent.findViewById(cn.com.chinamoney.ideal.rmb.R.id.ll_parent_view);
        boolean isAdd = model == null;
        typeContainer = new SelectContainerDark<NOTIFY_TYPE>(getActivity())
                .initType(notifyConfig.supportedTypes(), isAdd ? notifyConfig.supportedTypes()[0] : model.getType(), dimension);
        TRIGGER_KEY[] keyEnum = notifyConfig.triggerKeys();
        // The full unit list is offered only for UP_DOWN_TRACK. Other dimensions pass null for the
        // unit choices.
        triggerContainer = new SelectContainerDark<TRIGGER_KEY>(getActivity())
                .initTrigger(keyEnum, isAdd ? (keyEnum == null || keyEnum.length <= 0) ? null : keyEnum[0]
                                : model.getTriggerKey(),
                        notifyConfig.refreshInterval(),
                        notifyConfig.maxRecords(),
                        isAdd ? (dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK ? TRIGGER_UNIT.PIPS : null) : model.getTriggerUnit(),
                        isAdd ? null : model.getTriggerCond(),
                        dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK ? TRIGGER_UNIT.values() : null,
                        notifyConfig.upDownFlag());
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            if (dimension == NOTIFY_DIMENSION.STOP_PROFIT_TRACK) {
                // For STOP_PROFIT_TRACK the frequency choices depend on the trigger key. A new
                // strategy starts from the LATEST list, but its default comes from
                // supportedFrequencies()[1].
                frequencyContainer = new SelectContainerDark<NOTIFY_FREQUENCE>(getActivity())
                        .initFrequency(getFrequencies(isAdd ? TRIGGER_KEY.LATEST : model.getTriggerKey()), isAdd ? notifyConfig.supportedFrequencies()[1] : model.getFrequence());
                // When the trigger key changes, the frequency list is rebuilt. The current default
                // is kept if it is still offered and otherwise reset to the first entry. For
                // example, a default of EACH with the key switched to OFFER gives ONLY_ONCE and
                // ONCE_ADAY, so the default becomes ONLY_ONCE.
                triggerContainer.setSelectedListener(new CustomListener() {
                    @Override
                    public void onBack(Object arg) {
                        if (arg instanceof TRIGGER_KEY) {
                            boolean hasDefaultFrequence = false;
                            NOTIFY_FREQUENCE[] frequencies = getFrequencies((TRIGGER_KEY) arg);
                            if (frequencies != null) {
                                for (NOTIFY_FREQUENCE frequency : frequencies) {
                                    if (frequency == frequencyContainer.getDefaultValue()) {
                                        hasDefaultFrequence = true;
                                    }
                                }
                                if (!hasDefaultFrequence) {
                                    frequencyContainer.setDefaultValue(frequencies[0]);
                                }
                            }
                            frequencyContainer.setGetterList(Arrays.asList(frequencies));
                        }
                    }
                });
            } else {
                // Dimensions other than STOP_PROFIT_TRACK offer every supported frequency,
                // whatever the trigger key.
                frequencyContainer = new SelectContainerDark<NOTIFY_FREQUENCE>(getActivity()).initFrequency(notifyConfig.supportedFrequencies(), isAdd ? notifyConfig.supportedFrequencies()[1] : model.getFrequence());
            }
            frequencyContainer.setId(R.id.item3);
        }
        remarkContainer = new SelectContainerDark<NOTIFY_FREQUENCE>(getActivity()).initRemark(isAdd ? null : model.getRemark());

        // Changing the notification type closes the trigger value input.
        typeContainer.setSelectedListener(obj -> {
            triggerContainer.hideInput();
        });
        typeContainer.setId(R.id.item1);
        triggerContainer.setId(R.id.item2);
        remarkContainer.setId(R.id.item4);

        addContainersToLayout(layoutContainer);
    }

    /**
     * LATEST allows three frequencies and OFFER or BID allow two. Any other key returns null, and
     * callers must handle that.
     */
    private NOTIFY_FREQUENCE[] getFrequencies(TRIGGER_KEY type) {
        switch (type) {
            case LATEST:
                return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE,
                        NOTIFY_FREQUENCE.ONCE_ADAY,
                        NOTIFY_FREQUENCE.EACH};
            case OFFER:
            case BID:
                return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE,
                        NOTIFY_FREQUENCE.ONCE_ADAY};
            default:
                return null;
        }
    }

    @Override
    public Map<String, Object> getStrategyParams() {
        boolean isAdd = strategyModel == null;
        NOTIFY_TYPE selectedParams = typeContainer.getSelectedParams();
        TRIGGER_KEY selectedParams2 = triggerContainer.getSelectedParams();
        TRIGGER_UNIT defaultUnit = triggerContainer.getDefaultUnit();
        String inputValue = triggerContainer.getInputValue();
        String remark = remarkContainer.getRemarkValue();
        Map<String, Object> params = new HashMap<>();
        addRequestParams(params);
        params.put("strategy_id", isAdd ? null : strategyModel.getStrategy_id());
        params.put("strategy_code", notifyConfig.dimension().code);
        //增加rd_tp_1,
        int rdTp[] = NetStrategyDetailModel.getRdtpArraysFromType(selectedParams, selectedParams2);
        if (rdTp != null) {
            params.put("rd_tp_1", rdTp[0]);
            if (rdTp.length > 1) {
                params.put("rd_tp_2", rdTp[1]);
            }
        }
        if (notifyConfig.dimension() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params.put("triger_cond", inputValue);
        }
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params.put("remind_type", frequencyContainer.getSelectedParams().getId());
        }

        params.put("un", defaultUnit != null ? defaultUnit.getId() : null);
        params.put("vld_indctr", isAdd ? "1" : strategyModel.getVld_indctr());
        params.put("remark", remark);
        // Logs every parameter, including the remark text.
        LogUtils.debug("LazyFragment", "params:" + params.toString());
        return params;
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    /**
     * loadArguments must run first, because initSettingViews reads strategyModel and everything
     * after it needs the dimension. If no config exists for the dimension, the method logs and
     * returns before notifyConfig or any container is created.
     */
    @Override
    protected void initContentViews() {
        loadArguments();
        initSettingViews();
        NotifyConfig factory = TriggerValidator.createTracker(dimension);
        if (factory == null) {
            LogUtils.error("LazyFragment", "dimension is wrong!!!");
            return;
        }
        notifyConfig = new SymbolAwareConfig(factory);
        // currency and productType are inherited fields. They make the config symbol- and
        // mode-aware before any container asks it for options.
        notifyConfig.setSymbol(currency);
        notifyConfig.setMode(productType);
        setupContainers(strategyModel);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * MARKET_NOTIFY_ADDORMODIFY with the saved id is always posted. MARKET_NOTIFY_CHANGE with the
     * product type is posted only when a new strategy was created.
     */
    @Override
    public void onStrategySaved(String id) {
        ToastUtils.show("设置成功");
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_ADDORMODIFY, id));
        if (strategyModel == null) {//新增
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE, Integer.valueOf(productType)));
        }
        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }

    /**
     * The delete event carries the id of the strategy this screen was opened with.
     */
    @Override
    public void onDeleteSuccess() {
        ToastUtils.show("删除成功");
        if (strategyModel != null) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_DELETE, strategyModel.getStrategy_id()));
        }
        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }

    /**
     * Rebuilds the containers from the given detail but leaves strategyModel unchanged. The
     * add-or-edit checks in the save, delete and parameter code therefore still follow the model
     * passed as an argument.
     */
    public void onModelLoaded(NetStrategyDetailModel detailDTO) {
        setupContainers(detailDTO);
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return notifyConfig.title();
    }

    /**
     * Closes any open type or trigger popups so they are not left showing after the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (typeContainer != null) {
            typeContainer.dismissPopups();
        }
        if (triggerContainer != null) {
            triggerContainer.dismissPopups();
        }
    }

    @Override
    protected SaveStrategyPresenter createPresenter() {
        return new SaveStrategyPresenter();

    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.notify_dark_set_and_modify_fragment;
    }

    @Override
    public boolean isBackHandledByChild() {
        return true;
    }
}
