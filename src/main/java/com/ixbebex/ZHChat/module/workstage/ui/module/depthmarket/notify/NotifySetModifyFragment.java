/*
 * Builds a form screen that creates a new alert strategy, or edits an existing one, for a
 * dimension code and optional saved model read from the fragment arguments. setupChildViews reads
 * those arguments, wires the keyboard and button listeners, builds a SymbolAwareConfig from the
 * dimension, then creates the type, trigger, frequency and remark containers and stacks them in a
 * RelativeLayout. A null model means create mode: defaults come from the config and the delete
 * button is hidden. On save the input is validated, notification permission is checked, and the
 * presenter calls back into getStrategyParams, which reads the containers into a request map.
 * Presenter callbacks show toasts, post EventBus messages and close the section.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import static com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION.BASE_PRICE_NOTIFY;
import static com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION.STOP_PROFIT_TRACK;
import static com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION.UP_DOWN_TRACK;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.NotifyConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z.SymbolAwareConfig;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.y.SaveStrategyPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TriggerValidator;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NotifyDarkView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view.SelectContainerDark;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.com.chinamoney.ideal.rmb.R;

public class NotifySetModifyFragment extends NotifyBaseFragment<NotifyDarkView, SaveStrategyPresenter> implements NotifyDarkView {
    /**
     * Containers are built in setupChildViews; the frequency container stays null when the
     * dimension is BASE_PRICE_NOTIFY.
     */
    SelectContainerDark<NOTIFY_TYPE> typeContainer;
    SelectContainerDark<TRIGGER_KEY> triggerContainer;
    SelectContainerDark<NOTIFY_FREQUENCE> frequenceContainer;
    SelectContainerDark remarkContainer;
    /**
     * Replaced by the value decoded from the "code" argument in readArguments.
     */
    private NOTIFY_DIMENSION dimension = NOTIFY_DIMENSION.STOP_PROFIT_TRACK;
    /**
     * Saved strategy being edited, or null when a new one is being created.
     */
    private NetStrategyDetailModel model;
    private CardView bottomCard;
    /**
     * Supplies trigger keys, types, frequencies, title and dimension; set only after a non-null
     * tracker is created.
     */
    private SymbolAwareConfig strategyProvider;

    /**
     * Puts the model into the arguments under "model", next to whatever attachArguments stored, so
     * readArguments can read it back.
     */
    public static NotifySetModifyFragment newInstance(Bundle arguments, NetStrategyDetailModel model) {
        NotifySetModifyFragment fragment = new NotifySetModifyFragment();
        NotifyBaseFragment.attachArguments(arguments, fragment);
        fragment.getArguments().putSerializable("model", model);
        return fragment;
    }

    @Override
    protected void setupChildViews() {
        // Arguments must be read first because the tracker and every container default depend on
        // dimension and model.
        readArguments();
        initViewsAndListeners();
        NotifyConfig tracker = TriggerValidator.createTracker(dimension);
        // With no tracker the method stops early, so strategyProvider and all containers stay
        // unset.
        if (tracker == null) {
            AppLogger.error("LazyFragment", "dimension is wrong!!!");
            return;
        }
        strategyProvider = new SymbolAwareConfig(tracker);
        strategyProvider.setSymbol(this.currency);
        strategyProvider.setMode(this.productType);
        //设置类型选择
        setupContainers(model);
        SkinUtils.skinBaseActivity(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.notify_set_and_modify_fragment;
    }

    private void readArguments() {
        Bundle arguments = this.getArguments();
        // Both values come from newInstance; a missing "model" yields null and puts the screen in
        // create mode.
        model = (NetStrategyDetailModel) arguments.getSerializable("model");
        int code = arguments.getInt("code");
        dimension = NOTIFY_DIMENSION.getDimensionFromCode(code);
    }

    //设置四个控件到布局中,根据不同的转换显示
    private void addContainersToLayout(RelativeLayout contentLayout) {
        // Each container after the first is pulled up by this many pixels with a negative top
        // margin, so neighbouring cards overlap.
        int subItemOverlapPx = ScreenAdapter.dpToPxWithContext(getHostContext(), 20f);
        int anchorId = 0;
        int index = 0;
        //typeView
        RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type container always goes first at child index 0 with no anchor rule.
        contentLayout.addView(typeContainer, index, typeParams);
        index++;

        // BASE_PRICE_NOTIFY has no trigger row in the layout, even though its trigger container is
        // still created.
        if (dimension != BASE_PRICE_NOTIFY) {
            //triggerView
            anchorId = typeContainer.getId();
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.addRule(RelativeLayout.BELOW, anchorId);
            itemParams.topMargin = -subItemOverlapPx;
            contentLayout.addView(triggerContainer, index, itemParams);
            index++;
        }

        // index is 2 only when the trigger row was added, so later rows anchor to trigger;
        // otherwise they anchor to type.
        if (index == 2) {
            anchorId = triggerContainer.getId();
        } else {
            anchorId = typeContainer.getId();
        }

        //frequence view
        if (dimension != BASE_PRICE_NOTIFY) {
            RelativeLayout.LayoutParams frequenceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frequenceParams.addRule(RelativeLayout.BELOW, anchorId);
            frequenceParams.topMargin = -subItemOverlapPx;
            contentLayout.addView(frequenceContainer, index, frequenceParams);
            index++;
        }

        //remark
        RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: for BASE_PRICE_NOTIFY the remark sits at index 1 below type; for other
        // dimensions the order is type, trigger, frequency, remark, each below the one before.
        if (dimension != BASE_PRICE_NOTIFY) {
            anchorId = frequenceContainer.getId();
        }
        remarkParams.addRule(RelativeLayout.BELOW, anchorId);
        remarkParams.topMargin = -subItemOverlapPx;
        contentLayout.addView(remarkContainer, index, remarkParams);
    }

    private void setupContainers(NetStrategyDetailModel model) {
        RelativeLayout contentLayout = this.viewContent.findViewById(R.id.ll_parent_view);
        // In create mode every initial value comes from strategyProvider; in edit mode it comes
        // from the saved model.
        boolean useDefaults = (model == null);
        TRIGGER_KEY[] keys = strategyProvider.triggerKeys();
        //strategy类型选择
        typeContainer = new SelectContainerDark(this.getHostContext());
        // First supported type is the default for a new strategy.
        typeContainer.initType(strategyProvider.supportedTypes(), useDefaults ? strategyProvider.supportedTypes()[0] : model.getType(), dimension);
        // Only a new UP_DOWN_TRACK strategy starts with PIPS; other new strategies start with no
        // unit.
        TRIGGER_UNIT defaultUnit = useDefaults ? (dimension == UP_DOWN_TRACK ? TRIGGER_UNIT.PIPS : null) : model.getTriggerUnit();
        // A null or empty key array gives no default key rather than indexing past the end.
        TRIGGER_KEY defaultKey = useDefaults ? ((keys == null || keys.length <= 0) ? null : keys[0]) : model.getTriggerKey();
        String defaultValue = useDefaults ? null : model.getTriggerCond();
        //trigger条件选择
        triggerContainer = new SelectContainerDark(this.getHostContext());
        // Unit choices are offered only for UP_DOWN_TRACK; other dimensions pass null.
        triggerContainer.initTrigger(keys, defaultKey,
                strategyProvider.refreshInterval(), strategyProvider.maxRecords(),
                defaultUnit, defaultValue,
                dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK ? TRIGGER_UNIT.values() : null, strategyProvider.upDownFlag());
        //频率选择
        if (dimension != BASE_PRICE_NOTIFY) {
            // Only STOP_PROFIT_TRACK limits frequency choices by trigger key; other dimensions
            // show every supported frequency.
            if (dimension == STOP_PROFIT_TRACK) {
                frequenceContainer = new SelectContainerDark(this.getHostContext());
                // New strategies offer the LATEST key's options; the default is the second entry
                // of the config's supported frequencies, not of this list.
                frequenceContainer.initFrequency(this.getFrequenciesForKey(useDefaults ? TRIGGER_KEY.LATEST : model.getTriggerKey()), useDefaults ? strategyProvider.supportedFrequencies()[1] : model.getFrequence());
                triggerContainer.setSelectedListener(new CustomListener() {
                    @Override
                    public void onBack(Object o) {
                        // Called when a trigger key is picked: the frequency list is replaced with
                        // the options for that key.
                        if (o instanceof TRIGGER_KEY) {
                            //通过bid，offer，latest return不同数组的值给frequenceContainer
                            NOTIFY_FREQUENCE[] frequences = NotifySetModifyFragment.this.getFrequenciesForKey((TRIGGER_KEY) o);
                            if (frequences != null) {
                                boolean containsDefault = false;
                                for (NOTIFY_FREQUENCE frequence : frequences) {
                                    if (frequence == frequenceContainer.getDefaultValue()) {
                                        containsDefault = true;
                                    }
                                }
                                // Example: EACH is selected and the key changes from LATEST to
                                // BID; EACH is not in {ONLY_ONCE, ONCE_ADAY}, so the default
                                // becomes ONLY_ONCE.
                                if (!containsDefault) {
                                    frequenceContainer.setDefaultValue(frequences[0]);
                                }
                            }
                            //更新频率选项列表
                            frequenceContainer.setGetterList(Arrays.asList(frequences));
                        }
                    }
                });
            } else {
                frequenceContainer = new SelectContainerDark(this.getHostContext());
                frequenceContainer.initFrequency(strategyProvider.supportedFrequencies(), useDefaults ? strategyProvider.supportedFrequencies()[1] : model.getFrequence());
            }
            // Fixed ids let addContainersToLayout anchor rows with RelativeLayout.BELOW.
            frequenceContainer.setId(R.id.item3);
        }

        //备注
        remarkContainer = new SelectContainerDark(this.getHostContext());
        remarkContainer.initRemark(useDefaults ? null : model.getRemark());
        // Picking a type hides the trigger input box.
        typeContainer.setSelectedListener(param -> triggerContainer.hideInput());
        typeContainer.setId(R.id.item1);
        triggerContainer.setId(R.id.item2);
        remarkContainer.setId(R.id.item4);
        //添加四个controller到布局中
        addContainersToLayout(contentLayout);
    }

    //能用的提醒频率转化
    private NOTIFY_FREQUENCE[] getFrequenciesForKey(TRIGGER_KEY key) {
        // OFFER and BID allow two frequencies, LATEST adds EACH; any other key returns null.
        switch (key) {
            case OFFER:
            case BID: {
                return new NOTIFY_FREQUENCE[]{
                        NOTIFY_FREQUENCE.ONLY_ONCE,
                        NOTIFY_FREQUENCE.ONCE_ADAY
                };
            }
            case LATEST: {
                return new NOTIFY_FREQUENCE[]{
                        NOTIFY_FREQUENCE.ONLY_ONCE,
                        NOTIFY_FREQUENCE.ONCE_ADAY,
                        NOTIFY_FREQUENCE.EACH
                };
            }
        }
        return null;
    }

    //初始化点击事件
    private void initViewsAndListeners() {
        this.bottomCard = viewContent.findViewById(R.id.card_bottom);
        // Fades the bottom card in from transparent; it is posted with a delay from
        // onKeyboardDown.
        final Runnable showBottomCard = () -> {
            if (this.bottomCard != null) {
                this.bottomCard.setVisibility(View.VISIBLE);
                this.bottomCard.setAlpha(0f);
                this.bottomCard.animate().alpha(1f).start();
            }
        };
        //软键盘弹出收起动画
        KeyboardManager.createKeyboardListenerOnPage(this.viewContent, this.viewContent, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardDown() {
                // The null checks matter because this listener is registered before
                // setupContainers creates the containers.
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
                    // The 150 ms delay lets the keyboard finish closing before the save bar fades
                    // back in.
                    bottomCard.postDelayed(showBottomCard, 150L);
                }
            }

            @Override
            public void onKeyboardUp() {
                // Cancels a pending fade-in so a quick reopen of the keyboard does not bring the
                // card back over it.
                NotifySetModifyFragment.this.bottomCard.removeCallbacks(showBottomCard);
                NotifySetModifyFragment.this.bottomCard.setVisibility(View.GONE);
            }

            @Override
            public void onGlobalLayout(boolean keyboardHasShown) {
            }
        });
        //删除点击事件,保存点击事件
        TextView tvDelete = this.viewContent.findViewById(R.id.tv_delete), tvSave = this.viewContent.findViewById(R.id.tv_save);
        // Only a saved strategy can be deleted, so the delete button is hidden in create mode.
        if (model == null) {
            tvDelete.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener(v -> DialogUtils.showNormalDialog(this.getHostContext(),
                "是否确定删除该提醒？",
                "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the saved strategy id; this is reachable only in edit mode
                        // because the button is hidden otherwise.
                        presenter.deleteStrategy(model.getStrategy_id(), productType);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }));

        tvSave.setOnClickListener(v -> {
            // Focus is cleared before the input value is read for validation.
            this.triggerContainer.clearFocus();//取消焦点
            // Validation reports a bad value through the callback, which shows the warning on the
            // trigger input, and returns false to stop the save.
            if (TriggerValidator.validateTrigger(dimension,
                    typeContainer.getSelectedParams(),
                    triggerContainer.getSelectedParams(),
                    triggerContainer.getDefaultUnit(),
                    triggerContainer.getInputValue(), notifyHeader, (str) -> {
                        triggerContainer.showWarnTips(str); //如果数值错误则为输入框设置错误内容
                    })) {
                // If notifications are off, a dialog either opens the help page or, through
                // NotifyEnableClickListener, saves anyway.
                if (checkNotificationEnabled()) {
                    this.triggerContainer.hideInput();
                    presenter.submitStrategy();
                } else {
                    DialogUtils.showNormalDialog(this.getHostContext(), "您可以在“设置-通知-iDeal-允许通知”中开启智能提醒消息通知",
                            "去开启", "暂不开启",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NotifySetModifyFragment.this.showContentAtContainer(new NotifyHelpFragment());
                                }
                            },
                            new NotifyEnableClickListener(NotifySetModifyFragment.this));
                }
            }
        });
    }

    /**
     * Presenter reads this map when submitting; the containers must exist, so it relies on
     * setupChildViews having completed.
     */
    @Override
    public Map<String, Object> getStrategyParams() {
        //参数解析
        boolean useDefaults = (model == null);
        NOTIFY_TYPE type = typeContainer.getSelectedParams();
        TRIGGER_KEY triggerKeyValue = triggerContainer.getSelectedParams();
        TRIGGER_UNIT unit = triggerContainer.getDefaultUnit();
        String triggerCondition = triggerContainer.getInputValue();
        String remarkValue = remarkContainer.getRemarkValue();
        Map<String, Object> params = new HashMap<>();
        decorateParams(params);
        // A null strategy_id is sent for a new strategy.
        params.put("strategy_id", useDefaults ? null : model.getStrategy_id());
        params.put("strategy_code", this.strategyProvider.dimension().code);
        //首先根据条件判断具体type Id
        int[] arr = NetStrategyDetailModel.getRdtpArraysFromType(type, triggerKeyValue);
        if (arr != null) {
            params.put("rd_tp_1", arr[0]);
            if (arr.length > 1) {
                params.put("rd_tp_2", arr[1]);
            }
        }
        // BASE_PRICE_NOTIFY sends neither a trigger condition nor a reminder frequency, since
        // those rows are not shown.
        if (strategyProvider.dimension() != BASE_PRICE_NOTIFY) {
            params.put("triger_cond", triggerCondition);
        }
        if (dimension != BASE_PRICE_NOTIFY) {
            params.put("remind_type", frequenceContainer.getSelectedParams().getId());
        }
        // A null unit, which is the case for new strategies outside UP_DOWN_TRACK, is sent as
        // null.
        params.put("un", unit != null ? unit.getId() : null);
        // New strategies are sent with "1"; edits keep the saved value.
        params.put("vld_indctr", useDefaults ? "1" : model.getVld_indctr());
        params.put("remark", remarkValue);
        AppLogger.debug("LazyFragment", "params:" + params.toString());
        return params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses container popups so none stay showing after the view is torn down.
        if (typeContainer != null) {
            typeContainer.dismissPopups();
        }
        if (triggerContainer != null) {
            triggerContainer.dismissPopups();
        }
    }

    @Override
    public void onStrategySaved(String data) {
        //保存订阅成功
        CustomToast.showAppToast("设置成功");
        // Every save posts the returned data; only a create also posts MARKET_NOTIFY_CHANGE with
        // the product type.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_ADDORMODIFY, data));
        if (model == null) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_CHANGE, this.productType));
        }
        // Sets result code -1 and calls isSectionVisible(0), the same two steps that end
        // onDeleteSuccess.
        this.setResultCode(-1);
        this.isSectionVisible(0);
    }

    @Override
    protected String getTitleText() {
        // Relies on strategyProvider having been set in setupChildViews.
        return strategyProvider.title();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // One colour list is shared by every card on the page, including the bottom save bar.
        ColorStateList drawable = getColorStateList2(R.color.save_page_bottom_bg);
        typeContainer.setCardBackgroundColor(drawable);
        triggerContainer.setCardBackgroundColor(drawable);
        // Frequency container is null for BASE_PRICE_NOTIFY, so it is skipped there.
        if (dimension != BASE_PRICE_NOTIFY) {
            frequenceContainer.setCardBackgroundColor(drawable);
        }
        remarkContainer.setCardBackgroundColor(drawable);
        bottomCard.setCardBackgroundColor(drawable);
    }

    @Override
    protected SaveStrategyPresenter createPresenter() {
        return new SaveStrategyPresenter();
    }

    @Override
    public void showError(String msg) {
        CustomToast.showAppToast(msg);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getHostContext());
    }

    @Override
    public void onDeleteSuccess() {
        CustomToast.showAppToast("删除成功");
        if (model != null) {
            // Delete event carries the deleted strategy id and is posted only when a saved model
            // exists.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MARKET_NOTIFY_DELETE, model.getStrategy_id()));
        }
        this.setResultCode(-1);
        this.isSectionVisible(0);
    }

    @Override
    public boolean isBackHandledByChild() {
        // Always reports that back presses are handled by this fragment.
        return true;
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected boolean needsLazyLoad() {
        // Always returns true, marking this fragment for lazy loading.
        return true;
    }
}
