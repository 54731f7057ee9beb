/*
 * Builds a screen that creates, edits or deletes one market notification strategy, with a stack of
 * select cards for type, trigger, frequency and remark. The arguments carry an optional existing
 * model and an integer code. setupChildViews reads them, builds a SymbolAwareConfig for the
 * decoded dimension, then creates and lays out the containers. Save validates the trigger input
 * and checks that notifications are enabled before asking the presenter to submit.
 * getStrategyParams turns the containers' current selections into the request map. Success
 * callbacks post EventBus events and set an OK result, and a keyboard listener hides the bottom
 * bar while the soft keyboard is up.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.SelectContainerDark;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyDarkView;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotifyDeleteOrModifyFragment extends NotifyBaseFragment<NotifyDarkView, SaveStrategyPresenter> implements NotifyDarkView {

    /**
     * Only a starting value; readArguments replaces it with the dimension decoded from the "code"
     * argument.
     */
    private NOTIFY_DIMENSION dimension = NOTIFY_DIMENSION.STOP_PROFIT_TRACK;
    /**
     * Null in create mode; when set, it enables delete and supplies strategy_id, vld_indctr and
     * the initial selections.
     */
    private NetStrategyDetailModel strategyModel;
    /**
     * Assigned in setupChildViews only when createTracker returns a config, so getTitleText and
     * getStrategyParams depend on that setup having succeeded.
     */
    private SymbolAwareConfig notifyConfig;
    SelectContainerDark<NOTIFY_TYPE> typeContainer;
    /**
     * Raw type because only its remark text is read back.
     */
    SelectContainerDark remarkContainer;
    SelectContainerDark<TRIGGER_KEY> triggerContainer;
    SelectContainerDark<NOTIFY_FREQUENCE> frequenceContainer;
    /**
     * Bar holding the delete and save buttons; it is hidden while the soft keyboard is up.
     */
    private CardView bottomCard;


    /**
     * The model goes into the caller's bundle under "model", next to the "code" int that
     * readArguments expects; a null model opens the screen in create mode.
     */
    public static NotifyDeleteOrModifyFragment newInstance(Bundle bundle, NetStrategyDetailModel model) {
        NotifyDeleteOrModifyFragment fragment = attachArguments(bundle, new NotifyDeleteOrModifyFragment());
        fragment.getArguments().putSerializable("model", model);
        return fragment;
    }

    @Override
    protected boolean needsLazyLoad() {
        return true;
    }

    private void initSettingViews() {
        bottomCard = viewContent.findViewById(R.id.card_bottom);
        // The fade-in is kept in a local so onKeyboardUp can cancel a pending run; if the keyboard
        // comes back within the 150 ms delay, the bar is not shown over it.
        Runnable showCard = () -> {
            if (bottomCard != null) {
                bottomCard.setVisibility(View.VISIBLE);
                bottomCard.setAlpha(0f);
                bottomCard.animate().alpha(1).start();
            }
        };
        KeyboardManager.createKeyboardListenerOnPage(viewContent, viewContent, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardUp() {
                bottomCard.removeCallbacks(showCard);
                bottomCard.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardDown() {
                // Trigger and type popups are closed once the keyboard is gone.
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
                    // The delayed post pairs with removeCallbacks in onKeyboardUp, so only the
                    // last keyboard-down within the delay shows the bar.
                    bottomCard.postDelayed(showCard, 150);
                }
            }

            @Override
            public void onGlobalLayout(boolean shown) {

            }
        });
        TextView tvDelete = viewContent.findViewById(R.id.tv_delete);
        TextView tvSave = viewContent.findViewById(R.id.tv_save);
        // Without a model there is nothing to delete, so the button is hidden and its click
        // handler below is unreachable.
        if (strategyModel == null) {
            tvDelete.setVisibility(View.GONE);
        }
        // The confirm branch deletes by the existing strategy id and productType; the cancel
        // branch does nothing.
        tvDelete.setOnClickListener(v -> DialogUtils.showConfirmDialog(getActivity(), "是否确定删除该提醒？", "确认", "取消", view -> presenter.deleteStrategy(strategyModel.getStrategy_id(), productType), view -> {
        }));
        tvSave.setOnClickListener(v -> {
            // Focus leaves the trigger input before its value is read for validation.
            triggerContainer.clearFocus();
            // Validation gets the dimension, selected type and key, unit, raw input and
            // notifyHeader; problems are sent to triggerContainer.showWarnTips, and submission
            // goes ahead only when this returns true.
            if (TriggerValidator.validateTrigger(dimension, typeContainer.getSelectedParams(), triggerContainer.getSelectedParams(), triggerContainer.getDefaultUnit(),
                    triggerContainer.getInputValue(), notifyHeader, data -> triggerContainer.showWarnTips(data))) {
                // With notifications off, nothing is submitted; the dialog either opens
                // NotifySettingFragment or hands the choice to NotifyPermissionListener.
                if (checkNotificationEnabled()) {
                    triggerContainer.hideInput();
                    presenter.submitStrategy();
                } else {
                    DialogUtils.showConfirmDialog(getActivity(), "您可以在“设置-通知-iDeal-允许通知”中开启智能提醒消息通知", "去开启", "暂不开启", view -> showContentAtContainer(new NotifySettingFragment()), new NotifyPermissionListener(this));
                }
            }

        });
    }

    /**
     * Must run before initSettingViews, which hides the delete button based on strategyModel.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        // Null when the bundle has no "model" entry, which selects create mode.
        strategyModel = (NetStrategyDetailModel) bundle.getSerializable("model");
        // getInt returns 0 when "code" is absent, so a missing code is decoded as code 0.
        dimension = NOTIFY_DIMENSION.getDimensionFromCode(bundle.getInt("code"));
    }

    private void addContainersToLayout(RelativeLayout parentLayout) {
        // Each container overlaps the one above it by 20dp
        int divide = DensityUtils.dp2px(getActivity(), 20);
        // firstModuleId always holds the id of the last card placed, so the next card goes BELOW
        // it; secondModuleId is the child index. Non-base dimensions give type 0, trigger 1,
        // frequency 2, remark 3; BASE_PRICE_NOTIFY gives type 0, remark 1 below type, and the
        // trigger card is never added.
        parentLayout.addView(typeContainer, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int firstModuleId;
        int secondModuleId = 1;
        firstModuleId = typeContainer.getId();
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, firstModuleId);
            // A negative top margin pulls each card up under the previous one.
            params.topMargin = -divide;
            parentLayout.addView(triggerContainer, secondModuleId, params);
            firstModuleId = triggerContainer.getId();
            secondModuleId++;
        }
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.BELOW, firstModuleId);
            firstModuleId = frequenceContainer.getId();
            params2.topMargin = -divide;
            parentLayout.addView(frequenceContainer, secondModuleId, params2);
            secondModuleId++;
        }

        // The remark card is always last, below whichever card firstModuleId names.
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params3.addRule(RelativeLayout.BELOW, firstModuleId);
        } else {
            params3.addRule(RelativeLayout.BELOW, firstModuleId);
        }
        params3.topMargin = -divide;
        parentLayout.addView(remarkContainer, secondModuleId, params3);

    }

    /**
     * Initial selections come from the argument, not the strategyModel field. With no argument,
     * the defaults are the first supported type, the first trigger key (or null if there are
     * none), PIPS only for UP_DOWN_TRACK, and no trigger condition.
     */
    private void initContainers(NetStrategyDetailModel strategyDetailModel) {
        RelativeLayout parentLL = viewContent.findViewById(cn.com.chinamoney.ideal.rmb.R.id.ll_parent_view);
        final boolean isNew = strategyDetailModel == null;
        TRIGGER_KEY[] triggerKeyOptions = notifyConfig.triggerKeys();
        typeContainer = new SelectContainerDark<NOTIFY_TYPE>(getActivity()).initType(notifyConfig.supportedTypes(), isNew ? notifyConfig.supportedTypes()[0] : strategyDetailModel.getType(), dimension);
        triggerContainer = new SelectContainerDark<TRIGGER_KEY>(getActivity()).initTrigger(triggerKeyOptions, isNew ? (triggerKeyOptions == null || triggerKeyOptions.length <= 0 ? null : triggerKeyOptions[0]) :
        strategyDetailModel.getTriggerKey(), notifyConfig.refreshInterval(), notifyConfig.maxRecords(), isNew ? (dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK ? TRIGGER_UNIT.PIPS : null) : strategyDetailModel.getTriggerUnit(), isNew ? null : strategyDetailModel.getTriggerCond(),
                dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK ? TRIGGER_UNIT.values() : null, notifyConfig.upDownFlag());
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            if (dimension == NOTIFY_DIMENSION.STOP_PROFIT_TRACK) {
                // In create mode the options start from LATEST's list, and the default is
                // supportedFrequencies()[1], so the config must offer at least two frequencies.
                frequenceContainer = new SelectContainerDark<NOTIFY_FREQUENCE>(getActivity()).initFrequency(getFrequenceOptions(isNew ? TRIGGER_KEY.LATEST : strategyDetailModel.getTriggerKey()), isNew ? notifyConfig.supportedFrequencies()[1] : strategyDetailModel.getFrequence());
                triggerContainer.setSelectedListener(new CustomListener() {
                    @Override
                    public void onBack(Object object) {
                        // When the trigger key changes, the current frequency is kept if the new
                        // list allows it, and otherwise reset to the first option. For example,
                        // EACH with a switch to BID gives ONLY_ONCE, ONCE_ADAY, so the default
                        // becomes ONLY_ONCE.
                        if (object instanceof TRIGGER_KEY) {
                            TRIGGER_KEY triggerKey = (TRIGGER_KEY) object;
                            NOTIFY_FREQUENCE[] result = getFrequenceOptions(triggerKey);
                            if (result != null) {
                                boolean hasSpecialItem = false;
                                for (NOTIFY_FREQUENCE notifyFrequence : result) {
                                    if (notifyFrequence == frequenceContainer.getDefaultValue()) {
                                        hasSpecialItem = true;
                                    }
                                }
                                if (!hasSpecialItem) {
                                    frequenceContainer.setDefaultValue(result[0]);
                                }
                            }
                            frequenceContainer.setGetterList(Arrays.asList(result));

                        }
                    }
                });

            } else {
                // Other dimensions offer the config's full frequency list, whatever trigger key is
                // chosen.
                frequenceContainer = new SelectContainerDark<NOTIFY_FREQUENCE>(getActivity()).initFrequency(notifyConfig.supportedFrequencies(), isNew ? notifyConfig.supportedFrequencies()[1] : strategyDetailModel.getFrequence());
            }
            // frequenceContainer exists only outside BASE_PRICE_NOTIFY, and attachThemeStyle and
            // getStrategyParams guard on the same condition.
            frequenceContainer.setId(R.id.item3);

        }
        remarkContainer = new SelectContainerDark<>(getActivity()).initRemark(isNew ? null : strategyDetailModel.getRemark());


        // Picking another type closes the trigger input.
        typeContainer.setSelectedListener(value -> triggerContainer.hideInput());
        // Ids must be set before the containers are positioned relative to each other
        typeContainer.setId(R.id.item1);
        triggerContainer.setId(R.id.item2);
        remarkContainer.setId(R.id.item4);
        addContainersToLayout(parentLL);
    }

    /**
     * Each call returns a new array. Keys other than LATEST, BID and OFFER give null, and
     * triggerKey must be non-null because switching on a null enum throws NullPointerException.
     */
    private NOTIFY_FREQUENCE[] getFrequenceOptions(TRIGGER_KEY triggerKey) {
        switch (triggerKey) {
            case LATEST:
                return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY, NOTIFY_FREQUENCE.EACH};
            case BID:
            case OFFER:
                return new NOTIFY_FREQUENCE[]{NOTIFY_FREQUENCE.ONLY_ONCE, NOTIFY_FREQUENCE.ONCE_ADAY};
        }
        return null;
    }


    @Override
    public Map<String, Object> getStrategyParams() {
        final boolean isNew = strategyModel == null;
        NOTIFY_TYPE notifyType = typeContainer.getSelectedParams();
        TRIGGER_KEY triggerKey = triggerContainer.getSelectedParams();
        TRIGGER_UNIT triggerUnit = triggerContainer.getDefaultUnit();
        String triggerCond = triggerContainer.getInputValue();
        String remark = remarkContainer.getRemarkValue();
        Map<String, Object> params = new HashMap<>();

        // Entries put after decorateParams replace any of its entries with the same key.
        decorateParams(params);

        // A null strategy_id marks a new strategy.
        params.put("strategy_id", isNew ? null : strategyModel.getStrategy_id());
        params.put("strategy_code", notifyConfig.dimension().code);
        // Type and key map to one or two codes; rd_tp_2 is sent only when a second code exists,
        // and neither is sent when the mapping returns null.
        int[] typeKey = NetStrategyDetailModel.getRdtpArraysFromType(notifyType, triggerKey);
        if (typeKey != null) {
            params.put("rd_tp_1", typeKey[0]);
            if (typeKey.length > 1) {
                params.put("rd_tp_2", typeKey[1]);
            }
        }
        // Base price strategies carry no trigger condition.
        if (notifyConfig.dimension() != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            params.put("triger_cond", triggerCond);
        }
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            // Only reached when frequenceContainer was created, matching the guard in
            // initContainers.
            params.put("remind_type", frequenceContainer.getSelectedParams().getId());
        }
        params.put("un", triggerUnit == null ? null : triggerUnit.getId());
        // New strategies are sent as "1"; an edit keeps the model's own value.
        params.put("vld_indctr", isNew ? "1" : strategyModel.getVld_indctr());
        params.put("remark", remark);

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
     * readArguments must come first because both initSettingViews and the config depend on it.
     * initContainers needs notifyConfig, so on an unknown dimension the containers stay null and
     * skin registration is skipped.
     */
    @Override
    protected void setupChildViews() {
        readArguments();
        initSettingViews();
        NotifyConfig factory = TriggerValidator.createTracker(dimension);
        if (factory == null) {
            LogUtils.error("LazyFragment", "dimension is wrong!!!");
            return;
        }
        // Symbol and mode are set before initContainers reads trigger keys, intervals and
        // frequencies from the config.
        notifyConfig = new SymbolAwareConfig(factory);
        notifyConfig.setSymbol(currency);
        notifyConfig.setMode(productType);
        initContainers(strategyModel);
        // Skin registration comes after the containers exist, since attachThemeStyle dereferences
        // them.
        SkinUtils.skinBaseActivity(this);
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // All cards share one background; frequency is skipped when it was never created.
        ColorStateList colorStateList = getColorStateList2(R.color.save_page_bottom_bg);
        typeContainer.setCardBackgroundColor(colorStateList);
        triggerContainer.setCardBackgroundColor(colorStateList);
        if (dimension != NOTIFY_DIMENSION.BASE_PRICE_NOTIFY) {
            frequenceContainer.setCardBackgroundColor(colorStateList);
        }
        remarkContainer.setCardBackgroundColor(colorStateList);
        bottomCard.setCardBackgroundColor(colorStateList);
    }

    @Override
    public void onStrategySaved(String strategy_id) {
        ToastUtils.show("设置成功");
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_ADDORMODIFY, strategy_id));
        if (strategyModel == null) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE, Integer.valueOf(productType)));
        }
        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.show("删除成功");
        // The delete event carries the deleted id, which exists only when a model was given.
        if (strategyModel != null) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_DELETE, strategyModel.getStrategy_id()));
        }
        setResultCode(Activity.RESULT_OK);
        isSectionVisible(0);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected String getTitleText() {
        // Needs notifyConfig, so it holds only after a successful setupChildViews.
        return notifyConfig.title();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.notify_set_and_modify_fragment;
    }

    @Override
    protected SaveStrategyPresenter createPresenter() {
        return new SaveStrategyPresenter();
    }

    @Override
    public boolean isBackHandledByChild() {
        return true;
    }

    /**
     * Builds a new set of containers from the given data and adds them to the parent layout;
     * strategyModel is left unchanged.
     */
    public void fillData(NetStrategyDetailModel data) {
        initContainers(data);
    }

    @Override
    public void onDestroyView() {
        // Open popups are dismissed along with the view; the null checks cover setup that stopped
        // before the containers were built.
        super.onDestroyView();
        if (typeContainer != null) {
            typeContainer.dismissPopups();
        }
        if (triggerContainer != null) {
            triggerContainer.dismissPopups();
        }
    }

}
