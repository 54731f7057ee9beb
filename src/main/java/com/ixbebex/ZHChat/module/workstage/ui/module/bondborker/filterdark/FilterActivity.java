/*
 * Edits and saves a bond-quote filter. initViews loads a stored FilterResult (by filterKey when
 * one was passed, else the default one), applyFilterResult puts its switch and number values into
 * the views, and initFilterItems builds every checkbox group, picker row and dialog and restores
 * them from it. All of these share the one filterResult object: dialogs and popups write picks
 * into it at once, and buildFilterResult copies the widgets into it when OK is pressed, before it
 * is saved, posted on EventBus and the screen closes. Checkbox groups are kept as OR-ed bit masks
 * of item ids, and ranges mostly as underscore-joined strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.base.ERSResponseList3;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.LssuerSelectDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.SoftKeyboardHelper;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The activity is also the LssuerListView of its presenter, so issuer search results and load
 * errors started from the issuer dialog come back through onLssuersLoaded and onLoadError below.
 */
public class FilterActivity extends BaseMVPActivity<LssuerListView, LssuerListPresenter> implements LssuerListView {

    /**
     * Launch mode read from the "filter_type" extra and also its default. In this mode the
     * attention-group row is shown and the settlement-speed row is greyed out and disabled.
     */
    public static int MODE_NORMAL = 1;
    /**
     * In this mode the valid-quote row is hidden by initViews and the attention-group row stays in
     * its layout state, because setupAttentionGroup returns early for any mode other than
     * MODE_NORMAL.
     */
    public static int MODE_SIMPLE = 2;
    /**
     * Bond-type group. Unlike the other groups it has no "全部" entry of its own: its list holds 14
     * items, the first five (positions 0 to 4) counted as the rates group and the next nine (5 to
     * 13) as the credit group, with the three header texts tvItem1All, tvItem1RatesDebt and
     * tvItem1CreditDebt acting as the group-wide toggles.
     */
    @BindView(R.id.cv_item1)
    CheckBoxListView cvItem1;
    /**
     * Remaining-term group, which works together with the free range in etItem2Min and etItem2Max:
     * typing a range unchecks every term box, and tapping a box clears the range.
     */
    @BindView(R.id.cv_item2)
    CheckBoxListView cvItem2;
    /**
     * From here on most groups start with an id-0 entry ("全部" or "不限") and are saved as a bit mask
     * of the checked ids.
     */
    @BindView(R.id.cv_item3)
    CheckBoxListView cvItem3;
    @BindView(R.id.cv_item4)
    CheckBoxListView cvItem4;
    @BindView(R.id.cv_item5)
    CheckBoxListView cvItem5;
    @BindView(R.id.cv_item6)
    CheckBoxListView cvItem6;
    @BindView(R.id.cv_item7)
    CheckBoxListView cvItem7;
    @BindView(R.id.cv_item8)
    CheckBoxListView cvItem8;
    @BindView(R.id.cv_item9)
    CheckBoxListView cvItem9;
    @BindView(R.id.cv_item10)
    CheckBoxListView cvItem10;
    @BindView(R.id.cv_item11)
    CheckBoxListView cvItem11;
    @BindView(R.id.cv_item12)
    CheckBoxListView cvItem12;
    @BindView(R.id.cv_item13)
    CheckBoxListView cvItem13;
    @BindView(R.id.cv_item14)
    CheckBoxListView cvItem14;
    /**
     * The four bid and offer fields share NumberInputWatcher's limits and are saved as "min_max_"
     * pairs, with a single space for an empty side so that the string still splits into two parts.
     */
    @BindView(R.id.et_ofr_max_number)
    EditText etOfrMaxNumber;
    @BindView(R.id.et_ofr_min_number)
    EditText etOfrMinNumber;
    @BindView(R.id.et_bid_max_number)
    EditText etBidMaxNumber;
    @BindView(R.id.et_bid_min_number)
    EditText etBidMinNumber;
    /**
     * Custom term range; the unit for each side comes from tvMinSelectBoxText and
     * tvMaxSelectBoxText, which only ever hold "Y" or "D" as set through setItem2SelectBoxes.
     */
    @BindView(R.id.et_item2_min)
    EditText etItem2Min;
    @BindView(R.id.et_item2_max)
    EditText etItem2Max;
    /**
     * When on, the profit-difference field is shown and its value goes into the saved bilateral
     * string; turning it on in onClick also forces the valid switch on.
     */
    @BindView(R.id.iv_bilateral_switch)
    SwitchView ivBilateralSwitch;
    @BindView(R.id.iv_valid_switch)
    SwitchView ivValidSwitch;
    /**
     * Signed decimal input guarded by the TextWatcher in setupInputListeners; its clear icon
     * ivClearText is shown only while it has text.
     */
    @BindView(R.id.et_profitDifference)
    EditText etProfitDifference;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    /**
     * Expiry range texts in "yyyy/MM/dd" form; an empty text means that side is open. They are set
     * only by the two date pickers and by initFilterItems.
     */
    @BindView(R.id.tv_min_expiry_date_text)
    TextView tvMinExpiryDateText;
    @BindView(R.id.tv_max_expiry_date_text)
    TextView tvMaxExpiryDateText;
    /**
     * Its tag holds the selected settlement-speed id as an Integer (0, 1 or 2), which
     * buildFilterResult reads back with a cast; the text only mirrors the name.
     */
    @BindView(R.id.tv_speed_text)
    TextView tvSpeedText;
    /**
     * Shows either the restored issuer text or "共N条:" followed by the chosen short names; the
     * chosen models themselves live in filterResult.getLssuerModels().
     */
    @BindView(R.id.tv_lssuer)
    TextView tvLssuer;
    /**
     * Group-wide toggle for cvItem1; its selected state is mirrored in item1AllChecked, and a
     * selected "all" is saved as bond-type value 0.
     */
    @BindView(R.id.tv_item1_all)
    TextView tvItem1All;
    @BindView(R.id.tv_item1_rates_debt)
    TextView tvItem1RatesDebt;
    @BindView(R.id.tv_item1_credit_debt)
    TextView tvItem1CreditDebt;
    /**
     * Row that opens the attention-group popup; the popup is drawn below it and takes its width.
     */
    @BindView(R.id.rl_attention)
    View rlAttention;
    @BindView(R.id.tv_attention_text)
    TextView tvAttentionText;
    /**
     * Hidden in MODE_SIMPLE by initViews.
     */
    @BindView(R.id.valid_parent)
    View validParent;
    @BindView(R.id.attention_parent)
    View attentionParent;
    /**
     * Parent view handed to FilterHelper.createDatePicker for both expiry pickers.
     */
    @BindView(R.id.rl_parent_view)
    RelativeLayout rlParentView;
    /**
     * Tapping either select box opens FilterHelper.showYearDayPopup, which writes the chosen unit
     * into the matching text view.
     */
    @BindView(R.id.ll_min_select_box)
    LinearLayout llMinSelectBox;
    @BindView(R.id.tv_min_select_box_text)
    TextView tvMinSelectBoxText;
    @BindView(R.id.ll_max_select_box)
    LinearLayout llMaxSelectBox;
    @BindView(R.id.tv_max_select_box_text)
    TextView tvMaxSelectBoxText;

    /**
     * Area summary text; "不限" when nothing is chosen, "共N条:" plus names after a save in the area
     * dialog.
     */
    @BindView(R.id.tv_area_text)
    TextView tvAreaText;

    @BindView(R.id.tv_years_text)
    TextView tvYearsText;
    /**
     * Used to hide the keyboard on touch and to scroll the term group into view when a range field
     * gains focus.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Special-bond group; its first entry is "不限" rather than "全部" but it is still id 0.
     */
    @BindView(R.id.cv_item15)
    CheckBoxListView cvItem15;


    /**
     * MODE_NORMAL or MODE_SIMPLE, taken from the launch intent in initViews and checked by
     * setupAttentionGroup and initSettlementSpeed.
     */
    private int filterMode;
    /**
     * When non-empty, the filter is loaded and saved under this key; when empty, the default
     * stored filter is used.
     */
    private String filterKey;
    /**
     * Working copy shared by every part of the screen. applyFilterResult guarantees it is non-null
     * before initFilterItems runs, and every init method reads its initial state from it.
     */
    private FilterResult filterResult;
    /**
     * These three flags mirror the selected state of the bond-type header texts and are only
     * changed through the matching set...Selected methods, so flag and view never differ.
     */
    private boolean item1AllChecked;
    private boolean ratesDebtChecked;
    private boolean creditDebtChecked;
    /**
     * True only while the matching range field has focus; the range watchers use this to tell user
     * typing from text set in code, which must not change the term checkboxes.
     */
    private boolean item2MinFocused;
    private boolean item2MaxFocused;
    /**
     * Kept up to date by the SoftKeyboardHelper listener and read by the scroll view's touch
     * listener.
     */
    private boolean keyboardVisible;
    /**
     * The three dialogs are created anew by their setup methods on every initFilterItems call,
     * including after a reset.
     */
    private LssuerSelectDialog lssuerDialog;
    private CheckBoxSelectDialog areaDialog;
    private CheckBoxSelectDialog yearsDialog;
    /**
     * Listed-location group, a bit-mask group like cvItem3.
     */
    @BindView(R.id.cv_item_listed_location)
    CheckBoxListView mCvItemListedLocation;

    /**
     * Restores the bond-type selection from a saved mask. Value 0 selects only the "all" header
     * and clears the two group headers. Any other value checks each item whose id bits are all
     * inside the mask; for example, with item ids 2 and 8 a mask of 10 checks both and leaves an
     * item with id 4 alone. A group header is then selected only when every one of its items ended
     * up checked.
     */
    private void applyItem1Selection(int typeValue) {
        if (typeValue == 0) {
            if (!item1AllChecked) {
                setItem1AllSelected(true);
            }
            if (ratesDebtChecked) {
                setRatesDebtSelected(false);
            }
            if (creditDebtChecked) {
                setCreditDebtSelected(false);
            }
            return;
        }
        // A non-zero mask means specific types were chosen, so "all" must be off.
        if (item1AllChecked) {
            setItem1AllSelected(false);
        }
        List<CheckBoxModel> datas = cvItem1.getDatas();
        // Nothing to restore into before initBonderTypeItems has filled the list.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            CheckBoxModel model = datas.get(i);
            // Bit test: the item matches when all of its id bits are set in the mask, so items
            // whose id is 0 would always match.
            if (model != null && (model.getId() & typeValue) == model.getId()) {
                model.setChecked(true);
            }
        }
        // Five rates items and nine credit items exist, so these counts mean the whole sub-group
        // is checked.
        if (countRatesChecked(datas) == 5) {
            setRatesDebtSelected(true);
        }
        if (countCreditChecked(datas) == 9) {
            setCreditDebtSelected(true);
        }
        // Re-setting the same list is how the view is told the checked flags changed.
        cvItem1.setDatas(datas);
    }

    /**
     * Builds the industry group with an id-0 "全部" entry followed by the trade types, wires taps to
     * the mask toggle and restores the saved mask.
     */
    private void initIndustryItems() {
        cvItem5.setGroupName("行业");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.PROPERTY.getIndex(), BondBrokerHeler.Trade.PROPERTY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.ENERGY.getIndex(), BondBrokerHeler.Trade.ENERGY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.RAW_MATERIAL.getIndex(), BondBrokerHeler.Trade.RAW_MATERIAL.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.INDUSTRIAL.getIndex(), BondBrokerHeler.Trade.INDUSTRIAL.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.NO_DAY_EXPEND.getIndex(), BondBrokerHeler.Trade.NO_DAY_EXPEND.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.DAY_EXPEND.getIndex(), BondBrokerHeler.Trade.DAY_EXPEND.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.FINANCE.getIndex(), BondBrokerHeler.Trade.FINANCE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.MEDICAL_TREATMENT.getIndex(), BondBrokerHeler.Trade.MEDICAL_TREATMENT.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.INFORMATION.getIndex(), BondBrokerHeler.Trade.INFORMATION.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.TELE_COM.getIndex(), BondBrokerHeler.Trade.TELE_COM.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Trade.PUBLIC.getIndex(), BondBrokerHeler.Trade.PUBLIC.getName()));
        cvItem5.setDatas(list);

        cvItem5.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem5);
            }
        });
        // Runs after setDatas because the restore works on the list just installed.
        FilterHelper.selectByBitMask(filterResult.getItem5CheckedAll(), cvItem5);
    }

    /**
     * Sets up the attention-group row in MODE_NORMAL only. It shows the saved group's name (or
     * "不限"), swaps the saved group for the instance with the same id in BondBrokerDataManager's
     * cached list so its bond list is the cached one, and on tap loads the groups and shows them
     * in a drop-down list whose choice is written straight into filterResult.
     */
    private void setupAttentionGroup() {
        if (filterMode != MODE_NORMAL) {
            return;
        }
        attentionParent.setVisibility(View.VISIBLE);
        // The saved group, if any; buildFilterResult later turns its bond list into the set of
        // show codes.
        BondAttentionGroupInfo bondAttentionGroupInfo = filterResult.getAttentionBondInfo();
        if (null != bondAttentionGroupInfo) {
            List<BondAttentionGroupInfo> bondAttentionGroupInfoList = BondBrokerDataManager.getInstance().attentionGroups;
            if (bondAttentionGroupInfoList != null) {
                for (BondAttentionGroupInfo item : bondAttentionGroupInfoList) {
                    // Groups are matched by id, not by object, because the saved instance comes
                    // from storage while the cached list holds the ones currently loaded.
                    if (Objects.equals(item.getGroupId(), bondAttentionGroupInfo.getGroupId())) {
                        filterResult.setAttentionBondInfo(item);
                        break;
                    }
                }
            }
            // Uses the saved instance's name even when a cached match replaced it above.
            tvAttentionText.setText(bondAttentionGroupInfo.getGroupName());
        } else {
            tvAttentionText.setText("不限");
        }

        rlAttention.setOnClickListener(view -> {
            // The click handler starts an asynchronous load and builds the popup only in its
            // callback, with the freshly loaded list.
            BondBrokerUtil.Companion.loadAttentionGroups(list -> {
                List<CheckBoxModel> checkBoxModels = new ArrayList<>();
                // Entry 0 is the "不限" choice; its id of 0 is what the item click checks to clear
                // the selection.
                checkBoxModels.add(new CheckBoxModel(0, "不限"));
                if (list != null) {
                    for (BondAttentionGroupInfo info : list) {
                        boolean isSelect = false;
                        if (filterResult.getAttentionBondInfo() != null) {
                            isSelect = filterResult.getAttentionBondInfo().equals(info);
                        }
                        // Group ids must parse as integers here; the click handler turns the id
                        // back into a string to find the group again.
                        checkBoxModels.add(new CheckBoxModel(Integer.parseInt(info.getGroupId()), info.getGroupName(), isSelect));
                    }
                }
                // 悬浮框view
                ListView listView = new ListView(FilterActivity.this);
                listView.setPadding(DensityUtil2.dpToPx(15.0F), 0, DensityUtil2.dpToPx(15.0F), 0);
                // 背景
                listView.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1.0F), 6, getResources().getColor(R.color.color_92929E), getResources().getColor(R.color.color_333F71)));

                // The popup is as wide as the row and 200 dp tall, and is dropped directly below
                // the row.
                View parentView = findViewById(R.id.rl_attention);
                int dw = parentView.getWidth();
                BasePopupWindow popupWindow = new BasePopupWindow(listView, dw, DensityUtil2.dpToPx(200.0F));
                popupWindow.setFocusable(true);
                popupWindow.setShowMask(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.AlphaScaleAnim);
                popupWindow.showAsDropDown(parentView, 0, 0);

                // dataList is built from checkBoxModels in the same order, so a list position
                // indexes both lists alike.
                List<String> dataList = new ArrayList<>();
                for (CheckBoxModel item : checkBoxModels) {
                    dataList.add(item.getName());
                }
                listView.setAdapter(new FilterSpinnerAdapter(FilterActivity.this, FilterActivity.this, android.R.layout.simple_list_item_1, dataList));
                // Picking "不限" clears both the group and the derived show-code set; picking a
                // group looks it up again in the cached list and stores that instance, and if it
                // is not found nothing changes. Either way the popup closes.
                listView.setOnItemClickListener((parent0, view0, position, id0) -> {
                    CheckBoxModel checkBoxModel = checkBoxModels.get(position);
                    if (checkBoxModel != null) {
                        if (checkBoxModel.getId() == 0) {
                            filterResult.setAttentionBondInfo(null);
                            filterResult.setAttentionBond(null);
                            tvAttentionText.setText(checkBoxModel.getName());
                            popupWindow.dismiss();
                            return;
                        } else {
                            List<BondAttentionGroupInfo> bondAttentionGroupInfoList = BondBrokerDataManager.getInstance().attentionGroups;
                            if (bondAttentionGroupInfoList != null) {
                                for (BondAttentionGroupInfo item : bondAttentionGroupInfoList) {
                                    if (Objects.equals(item.getGroupId(), String.valueOf(checkBoxModel.getId()))) {
                                        filterResult.setAttentionBondInfo(item);
                                        tvAttentionText.setText(item.getGroupName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    popupWindow.dismiss();
                });
            });

        });
    }

    /**
     * Restores the term group and the custom range from the saved term string. One part means a
     * checkbox mask: "0" selects "全部" and clears the range, any other number checks the matching
     * items. Four parts mean a custom range in the form min_unit_max_unit, for example "1_Y_3_Y_"
     * puts 1 and 3 in the fields with "Y" on both sides. A missing value falls back to "全部".
     */
    private void restoreTermSelection() {
        String item2CheckedAll = filterResult.getItem2CheckedAll();
        if (!TextUtils.isEmpty(item2CheckedAll)) {
            // split drops trailing empty strings, so the trailing "_" written by buildTermValue
            // does not add a part.
            String[] typeArr = item2CheckedAll.split("_");
            if (typeArr.length == 1) {
                if (TextUtils.equals("0", typeArr[0])) {
                    //如果第一项不是已经选中，则勾选全部，取消其它
                    if (!FilterHelper.isFirstChecked(cvItem2)) {
                        FilterHelper.setFirstChecked(true, cvItem2);
                    }
                    // Both sides are set to null so that setItem2Values also clears focus from the
                    // range fields first.
                    setItem2Values(null, null);
                    setItem2SelectBoxes("Y", "Y");
                } else {
                    List<CheckBoxModel> datas = cvItem2.getDatas();
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    try {
                        // Starts at 1 to skip the id-0 "全部" entry, which would match any mask.
                        for (int i = 1; i < datas.size(); i++) {
                            CheckBoxModel model = datas.get(i);
                            if (model != null) {
                                // A non-numeric part throws here and the catch leaves the items
                                // already checked in that pass as they are.
                                int value = Integer.parseInt(typeArr[0]);
                                if ((value & model.getId()) == model.getId()) {
                                    model.setChecked(true);
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    cvItem2.setDatas(datas);
                }
            } else if (typeArr.length == 4) {
                // Parts 0 and 2 are the numbers, parts 1 and 3 their units.
                setItem2Values(typeArr[0], typeArr[2]);
                setItem2SelectBoxes(typeArr[1], typeArr[3]);
            }
        } else {
            //如果第一项不是已经选中，则勾选全部，取消其它
            if (!FilterHelper.isFirstChecked(cvItem2)) {
                // Same fallback as the "0" case, used when no term was saved.
                FilterHelper.setFirstChecked(true,cvItem2);
            }
            setItem2Values(null, null);
            setItem2SelectBoxes("Y", "Y");
        }
    }

    /**
     * Builds the 14 bond types in a fixed order that the rates and credit counters depend on:
     * positions 0 to 4 form the rates group and 5 to 13 the credit group. Taps toggle one item and
     * then recompute the header states; the saved mask is restored last.
     */
    private void initBonderTypeItems() {
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.GOVERNMENT_LOAN.getIndex(), BondBrokerHeler.BonderType.GOVERNMENT_LOAN.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.CENTRAL_BANK_BILL.getIndex(), BondBrokerHeler.BonderType.CENTRAL_BANK_BILL.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.NATION_OPEN.getIndex(), BondBrokerHeler.BonderType.NATION_OPEN.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.NO_NATION_OPEN.getIndex(), BondBrokerHeler.BonderType.NO_NATION_OPEN.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.LOCAL_GOVERNMENT_DEBT.getIndex(), BondBrokerHeler.BonderType.LOCAL_GOVERNMENT_DEBT.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.SHORT_FINANCE.getIndex(), BondBrokerHeler.BonderType.SHORT_FINANCE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.SUPER_SHORT_FINANCE.getIndex(), BondBrokerHeler.BonderType.SUPER_SHORT_FINANCE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.MIDDLE_TICKET.getIndex(), BondBrokerHeler.BonderType.MIDDLE_TICKET.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.ENTERPRISE_DEBT.getIndex(), BondBrokerHeler.BonderType.ENTERPRISE_DEBT.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.PPN.getIndex(), BondBrokerHeler.BonderType.PPN.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.NCD.getIndex(), BondBrokerHeler.BonderType.NCD.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.ABS.getIndex(), BondBrokerHeler.BonderType.ABS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.CRM.getIndex(), BondBrokerHeler.BonderType.CRM.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.BonderType.QITA.getIndex(), BondBrokerHeler.BonderType.QITA.getName()));

        // No "全部" entry is added here; that role is played by the tvItem1All header instead.
        cvItem1.setDatas(list);

        cvItem1.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel model, int position) {
                List<CheckBoxModel> datas = cvItem1.getDatas();
                if (datas != null) {
                    // Toggles the tapped item first so that the counts below already include the
                    // change.
                    model.setChecked(!model.isChecked());
                    int ratesChecked = countRatesChecked(datas);
                    int creditChecked = countCreditChecked(datas);
                    // Only the header of the sub-group the tapped item belongs to is recomputed;
                    // for example checking the fifth rates item selects the rates header only when
                    // all five are now checked.
                    if (position <= 4) {
                        setRatesDebtSelected(ratesChecked == 5);
                    } else {
                        setCreditDebtSelected(creditChecked == 9);
                    }
                    // "All" is selected exactly when no type is checked, so clearing the last item
                    // falls back to "all" and checking any item turns it off.
                    if (ratesChecked == 0 && creditChecked == 0) {
                        setItem1AllSelected(true);
                    } else {
                        setItem1AllSelected(false);
                    }
                    cvItem1.setDatas(datas);
                }
            }
        });
        // Runs after the listener and list are in place, so the restore works on the final list
        // and sets the header flags.
        applyItem1Selection(filterResult.getItem1CheckedAll());
    }

    /**
     * Builds the enterprise-nature group with an id-0 "全部" entry, using the same mask toggle and
     * restore as the industry group.
     */
    private void initCompanyKindItems() {
        cvItem6.setGroupName("企业性质");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.CompanyKind.CENTRAL_ENTERPRISE.getIndex(), BondBrokerHeler.CompanyKind.CENTRAL_ENTERPRISE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CompanyKind.STATE_OWNER_COMPANY.getIndex(), BondBrokerHeler.CompanyKind.STATE_OWNER_COMPANY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CompanyKind.FOREIGN_COMPANY.getIndex(), BondBrokerHeler.CompanyKind.FOREIGN_COMPANY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CompanyKind.PRIVATE_COMPANY.getIndex(), BondBrokerHeler.CompanyKind.PRIVATE_COMPANY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CompanyKind.OTHER.getIndex(), BondBrokerHeler.CompanyKind.OTHER.getName()));
        cvItem6.setDatas(list);

        cvItem6.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem6);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem6CheckedAll(), cvItem6);
    }

    /**
     * Builds the city-investment group: "全部" plus two options. Like the other three-entry groups
     * it uses the "Three" variants of the FilterHelper toggle and restore, and
     * combineThreeCheckedIds when saved.
     */
    private void initCityCastItems() {
        cvItem10.setGroupName("城投");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.CityCast.CITY_CAST.getIndex(), BondBrokerHeler.CityCast.CITY_CAST.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CityCast.NO_CITY_CAST.getIndex(), BondBrokerHeler.CityCast.NO_CITY_CAST.getName()));
        cvItem10.setDatas(list);

        cvItem10.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem10);
            }
        });

        FilterHelper.selectByBitMaskThree(filterResult.getItem10Checked(), cvItem10);
    }

    /**
     * Builds the outlook group with an id-0 "全部" entry and the four outlook values, using the mask
     * toggle and restore.
     */
    private void initExceptionItems() {
        cvItem7.setGroupName("展望");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.Exception.FROND.getIndex(), BondBrokerHeler.Exception.FROND.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Exception.STEADY.getIndex(), BondBrokerHeler.Exception.STEADY.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Exception.OBSERVE.getIndex(), BondBrokerHeler.Exception.OBSERVE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Exception.NEGATIVE.getIndex(), BondBrokerHeler.Exception.NEGATIVE.getName()));
        cvItem7.setDatas(list);

        cvItem7.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleCheckItem(position, cvItem7);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem7CheckedAll(), cvItem7);
    }

    /**
     * Keeps the flag, the selected state and the medium/light font of the "all" header in step;
     * the rates and credit header setters below do the same for their headers.
     */
    private void setItem1AllSelected(boolean checked) {
        item1AllChecked = checked;
        tvItem1All.setSelected(checked);
        tvItem1All.setTypeface(ResourcesCompat.getFont(this, checked ? R.font.source_hansanscn_medium : R.font.source_hansanscn_light));
    }

    /**
     * Builds the guarantee group, a three-entry group handled with the "Three" helpers.
     */
    private void initGuaranteeItems() {
        cvItem11.setGroupName("担保");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.Guarantee.GUARANTEE.getIndex(), BondBrokerHeler.Guarantee.GUARANTEE.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Guarantee.NO_GUARANTEE.getIndex(), BondBrokerHeler.Guarantee.NO_GUARANTEE.getName()));
        cvItem11.setDatas(list);

        cvItem11.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem11);
            }
        });
        FilterHelper.selectByBitMaskThree(filterResult.getItem11Checked(), cvItem11);
    }

    /**
     * Builds the listing group, a three-entry group handled with the "Three" helpers.
     */
    private void initGoPublicItems() {
        cvItem8.setGroupName("上市");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.GoPublic.GO_PUBLIC.getIndex(), BondBrokerHeler.GoPublic.GO_PUBLIC.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.GoPublic.NO_GO_PUBLIC.getIndex(), BondBrokerHeler.GoPublic.NO_GO_PUBLIC.getName()));
        cvItem8.setDatas(list);

        cvItem8.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem8);
            }
        });
        FilterHelper.selectByBitMaskThree(filterResult.getItem8Checked(), cvItem8);
    }

    /**
     * Installs the input rules for the profit-difference field and the four bid/offer fields,
     * hides the keyboard when the scroll view is touched, and tracks keyboard visibility. It is
     * called once from initViews, before any saved values are put into the fields.
     */
    private void setupInputListeners() {
        // Limits the profit difference to a signed number: at most five integer digits and up to
        // four decimals, with one more character allowed for a leading minus. Calls to setText
        // inside onTextChanged run this watcher again for the new text, so each one is followed by
        // a return.
        etProfitDifference.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String edittext = s.toString();
                // The clear icon follows the field's text, including text set in code.
                ivClearText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // The first character decides the length limit: 7 when it is a minus, 6 otherwise.
                // A leading "+" is removed.
                if (edittext.length() == 1) {

                    if (TextUtils.equals("-", edittext)) {
                        etProfitDifference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    } else {
                        etProfitDifference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    }

                    if (TextUtils.equals("+", edittext)) {
                        etProfitDifference.setText("");
                        return;
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (edittext.length() == 1 && edittext.equals(".")) {
                    etProfitDifference.setText("0.");
                    etProfitDifference.setSelection(2);
                    return;
                }

                // "-." becomes "-0." the same way.
                if (edittext.length() == 2 && TextUtils.equals("-.", edittext)) {
                    etProfitDifference.setText("-0.");
                    etProfitDifference.setSelection(3);
                    return;
                }

                // A sixth integer digit is cut off: "-123456" becomes "-12345" and "123456"
                // becomes "12345", because a minus takes one extra character.
                if (edittext.startsWith("-")) {//负数

                    if (edittext.length() <= 1) {
                        etProfitDifference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    } else if (edittext.length() == 7 && !edittext.contains(".")) {
                        etProfitDifference.setText(edittext.substring(0, 6));
                        etProfitDifference.setSelection(6);
                        return;
                    }
                } else {//正数
                    if (edittext.length() <= 1) {
                        etProfitDifference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    } else if (edittext.length() == 6 && !edittext.contains(".")) {
                        etProfitDifference.setText(edittext.substring(0, 5));
                        etProfitDifference.setSelection(5);
                        return;
                    }
                }
                // When the dot has just been typed at the end, the limit becomes dot index plus 5,
                // which leaves room for the dot and four decimals; for "123." the limit is 8,
                // allowing "123.4567".
                int mainIndex = edittext.indexOf(".");
                if (mainIndex == edittext.length() - 1 && mainIndex != -1) {
                    etProfitDifference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mainIndex + 5)});
                    return;
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each bid/offer field gets its own watcher instance, since the watcher writes back into
        // the field it was built with.
        etBidMinNumber.addTextChangedListener(new NumberInputWatcher(etBidMinNumber));
        etBidMaxNumber.addTextChangedListener(new NumberInputWatcher(etBidMaxNumber));
        etOfrMinNumber.addTextChangedListener(new NumberInputWatcher(etOfrMinNumber));
        etOfrMaxNumber.addTextChangedListener(new NumberInputWatcher(etOfrMaxNumber));


        // When the keyboard is up, touching the scroll area moves focus to etBidMinNumber, hides
        // the keyboard and then clears that focus. Returning false lets the scroll view still
        // handle the touch.
        scrollView.setOnTouchListener((v, event) -> {
            if (keyboardVisible) {
                if (etBidMinNumber != null) {
                    etBidMinNumber.requestFocus();
                    hideSoftKeyboard();
                    etBidMinNumber.clearFocus();
                }
            }
            return false;
        });
        // The only writer of keyboardVisible.
        SoftKeyboardHelper.attach(this, new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int bottom) {
                keyboardVisible = true;
            }

            @Override
            public void onKeyboardHidden(int bottom) {
                keyboardVisible = false;
            }
        });
    }

    /**
     * Builds the perpetual-bond group, a three-entry group handled with the "Three" helpers.
     */
    private void initSustainedItems() {
        cvItem9.setGroupName("永续债");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.SustainedBond.SUSTAINED.getIndex(), BondBrokerHeler.SustainedBond.SUSTAINED.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.SustainedBond.NO_SUSTAINED.getIndex(), BondBrokerHeler.SustainedBond.NO_SUSTAINED.getName()));
        cvItem9.setDatas(list);

        cvItem9.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem9);
            }
        });
        FilterHelper.selectByBitMaskThree(filterResult.getItem9Checked(), cvItem9);
    }

    /**
     * Builds the issuance group, a three-entry group handled with the "Three" helpers.
     */
    private void initToIssueItems() {
        cvItem12.setGroupName("发行");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.ToIssue.PUBLIC.getIndex(), BondBrokerHeler.ToIssue.PUBLIC.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ToIssue.NO_PUBLIC.getIndex(), BondBrokerHeler.ToIssue.NO_PUBLIC.getName()));
        cvItem12.setDatas(list);

        cvItem12.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem12);
            }
        });
        FilterHelper.selectByBitMaskThree(filterResult.getItem12Checked(), cvItem12);
    }

    /**
     * Keeps the flag, the selected state and the font of the credit header in step.
     */
    private void setCreditDebtSelected(boolean checked) {
        creditDebtChecked = checked;
        tvItem1CreditDebt.setSelected(checked);
        tvItem1CreditDebt.setTypeface(ResourcesCompat.getFont(this, checked ? R.font.source_hansanscn_medium : R.font.source_hansanscn_light));
    }

    /**
     * Builds the coupon-reference group with an id-0 "全部" entry and three rates, using the mask
     * toggle and restore.
     */
    private void initParValueItems() {
        cvItem13.setGroupName("票面");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.ParValue.SHIBOR.getIndex(), BondBrokerHeler.ParValue.SHIBOR.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ParValue.DEPO.getIndex(), BondBrokerHeler.ParValue.DEPO.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ParValue.BTP.getIndex(), BondBrokerHeler.ParValue.BTP.getName()));
        cvItem13.setDatas(list);

        cvItem13.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem13);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem13CheckedAll(), cvItem13);
    }

    /**
     * Sets every credit item (positions 5 to 13) at once; called when the credit header is tapped
     * or "all" is chosen.
     */
    private void setCreditItemsChecked(boolean selected) {
        List<CheckBoxModel> datas = cvItem1.getDatas();
        if (datas == null) {
            return;
        }
        // Needs the full 14-item list built by initBonderTypeItems.
        for (int i = 5; i <= 13; i++) {
            cvItem1.getDatas().get(i).setChecked(selected);
        }
        cvItem1.setDatas(datas);
    }

    /**
     * Keeps the flag, the selected state and the font of the rates header in step.
     */
    private void setRatesDebtSelected(boolean checked) {
        ratesDebtChecked = checked;
        tvItem1RatesDebt.setSelected(checked);
        tvItem1RatesDebt.setTypeface(ResourcesCompat.getFont(this, checked ? R.font.source_hansanscn_medium : R.font.source_hansanscn_light));
    }

    /**
     * Copies the current widget state into filterResult and returns that same object. Ranges are
     * written as underscore-joined strings that applyFilterResult and the restore methods split
     * again, and checkbox groups as values from the FilterHelper resolvers. Dialog picks (issuer,
     * area and year models, attention group) are already in filterResult and are only read here.
     */
    private FilterResult buildFilterResult() {
        // The account identifier is stamped on every save.
        filterResult.setAccount(MyApplication.getInstance().getIdentifier2());
        String bilateral;
        // Bilateral on gives "1_<difference>_" with a space when the field is empty, for example
        // "1_0.5_"; off gives "0__", which splits to one part so applyFilterResult restores it as
        // off.
        if (ivBilateralSwitch.isChecked()) {
            String trim = etProfitDifference.getText().toString().trim();
            bilateral = "1_" + (TextUtils.isEmpty(trim) ? " " : trim) + "_";
        } else {
            bilateral = "0__";
        }
        filterResult.setBilateral(bilateral);
        // "1_" or "0_"; splits to one part, which is what applyFilterResult checks for.
        String valid = ivValidSwitch.isChecked() ? "1_" : "0_";
        filterResult.setValid(valid);

        String bidMin = etBidMinNumber.getText().toString().trim();
        // A single space keeps an empty side as a real part, so " _5_" splits into two parts and
        // restores as empty min and max 5.
        bidMin = TextUtils.isEmpty(bidMin) ? " " : bidMin;
        String bidMax = etBidMaxNumber.getText().toString().trim();
        bidMax = TextUtils.isEmpty(bidMax) ? " " : bidMax;
        filterResult.setBidValue(bidMin + "_" + bidMax + "_");

        String ofrMin = etOfrMinNumber.getText().toString().trim();
        ofrMin = TextUtils.isEmpty(ofrMin) ? " " : ofrMin;
        String ofrMax = etOfrMaxNumber.getText().toString().trim();
        ofrMax = TextUtils.isEmpty(ofrMax) ? " " : ofrMax;
        filterResult.setOfrValue(ofrMin + "_" + ofrMax + "_");

        // The attention set is rebuilt from the chosen group's bonds on each save; the HashSet
        // removes duplicate show codes. When no group is chosen this step leaves the set as it is,
        // and the popup's "不限" choice is what clears it.
        if (null != filterResult.getAttentionBondInfo()) {
            Set<String> showCodeList = new HashSet<>();
            if (filterResult.getAttentionBondInfo().getBondData() != null) {
                for (BondAttentionGroup item : filterResult.getAttentionBondInfo().getBondData()) {
                    showCodeList.add(item.getShowCode());
                }
            }
            filterResult.setAttentionBond(showCodeList);
        }

        // 0 means "all" bond types; otherwise the OR of the checked ids.
        int bonderType = buildItem1Value();
        filterResult.setItem1CheckedAll(bonderType);
        // May be null when the term list is empty.
        String term = buildTermValue();
        filterResult.setItem2CheckedAll(term);
        String minExpiryDate = tvMinExpiryDateText.getText().toString();
        String maxExpiryDate = tvMaxExpiryDateText.getText().toString();
        // Both sides may be empty; for example a minimum "A" alone is saved as "A__".
        filterResult.setExpiryDate(minExpiryDate + "_" + maxExpiryDate + "_");
        // The larger groups are saved with resolveCheckedId, the three-entry groups with
        // combineThreeCheckedIds.
        filterResult.setItem3CheckedAll(FilterHelper.resolveCheckedId(cvItem3.getDatas()));

        filterResult.setItem4CheckedAll(FilterHelper.resolveCheckedId(cvItem4.getDatas()));
        // The tag is set in initSettlementSpeed before any save, so this cast always has a value.
        filterResult.setItemSettlementSpeed((Integer) tvSpeedText.getTag());
        // The issuer display text, not the models, is what is saved here; setupLssuerSelection
        // restores it from the single part before the underscore.
        filterResult.setLssuer(tvLssuer.getText().toString().trim() + "_");

        filterResult.setItem5CheckedAll(FilterHelper.resolveCheckedId(cvItem5.getDatas()));
        filterResult.setItem6CheckedAll(FilterHelper.resolveCheckedId(cvItem6.getDatas()));
        filterResult.setItem7CheckedAll(FilterHelper.resolveCheckedId(cvItem7.getDatas()));
        filterResult.setItem8Checked(FilterHelper.combineThreeCheckedIds(cvItem8.getDatas()));
        filterResult.setItem9Checked(FilterHelper.combineThreeCheckedIds(cvItem9.getDatas()));
        filterResult.setItem10Checked(FilterHelper.combineThreeCheckedIds(cvItem10.getDatas()));
        filterResult.setItem11Checked(FilterHelper.combineThreeCheckedIds(cvItem11.getDatas()));
        filterResult.setItem12Checked(FilterHelper.combineThreeCheckedIds(cvItem12.getDatas()));
        filterResult.setItem13CheckedAll(FilterHelper.resolveCheckedId(cvItem13.getDatas()));
        filterResult.setItem14Checked(FilterHelper.combineThreeCheckedIds(cvItem14.getDatas()));

        String areaText = tvAreaText.getText().toString();
        // An empty area is stored as a space so the string still splits to one part.
        areaText = !TextUtils.isEmpty(areaText) ? areaText : " ";
        filterResult.setArea(areaText + "_");
        filterResult.setYears(tvYearsText.getText().toString() + "_");

        filterResult.setItemListedCheckedAll(FilterHelper.resolveCheckedId(mCvItemListedLocation.getDatas()));
        filterResult.setItem15CheckedAll(FilterHelper.resolveCheckedId(cvItem15.getDatas()));
        return filterResult;
    }

    /**
     * Builds the embedded-option group, a three-entry group handled with the "Three" helpers.
     */
    private void initCumRightsItems() {
        cvItem14.setGroupName("含权");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.CumRights.RIGHTS.getIndex(), BondBrokerHeler.CumRights.RIGHTS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.CumRights.NO_RIGHTS.getIndex(), BondBrokerHeler.CumRights.NO_RIGHTS.getName()));
        cvItem14.setDatas(list);

        cvItem14.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleThreeCheckItem(position, cvItem14);
            }
        });
        FilterHelper.selectByBitMaskThree(filterResult.getItem14Checked(), cvItem14);
    }

    /**
     * Sets every rates item (positions 0 to 4) at once; called when the rates header is tapped or
     * "all" is chosen.
     */
    private void setRatesItemsChecked(boolean selected) {
        List<CheckBoxModel> datas = cvItem1.getDatas();
        if (datas == null) {
            return;
        }
        for (int i = 0; i <= 4; i++) {
            datas.get(i).setChecked(selected);
        }
        cvItem1.setDatas(datas);
    }

    /**
     * Builds the listing-location group with an id-0 "全部" entry and four locations, using the mask
     * toggle and restore.
     */
    private void initListedLocationItems() {
        mCvItemListedLocation.setGroupName("上市地点");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.ListedLocation.INTER_BANK.getIndex(), BondBrokerHeler.ListedLocation.INTER_BANK.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ListedLocation.EXCHANGE_SH.getIndex(), BondBrokerHeler.ListedLocation.EXCHANGE_SH.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ListedLocation.EXCHANGE_SZ.getIndex(), BondBrokerHeler.ListedLocation.EXCHANGE_SZ.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.ListedLocation.OTHER.getIndex(), BondBrokerHeler.ListedLocation.OTHER.getName()));
        mCvItemListedLocation.setDatas(list);
        mCvItemListedLocation.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleCheckItem(position, mCvItemListedLocation);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItemListedCheckedAll(), mCvItemListedLocation);
    }

    /**
     * Builds and restores every section from filterResult. It runs once from initViews and again
     * after a reset, so each part it calls sets its views fully rather than relying on earlier
     * state. Bond type must come before the rest because it fills cvItem1, and the term group
     * restores itself at the end of initTermItems.
     */
    private void initFilterItems() {
        initBonderTypeItems();
        initTermItems();
        // Restores the expiry range from "min_max_". Because split drops trailing empty parts,
        // "A__" gives one part, the minimum; "A_B_" gives two; "__" gives none and both sides are
        // cleared.
        String expiryDate = filterResult.getExpiryDate();
        if (!TextUtils.isEmpty(expiryDate)) {
            String[] typeArr = expiryDate.split("_");
            if (typeArr != null) {
                if (typeArr.length == 1) {
                    // A single part with a leading "_" is taken as a maximum only.
                    if (expiryDate.startsWith("_")) {
                        tvMaxExpiryDateText.setText(typeArr[0]);
                    } else {
                        tvMinExpiryDateText.setText(typeArr[0]);
                    }
                } else if (typeArr.length == 2) {
                    // A leading empty minimum stays as an empty first part, so "_B_" lands here
                    // and clears the minimum text.
                    tvMinExpiryDateText.setText(typeArr[0]);
                    tvMaxExpiryDateText.setText(typeArr[1]);
                } else {
                    tvMinExpiryDateText.setText("");
                    tvMaxExpiryDateText.setText("");
                }

            }
        } else {
            tvMinExpiryDateText.setText("");
            tvMaxExpiryDateText.setText("");
        }
        // Each following method reads its own part of filterResult, so their order only matters
        // for the screen layout of listeners, not for the values.
        initRatingItems();
        initDebtItems();
        initSettlementSpeed();
        // Also refreshes the attention group from the cache and sets the row's click handler.
        setupAttentionGroup();
        setupLssuerSelection();

        initIndustryItems();
        initCompanyKindItems();

        initExceptionItems();
        initGoPublicItems();
        initSustainedItems();
        initCityCastItems();
        initGuaranteeItems();
        initToIssueItems();
        initParValueItems();
        initCumRightsItems();
        // Both the area and year setups create a new dialog each time they run.
        setupAreaSelection();
        setupYearsSelection();
        initListedLocationItems();
        initSpecialItems();
    }

    /**
     * Builds the special-bond group with an id-0 "不限" entry and four types, using the mask toggle
     * and restore.
     */
    private void initSpecialItems() {
        cvItem15.setGroupName("特殊");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "不限"));
        list.add(new CheckBoxModel(BondBrokerHeler.Special.NEW_LISTING.getIndex(), BondBrokerHeler.Special.NEW_LISTING.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Special.GREEN_DEBT.getIndex(), BondBrokerHeler.Special.GREEN_DEBT.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Special.BREACH_DEBT.getIndex(), BondBrokerHeler.Special.BREACH_DEBT.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Special.PANDA_DEBT.getIndex(), BondBrokerHeler.Special.PANDA_DEBT.getName()));

        cvItem15.setDatas(list);
        cvItem15.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                FilterHelper.toggleCheckItem(position, cvItem15);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem15CheckedAll(), cvItem15);
    }

    /**
     * Writes the custom term range into the two fields. When both sides are null, focus is cleared
     * first so item2MinFocused and item2MaxFocused are false before the text changes, and the
     * range watchers then leave the term checkboxes alone; otherwise clearing the text would
     * re-check "全部" while the user's box tap is being handled.
     */
    private void setItem2Values(String min, String max) {
        if (min == null && max == null) {
            if (etItem2Min.isFocusable()) {
                etItem2Min.clearFocus();
            }
            if (etItem2Max.isFocusable()) {
                etItem2Max.clearFocus();
            }
        }
        // Null or empty gives an empty field.
        etItem2Min.setText(TextUtils.isEmpty(min) ? "" : min);
        etItem2Max.setText(TextUtils.isEmpty(max) ? "" : max);
    }

    /**
     * Restores the issuer text from the saved "text_" value (one part), clearing it for any other
     * shape, then creates the issuer dialog: its search box asks the presenter for matches and its
     * confirm button stores the picked models in filterResult and updates the summary text.
     */
    private void setupLssuerSelection() {
        String lssuer = filterResult.getLssuer();
        if (!TextUtils.isEmpty(lssuer)) {
            String[] typeArr = lssuer.split("_");
            if (typeArr != null && typeArr.length == 1) {
                tvLssuer.setText(typeArr[0]);
            } else {
                tvLssuer.setText("");
            }
        } else {
            tvLssuer.setText("");
        }

        // A new dialog per call, so its listeners always refer to the current filterResult.
        lssuerDialog = new LssuerSelectDialog(this);
        //搜索回调
        lssuerDialog.setOnSearchListener(new LssuerSelectDialog.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                // Results arrive asynchronously in onLssuersLoaded.
                presenter.loadLssuers(key);
            }
        });

        //保存回调
        lssuerDialog.setOnConfirmListener(new LssuerSelectDialog.OnConfirmListener() {
            @Override
            public void onConfirm(List<LssuerModel> list) {
                // A null list leaves both the models and the text unchanged.
                if (list == null) {
                    return;
                }
                int index = 0;
                String lssuerName = "";
                for (int i = 0; i < list.size(); i++) {
                    LssuerModel model = list.get(i);
                    if (model != null) {
                        // Only non-null models are counted and named; for two picks "a" and "b"
                        // the text becomes "共2条:a,b".
                        index++;
                        lssuerName += model.getBondShortName() + ",";
                    }
                }
                // The models list is created on first use and then emptied and refilled, so
                // filterResult keeps the same list object.
                if (null == filterResult.getLssuerModels()) {
                    filterResult.setLssuerModels(new ArrayList<>());
                }
                filterResult.getLssuerModels().clear();
                filterResult.getLssuerModels().addAll(list);

                if (index > 0) {
                    // Drops the trailing comma added by the loop.
                    String tempStr = lssuerName.substring(0, lssuerName.length() - 1);
                    tvLssuer.setText("共" + index + "条:" + tempStr);
                } else {
                    tvLssuer.setText("");
                }
            }
        });
    }

    /**
     * Counts checked credit items at positions 5 to 13. An empty or null list gives 0; a non-empty
     * list must have at least 14 entries.
     */
    private int countCreditChecked(List<CheckBoxModel> datas) {
        int checkedCount = 0;
        if (datas == null || datas.isEmpty()) {
            return checkedCount;
        }
        for (int i = 5; i <= 13; i++) {
            CheckBoxModel checkBoxModel = datas.get(i);
            if (checkBoxModel != null && checkBoxModel.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Only "Y" or "D" is written; any other value, such as a null or a malformed saved part,
     * leaves the text unchanged.
     */
    private void setItem2SelectBoxes(String min, String max) {
        if (TextUtils.equals("Y", min) || TextUtils.equals("D", min)) {
            tvMinSelectBoxText.setText(min);
        }
        if (TextUtils.equals("Y", max) || TextUtils.equals("D", max)) {
            tvMaxSelectBoxText.setText(max);
        }
    }

    /**
     * Shows the saved settlement speed (0 "不限", 1 "T+0", 2 "T+1"), defaulting to "不限" with tag 0
     * when the saved value matches none. In MODE_NORMAL the row and its clear icon are disabled
     * and greyed, and a disabled view does not get clicks, so the speed cannot be changed there.
     */
    private void initSettlementSpeed() {
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "不限"));
        list.add(new CheckBoxModel(1, "T+0"));
        list.add(new CheckBoxModel(2, "T+1"));
        // Set before the loop so a saved value outside 0 to 2 still leaves a valid tag for
        // buildFilterResult.
        tvSpeedText.setTag(0);
        tvSpeedText.setText("不限");
        for (CheckBoxModel model : list) {
            model.setChecked(model.getId() == filterResult.getItemSettlementSpeed());
            if (model.isChecked()) {
                tvSpeedText.setTag(model.getId());
                tvSpeedText.setText(model.getName());
            }

        }

        // Only the look and the enabled state change here; the saved value is still shown and
        // saved again.
        if (filterMode == MODE_NORMAL) {
            tvSpeedText.setTextColor(Color.parseColor("#CDCDCD"));
            findViewById(R.id.rl_speed_parent).setEnabled(false);
            findViewById(R.id.iv_speed_clear_text).setEnabled(false);
            ((ImageView) findViewById(R.id.iv_speed_clear_text)).setImageDrawable(DrawableUtils.tintDrawable(FilterActivity.this, ContextCompat.getDrawable(FilterActivity.this, R.mipmap.bond_market_clear_icon), Color.parseColor("#CDCDCD")));
            ((ImageView) findViewById(R.id.iv_speed_switch_arrow)).setImageDrawable(DrawableUtils.tintDrawable(FilterActivity.this, ContextCompat.getDrawable(FilterActivity.this, R.mipmap.ic_white_down_arrow), Color.parseColor("#CDCDCD")));
        }

    }

    /**
     * Restores the years text from a single-part saved value, or "不限" when nothing was saved, then
     * creates the years dialog whose save replaces filterResult's year models with the checked
     * entries.
     */
    private void setupYearsSelection() {
        String years = filterResult.getYears();
        if (!TextUtils.isEmpty(years)) {
            String[] typeArr = years.split("_");
            if (typeArr.length == 1) {
                tvYearsText.setText(typeArr[0]);
            }
        } else {
            // Any other saved shape leaves the text as it already is.
            tvYearsText.setText("不限");
        }

        //初始化年份对话框
        yearsDialog = new CheckBoxSelectDialog(this);
        yearsDialog.setOnSaveListener(new CheckBoxSelectDialog.OnSaveListener() {
            @Override
            public void onSave(List<CheckBoxModel> list) {
                if (list == null) {
                    return;
                }
                // Same list-keeping pattern as the area dialog: created once, cleared and refilled
                // on each save.
                if (null == filterResult.getYearsModels()) {
                    filterResult.setYearsModels(new ArrayList<>());
                } else {
                    filterResult.getYearsModels().clear();
                }
                int index = 0;
                String yearsText = "";
                for (int i = 0; i < list.size(); i++) {
                    CheckBoxModel model = list.get(i);
                    // Only checked entries are kept, so saving with nothing checked empties the
                    // models and shows "不限".
                    if (model != null && model.isChecked()) {
                        index++;
                        yearsText += model.getName() + ",";
                        filterResult.getYearsModels().add(model);
                    }
                }
                // Three checked years give "共3条:" plus the three names joined by commas.
                if (index > 0) {
                    String tempStr = yearsText.substring(0, yearsText.length() - 1);
                    tvYearsText.setText("共" + index + "条:" + tempStr);
                } else {
                    tvYearsText.setText("不限");
                }
            }
        });
    }

    /**
     * Counts checked rates items at positions 0 to 4. An empty or null list gives 0.
     */
    private int countRatesChecked(List<CheckBoxModel> datas) {
        int checkedCount = 0;
        if (datas == null || datas.isEmpty()) {
            return checkedCount;
        }
        for (int i = 0; i <= 4; i++) {
            CheckBoxModel checkBoxModel = datas.get(i);
            if (checkBoxModel != null && checkBoxModel.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Applies the same number rules as the profit-difference watcher to whichever field it was
     * built for: five integer digits, four decimals, and one extra character for a leading minus.
     * setText inside onTextChanged re-enters the watcher for the new text, which is why each
     * rewrite is followed by a return.
     */
    public class NumberInputWatcher implements TextWatcher {

        /**
         * The field this watcher rewrites; it must be the same field the watcher is attached to.
         */
        private EditText editText;

        public NumberInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String edittext = s.toString();

            // The first character picks the length limit, 7 with a leading minus and 6 without;
            // setFilters replaces the field's whole filter array.
            if (edittext.length() == 1) {

                if (TextUtils.equals("-", edittext)) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                } else {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                }

                // A leading "+" is removed, so only unsigned or minus-signed numbers remain.
                if (TextUtils.equals("+", edittext)) {
                    editText.setText("");
                    return;
                }
            }
            // "." becomes "0." and "-." becomes "-0.", with the cursor put at the end.
            if (edittext.length() == 1 && edittext.equals(".")) {
                editText.setText("0.");
                editText.setSelection(2);
                return;
            }

            if (edittext.length() == 2 && TextUtils.equals("-.", edittext)) {
                editText.setText("-0.");
                editText.setSelection(3);
                return;
            }

            // A number without a dot is cut back to five digits: "123456" becomes "12345" and
            // "-123456" becomes "-12345".
            if (edittext.startsWith("-")) {//负数

                if (edittext.length() <= 1) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                } else if (edittext.length() == 7 && !edittext.contains(".")) {
                    editText.setText(edittext.substring(0, 6));
                    editText.setSelection(6);
                    return;
                }
            } else {//正数
                if (edittext.length() <= 1) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                } else if (edittext.length() == 6 && !edittext.contains(".")) {
                    editText.setText(edittext.substring(0, 5));
                    editText.setSelection(5);
                    return;
                }
            }
            // Once a dot is typed last, the limit is dot index plus 5, so "12." allows up to
            // "12.3456".
            int mainIndex = edittext.indexOf(".");
            if (mainIndex == edittext.length() - 1 && mainIndex != -1) {
                // The limit set here is only replaced when the text gets back to one character or
                // less.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mainIndex + 5)});
                return;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Builds the term group and its custom range fields. Tapping a box clears the range; typing a
     * range unchecks all boxes, and emptying both fields re-checks "全部". Range fields scroll the
     * group into view on focus, and restoreTermSelection runs last, once the list and all
     * listeners exist.
     */
    private void initTermItems() {

        cvItem2.setGroupName("待偿期");
        // Hides the group's line, unlike the other groups.
        cvItem2.setLineVisible(false);
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_3M.getIndex(), BondBrokerHeler.Term.TERM_3M.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_3_6M.getIndex(), BondBrokerHeler.Term.TERM_3_6M.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_6_9M.getIndex(), BondBrokerHeler.Term.TERM_6_9M.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_9_12M.getIndex(), BondBrokerHeler.Term.TERM_9_12M.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_1_3Y.getIndex(), BondBrokerHeler.Term.TERM_1_3Y.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_3_5Y.getIndex(), BondBrokerHeler.Term.TERM_3_5Y.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_5_7Y.getIndex(), BondBrokerHeler.Term.TERM_5_7Y.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_7_10Y.getIndex(), BondBrokerHeler.Term.TERM_7_10Y.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Term.TERM_10Y.getIndex(), BondBrokerHeler.Term.TERM_10Y.getName()));
        cvItem2.setDatas(list);

        // The range is cleared before the toggle so the two kinds of term choice never coexist.
        cvItem2.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                // 如果更改了就清空数字
                setItem2Values(null, null);
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem2);
            }
        });

        // The focus flag gates afterTextChanged below, so only typing by the user changes the
        // checkboxes.
        etItem2Min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                item2MinFocused = hasFocus;
                if (hasFocus) {
                    // Posted so the scroll happens after the focus change has been handled,
                    // bringing the top of the term group to the top of the scroll view.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, cvItem2.getTop());
                        }
                    });
                }
            }
        });

        etItem2Min.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the range at five integer digits and up to four decimals, for example
                // "12.3456"; a lone "." becomes "0.".
                String input = s.toString().trim();
                if (input.length() == 1 && input.equals(".")) {
                    etItem2Min.setText("0.");
                    etItem2Min.setSelection(2);
                    return;
                }
                // Up to five characters the limit is 6, leaving room for a dot.
                if (input.length() <= 5) {
                    etItem2Min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                } else if (input.length() >= 6) {
                    if (input.contains(".")) {
                        int index = input.indexOf(".");
                        // With a dot, the limit is dot index plus 5; for "123.45" the limit is 8,
                        // allowing "123.4567".
                        etItem2Min.setFilters(new InputFilter[]{new InputFilter.LengthFilter(index + 5)});
                    } else {
                        // Six digits without a dot are cut back to five.
                        etItem2Min.setText(input.substring(0, 5));
                        etItem2Min.setSelection(5);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only acts while the field has focus, so text set by setItem2Values or
                // restoreTermSelection does not change the checkboxes.
                if (item2MinFocused) {
                    int length = s.toString().length();
                    // Any typed range replaces the box choice: "全部" and every other term box are
                    // unchecked.
                    if (length > 0) {
                        FilterHelper.setFirstChecked(false, cvItem2);
                        FilterHelper.checkAllExceptFirst(false, cvItem2);
                    } else if (length == 0 && etItem2Max.getText().toString().trim().length() == 0) {
                        // Both fields are empty now, so "全部" is re-checked and the rest stay
                        // unchecked.
                        FilterHelper.setFirstChecked(true, cvItem2);
                        //如果第一项不是已经选中，则勾选全部，取消其它
                        FilterHelper.checkAllExceptFirst(false, cvItem2);
                    }
                }
            }
        });
        // Same focus handling as the minimum field.
        etItem2Max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                item2MaxFocused = hasFocus;
                if (hasFocus) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, cvItem2.getTop());
                        }
                    });
                }
            }
        });
        // Same limits and checkbox rules as the minimum field, with the other field checked before
        // "全部" is restored.
        etItem2Max.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if (input.length() == 1 && input.equals(".")) {
                    etItem2Max.setText("0.");
                    etItem2Max.setSelection(2);
                    return;
                }
                if (input.length() <= 5) {
                    etItem2Max.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                } else if (input.length() >= 6) {
                    if (input.contains(".")) {
                        int index = input.indexOf(".");
                        etItem2Max.setFilters(new InputFilter[]{new InputFilter.LengthFilter(index + 5)});
                    } else {
                        etItem2Max.setText(input.substring(0, 5));
                        etItem2Max.setSelection(5);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (item2MaxFocused) {
                    int length = s.toString().length();
                    if (length > 0) {
                        FilterHelper.setFirstChecked(false, cvItem2);
                        FilterHelper.checkAllExceptFirst(false, cvItem2);
                    } else if (length == 0 && etItem2Min.getText().toString().trim().length() == 0) {
                        FilterHelper.setFirstChecked(true, cvItem2);
                        //如果第一项不是已经选中，则勾选全部，取消其它
                        FilterHelper.checkAllExceptFirst(false, cvItem2);
                    }
                }
            }
        });
        // Must come last: it needs the list from setDatas above, and the range fields' watchers
        // are already in place when it sets their text.
        restoreTermSelection();

    }

    /**
     * Launches the screen; the two extras are the ones initViews reads, and MODE_NORMAL is used
     * when "filter_type" is missing.
     */
    public static void start(Context context, int filterMode, String filterKey) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("filter_type", filterMode);
        intent.putExtra("filter_key", filterKey);
        context.startActivity(intent);
    }

    /**
     * Opens the area dialog on a freshly loaded area list with the entries saved in filterResult
     * checked again, so the dialog always shows the last saved choice rather than unsaved changes.
     */
    private void showAreaDialog() {
        List<CheckBoxModel> list = FilterHelper.loadAreaList(FilterActivity.this);
        if (filterResult.getAreaModels() != null && !filterResult.getAreaModels().isEmpty()) {
            for (int i = 0; i < filterResult.getAreaModels().size(); i++) {
                CheckBoxModel model = filterResult.getAreaModels().get(i);
                if (model != null) {
                    // Saved models are found with indexOf, so matching depends on
                    // CheckBoxModel.equals rather than on object identity.
                    int index = list.indexOf(model);
                    if (index >= 0 && index < list.size()) {
                        list.get(index).setChecked(true);
                    }
                }
            }
        }
        // The dialog is shown before its title and data are set.
        areaDialog.show();
        areaDialog.setTitle("地区");
        areaDialog.setDatas(list);
    }

    /**
     * Restores the area text from a single-part saved value ("不限" when nothing was saved) and
     * creates the area dialog, whose save replaces filterResult's area models with the checked
     * entries and updates the summary text.
     */
    private void setupAreaSelection() {
        String area = filterResult.getArea();
        if (!TextUtils.isEmpty(area)) {
            String[] typeArr = area.split("_");
            if (typeArr != null && typeArr.length == 1) {
                tvAreaText.setText(typeArr[0]);
            }
        } else {
            tvAreaText.setText("不限");
        }
        // A new dialog per call, replacing the one made by an earlier run of initFilterItems.
        areaDialog = new CheckBoxSelectDialog(this);
        areaDialog.setOnSaveListener(new CheckBoxSelectDialog.OnSaveListener() {
            @Override
            public void onSave(List<CheckBoxModel> list) {
                if (list == null) {
                    return;
                }
                // The model list is created once and then cleared and refilled in place.
                if (null == filterResult.getAreaModels()) {
                    filterResult.setAreaModels(new ArrayList<>());
                } else {
                    filterResult.getAreaModels().clear();
                }
                int index = 0;
                String areaName = "";
                for (int i = 0; i < list.size(); i++) {
                    CheckBoxModel model = list.get(i);
                    // Only checked entries are kept and named.
                    if (model != null && model.isChecked()) {
                        index++;
                        areaName += model.getName() + ",";
                        filterResult.getAreaModels().add(model);
                    }
                }
                // Two checked areas give "共2条:" plus both names; none gives "不限".
                if (index > 0) {
                    String tempStr = areaName.substring(0, areaName.length() - 1);
                    tvAreaText.setText("共" + index + "条:" + tempStr);
                } else {
                    tvAreaText.setText("不限");
                }
            }
        });
    }

    /**
     * Builds the issuer-rating group with an id-0 "全部" entry and seven ratings, using the mask
     * toggle and restore.
     */
    private void initRatingItems() {

        cvItem3.setGroupName("主体");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.AAA_PLUS.getIndex(), BondBrokerHeler.MainPart.AAA_PLUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.AAA.getIndex(), BondBrokerHeler.MainPart.AAA.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.AA_PLUS.getIndex(), BondBrokerHeler.MainPart.AA_PLUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.AA.getIndex(), BondBrokerHeler.MainPart.AA.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.AA_MINUS.getIndex(), BondBrokerHeler.MainPart.AA_MINUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.A_PLUS.getIndex(), BondBrokerHeler.MainPart.A_PLUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.MainPart.OTHER.getIndex(), BondBrokerHeler.MainPart.OTHER.getName()));
        cvItem3.setDatas(list);

        cvItem3.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem3);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem3CheckedAll(), cvItem3);
    }

    /**
     * Shows a loading indicator while FilterHelper loads the issuer list. On success it opens the
     * issuer dialog with the full list and the models already chosen; on failure it shows the
     * message. The indicator is dismissed on both paths.
     */
    private void showLssuerDialog() {
        LoadingDialogUtil.showLoading(this);
        FilterHelper.loadLssuerList(new CacheMissListener<ERSResponseList3<LssuerModel>>() {
            @Override
            public void onCacheLoader(ERSResponseList3<LssuerModel> bean) {
                LoadingDialogUtil.dismissLoading();
                List<LssuerModel> datas = bean.getResult();
                lssuerDialog.show();
                // Passing the saved models lets the dialog mark the current picks; confirming
                // replaces them through the listener set in setupLssuerSelection.
                lssuerDialog.setData(datas, filterResult.getLssuerModels());
            }

            @Override
            public void onNoCacheLoader(String msg) {
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * True when at least one of the five rates items is checked.
     */
    private boolean hasRatesChecked() {
        int rates = countRatesChecked(cvItem1.getDatas());
        return rates > 0;
    }

    /**
     * True when at least one of the nine credit items is checked.
     */
    private boolean hasCreditChecked() {
        int credit = countCreditChecked(cvItem1.getDatas());
        return credit > 0;
    }

    /**
     * Makes result the working filterResult, creating an empty FilterResult for null, and restores
     * the bilateral, valid, bid and offer values into their views. The checkbox groups are
     * restored afterwards by initFilterItems.
     */
    private void applyFilterResult(FilterResult result) {
        filterResult = result;

        if (filterResult == null) {
            filterResult = new FilterResult();
        }

        String bilateral = filterResult.getBilateral();
        if (!TextUtils.isEmpty(bilateral)) {
            String[] temp = bilateral.split("_");
            // "1_0.5_" splits to two parts and turns bilateral on with 0.5 in the field; "0__"
            // splits to one part and turns it off with the field hidden.
            if (bilateral != null && temp.length == 2 && !TextUtils.equals("0", temp[0])) {
                ivBilateralSwitch.setChecked(true);
                etProfitDifference.setVisibility(View.VISIBLE);
                etProfitDifference.setText(!TextUtils.isEmpty(temp[1]) ? temp[1] : "");
            } else {
                ivBilateralSwitch.setChecked(false);
                etProfitDifference.setText("");
                etProfitDifference.setVisibility(View.GONE);
            }
        } else {
            ivBilateralSwitch.setChecked(false);
            etProfitDifference.setText("");
            etProfitDifference.setVisibility(View.GONE);
        }
        String valid = filterResult.getValid();

        if (!TextUtils.isEmpty(valid)) {
            String[] temp = valid.split("_");
            // "0_" turns the switch off and any other single part turns it on; other shapes leave
            // it unchanged.
            if (valid != null && temp.length == 1) {
                if (!TextUtils.equals("0", temp[0])) {
                    ivValidSwitch.setChecked(true);
                } else {
                    ivValidSwitch.setChecked(false);
                }
            }
        } else {
            // With no saved value the valid switch defaults to on.
            ivValidSwitch.setChecked(true);
        }
        if (!TextUtils.isEmpty(filterResult.getBidValue())) {
            String[] temp = filterResult.getBidValue().split("_");
            // A saved " _5_" gives parts " " and "5"; a space stands for an empty side and becomes
            // "". Other shapes leave both fields unchanged.
            if (temp != null && temp.length == 2) {
                etBidMinNumber.setText(!TextUtils.equals(" ", temp[0]) ? temp[0] : "");
                etBidMaxNumber.setText(!TextUtils.equals(" ", temp[1]) ? temp[1] : "");
            }
        } else {
            etBidMinNumber.setText("");
            etBidMaxNumber.setText("");
        }
        // Same format and rules as the bid pair.
        if (!TextUtils.isEmpty(filterResult.getOfrValue())) {
            String[] temp = filterResult.getOfrValue().split("_");
            if (temp != null && temp.length == 2) {
                etOfrMinNumber.setText(!TextUtils.equals(" ", temp[0]) ? temp[0] : "");
                etOfrMaxNumber.setText(!TextUtils.equals(" ", temp[1]) ? temp[1] : "");
            }
        } else {
            etOfrMinNumber.setText("");
            etOfrMaxNumber.setText("");
        }
    }

    /**
     * Opens the picker for the maximum expiry date. c1 is twenty years ahead. With no minimum set,
     * minCal is ten years before the current date and maxCal is the current maximum or now. With a
     * minimum set, minCal is that minimum; if no maximum exists and the minimum lies in the
     * future, maxCal is the same calendar object as minCal, otherwise it is the current maximum or
     * now.
     */
    private void showMaxExpiryPicker() {
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.YEAR, 20);
        // Parsed with the same "yyyy/MM/dd" pattern the pickers use when they write a date.
        Date date = TextUtils.isEmpty(tvMaxExpiryDateText.getText().toString()) ? new Date() : DateUtils.parseDate(tvMaxExpiryDateText.getText().toString(), "yyyy/MM/dd");

        Calendar minCal;
        Calendar maxCal;
        if (TextUtils.isEmpty(tvMinExpiryDateText.getText().toString())) {

            Calendar c2 = Calendar.getInstance();
            c2.setTime(DateUtils.getCurrentDate());
            c2.add(Calendar.YEAR, -10);
            minCal = c2;

            maxCal = Calendar.getInstance();
            maxCal.setTime(date);
        } else {
            Date minDate = DateUtils.parseDate(tvMinExpiryDateText.getText().toString(), "yyyy/MM/dd");
            Calendar c2 = Calendar.getInstance();
            // An unparsable minimum leaves c2 at the current time.
            if (minDate != null) {
                c2.setTime(minDate);
            }
            minCal = c2;
            if (TextUtils.isEmpty(tvMaxExpiryDateText.getText().toString()) && c2.getTimeInMillis() > System.currentTimeMillis()) {
                maxCal = c2;
            } else {
                maxCal = Calendar.getInstance();
                maxCal.setTime(date);
            }

        }


        // The three calendars are passed as maxCal, minCal, c1; the chosen date is written back as
        // "yyyy/MM/dd".
        FilterHelper.createDatePicker(FilterActivity.this, rlParentView, maxCal, minCal, c1, new CustomListener<Date>() {
            @Override
            public void onBack(Date t) {
                String dateTime = DateUtils.formatDate(t, "yyyy/MM/dd");
                tvMaxExpiryDateText.setText(dateTime);
            }
        }).show();

    }

    /**
     * Builds the debt-rating group with an id-0 "全部" entry and seven ratings, using the mask
     * toggle and restore.
     */
    private void initDebtItems() {

        cvItem4.setGroupName("债项");
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "全部"));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.AAA.getIndex(), BondBrokerHeler.Debt.AAA.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.A_1.getIndex(), BondBrokerHeler.Debt.A_1.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.AA_PLUS.getIndex(), BondBrokerHeler.Debt.AA_PLUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.AA.getIndex(), BondBrokerHeler.Debt.AA.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.AA_MINUS.getIndex(), BondBrokerHeler.Debt.AA_MINUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.A_PLUS.getIndex(), BondBrokerHeler.Debt.A_PLUS.getName()));
        list.add(new CheckBoxModel(BondBrokerHeler.Debt.OTHER.getIndex(), BondBrokerHeler.Debt.OTHER.getName()));
        cvItem4.setDatas(list);

        cvItem4.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel itemData, int position) {
                //掩码模式勾选处理
                FilterHelper.toggleCheckItem(position, cvItem4);
            }
        });
        FilterHelper.selectByBitMask(filterResult.getItem4CheckedAll(), cvItem4);
    }

    /**
     * Opens the picker for the minimum expiry date. c1 is ten years before the current date and
     * date is the current minimum or today. With no maximum, maxCal is twenty years ahead and
     * minCal is date. With a maximum, maxCal is that maximum, and if no minimum exists and the
     * maximum is already past, minCal is the same calendar as maxCal; otherwise minCal is date.
     */
    private void showMinExpiryPicker() {


        Calendar c1 = Calendar.getInstance();
        c1.setTime(DateUtils.getCurrentDate());
        c1.add(Calendar.YEAR, -10);

        Date date = TextUtils.isEmpty(tvMinExpiryDateText.getText().toString()) ? DateUtils.getCurrentDate() : DateUtils.parseDate(tvMinExpiryDateText.getText().toString(), "yyyy/MM/dd");

        Calendar minCal;
        Calendar maxCal;
        if (TextUtils.isEmpty(tvMaxExpiryDateText.getText().toString())) {
            Calendar c2 = Calendar.getInstance();
            c2.setTime(DateUtils.getCurrentDate());
            c2.add(Calendar.YEAR, 20);
            minCal = Calendar.getInstance();
            minCal.setTime(date);

            maxCal = c2;

        } else {
            Date maxDate = DateUtils.parseDate(tvMaxExpiryDateText.getText().toString(), "yyyy/MM/dd");
            Calendar c2 = Calendar.getInstance();
            // An unparsable maximum leaves c2 at the current time.
            if (maxDate != null) {
                c2.setTime(maxDate);
            }
            if (TextUtils.isEmpty(tvMinExpiryDateText.getText().toString()) && c2.getTimeInMillis() < System.currentTimeMillis()) {
                maxCal = c2;
                minCal = c2;

            } else {
                minCal = Calendar.getInstance();
                minCal.setTime(date);

                maxCal = c2;
            }
        }
        // The calendars are passed as minCal, c1, maxCal, the mirror of the order used by the
        // maximum picker; the pick is written as "yyyy/MM/dd".
        FilterHelper.createDatePicker(FilterActivity.this, rlParentView, minCal, c1, maxCal, new CustomListener<Date>() {
            @Override
            public void onBack(Date t) {
                String dateTime = DateUtils.formatDate(t, "yyyy/MM/dd");
                tvMinExpiryDateText.setText(dateTime);
            }
        }).show();

    }

    /**
     * Shows the three settlement speeds in a drop-down under the speed row, as wide as the row; a
     * pick writes both the id tag and the name into tvSpeedText. The row is disabled in
     * MODE_NORMAL by initSettlementSpeed, so this runs in simple mode.
     */
    private void showSpeedMenu() {
        List<CheckBoxModel> list = new ArrayList<>();
        list.add(new CheckBoxModel(0, "不限"));
        list.add(new CheckBoxModel(1, "T+0"));
        list.add(new CheckBoxModel(2, "T+1"));

        // 悬浮框view
        ListView listView = new ListView(FilterActivity.this);
        listView.setPadding(DensityUtil2.dpToPx(15.0F), 0, DensityUtil2.dpToPx(15.0F), 0);
        // 背景
        listView.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1.0F), 6, getResources().getColor(R.color.color_92929E), getResources().getColor(R.color.color_333F71)));

        View parentView = findViewById(R.id.rl_speed_parent);
        int dw = parentView.getWidth();
        BasePopupWindow popupWindow = new BasePopupWindow(listView, dw, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setShowMask(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AlphaScaleAnim);
        popupWindow.showAsDropDown(parentView, 0, 0);

        List<String> dataList = new ArrayList<>();

        for (CheckBoxModel checkBoxModel : list) {
            dataList.add(checkBoxModel.getName());
        }
        // The adapter's getView removes the side padding of each row and sets the text colour and
        // a 14 size.
        listView.setAdapter(new ArrayAdapter<String>(FilterActivity.this, android.R.layout.simple_list_item_1, dataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setPadding(0, tv.getPaddingTop(), 0, tv.getPaddingBottom());
                tv.setTextColor(getResources().getColor(R.color.color_DCDDE5));
                tv.setTextSize(14.0F);
                return tv;
            }
        });
        // list and dataList are in the same order, so position indexes the model directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CheckBoxModel checkBoxModel = list.get(position);
            if (checkBoxModel != null) {
                tvSpeedText.setTag(checkBoxModel.getId());
                tvSpeedText.setText(checkBoxModel.getName());
            }
            popupWindow.dismiss();
        });
    }

    /**
     * Opens the year dialog on a fresh year list with the saved year models checked again, matched
     * through indexOf and so through CheckBoxModel.equals.
     */
    private void showYearsDialog() {
        List<CheckBoxModel> list = FilterHelper.createYearList();
        if (filterResult.getYearsModels() != null && !filterResult.getYearsModels().isEmpty()) {
            for (int i = 0; i < filterResult.getYearsModels().size(); i++) {
                CheckBoxModel model = filterResult.getYearsModels().get(i);
                if (model != null) {
                    int index = list.indexOf(model);
                    if (index >= 0 && index < list.size()) {
                        list.get(index).setChecked(true);
                    }
                }
            }
        }
        yearsDialog.show();
        yearsDialog.setTitle("年份");
        yearsDialog.setDatas(list);
    }

    /**
     * Search results requested from the issuer dialog; a null list is ignored and the dialog keeps
     * what it shows.
     */
    @Override
    public void onLssuersLoaded(List<LssuerModel> list) {
        if (list == null) {
            return;
        }
        lssuerDialog.applyFilter(list);
    }

    /**
     * Both loading callbacks do nothing; showLssuerDialog shows and hides its own indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Load errors from the presenter are only shown as a short toast.
     */
    @Override
    public void onLoadError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    //还原字体大小设置为系统默认(非特殊,1倍)
    public void setFontScaleToDefault(Activity activity) {
        // Writes fontScale 1 into the activity's configuration and pushes it to both the
        // activity's and the base context's resources, so views created afterwards use an unscaled
        // font.
        Configuration config = activity.getResources().getConfiguration();
        //重置
        config.fontScale = 1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_bond_filter_dark;
    }

    /**
     * Presenter that serves the issuer search from the issuer dialog.
     */
    @Override
    public LssuerListPresenter createPresenter() {
        return new LssuerListPresenter();
    }

    /**
     * Reads the mode and key from the intent, styles the transparent title bar, installs the input
     * listeners, loads the saved filter and builds every section. The order matters:
     * applyFilterResult must run before initFilterItems, which needs a non-null filterResult.
     */
    @Override
    protected void initViews() {
        filterMode = getIntent().getIntExtra("filter_type", MODE_NORMAL);
        filterKey = getIntent().getStringExtra("filter_key");
        // In MODE_SIMPLE the valid-quote row is hidden.
        if (filterMode == MODE_SIMPLE) {
            validParent.setVisibility(View.GONE);
        }
        // Title bar restyling: transparent background, light status-bar mode, back icon tinted and
        // title white.
        AppPagePresenter.setImgStyleImmer(FilterActivity.this, getTitleBarView());
        StatusBarUtils.setStatusBarDarkMode(this.getActivity(), false);
        getTitleBarView().setBackgroundColor(Color.TRANSPARENT);
        ((ImageView) getTitleBarView().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(FilterActivity.this, ContextCompat.getDrawable(FilterActivity.this, R.mipmap.icon_title_back), ContextCompat.getColor(FilterActivity.this, R.color.color_57BEF5)));
        ((TextView) getTitleBarView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.white));
        getTitleBarView().findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.color_black_tran_30));
        getTitleBarView().findViewById(R.id.line).getLayoutParams().height = DensityUtil2.dpToPx(1.0F);
        setTitleBar(new TitleBarConfigBuilder().setTitle("筛选").builder());
        // Installed before any value is restored, so restored bid, offer and profit texts pass
        // through the same rules as typed ones.
        setupInputListeners();
        // The key chooses between the keyed store and the default store; onClick saves back to the
        // same one.
        if (!TextUtils.isEmpty(filterKey)) {
            FilterResult filterResult = FilterHelper.loadFilterResultByKey(FilterActivity.this, filterMode, filterKey);
            applyFilterResult(filterResult);
        } else {
            FilterResult filterResult = FilterHelper.loadFilterResult(FilterActivity.this);
            applyFilterResult(filterResult);
        }
        initFilterItems();

    }

    /**
     * One handler for every clickable view on the screen, switched on the view id.
     */
    @OnClick({R.id.btn_ok, R.id.btn_reset, R.id.iv_clear_text, R.id.tv_clear_text, R.id.rl_min_expiry_date_parent, R.id.rl_max_expiry_date_parent, R.id.ll_lssuer_parent, R.id.rl_speed_parent, R.id.iv_speed_clear_text, R.id.ll_min_select_box, R.id.ll_max_select_box, R.id.iv_area_clear_text, R.id.rl_arear_parent, R.id.iv_years_clear_text, R.id.rl_years_parent, R.id.tv_item1_all, R.id.tv_item1_rates_debt, R.id.tv_item1_credit_debt, R.id.iv_bilateral_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // buildFilterResult fills and returns the shared filterResult, so the saved
                // object, the posted event payload and the working copy are the same object.
                FilterResult r = buildFilterResult();
                if (!TextUtils.isEmpty(filterKey)) {
                    FilterHelper.saveFilterResultByKey(FilterActivity.this, r, filterKey);
                } else {
                    FilterHelper.saveFilterResult(FilterActivity.this, r);
                }

                // Listeners elsewhere receive the new filter through this CONFIRM_FILTER_RESULTS
                // event; the activity then finishes.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CONFIRM_FILTER_RESULTS, r));
                finish();
                break;
            case R.id.btn_reset:
                // Reset loads defaults and rebuilds every section exactly as initViews does,
                // without saving anything.
                FilterResult defaultResult = FilterHelper.createDefaultFilterResult();
                applyFilterResult(defaultResult);
                initFilterItems();
                break;
            case R.id.tv_item1_all:
                // Tapping "all" only selects it; when already selected the tap does nothing.
                // Selecting it clears both headers and all 14 types.
                if (!item1AllChecked) {
                    setItem1AllSelected(true);
                    setRatesDebtSelected(false);
                    setRatesItemsChecked(false);
                    setCreditDebtSelected(false);
                    setCreditItemsChecked(false);
                }
                break;
            case R.id.tv_item1_rates_debt:
                // Toggles the rates header and sets all five rates items to its new state.
                setRatesDebtSelected(!ratesDebtChecked);
                setRatesItemsChecked(ratesDebtChecked);
                if (ratesDebtChecked) {//是否选中利率类全部
                    if (item1AllChecked) {
                        setItem1AllSelected(false);
                    }
                } else {
                    // Turning rates off with no credit item checked falls back to "all", so the
                    // bond-type group never ends up with nothing chosen.
                    if (!hasCreditChecked() && !item1AllChecked) {
                        setItem1AllSelected(true);
                    }
                }
                break;
            case R.id.tv_item1_credit_debt:
                // Same rules as the rates header for the nine credit items, checking the rates
                // items before falling back to "all".
                setCreditDebtSelected(!creditDebtChecked);
                setCreditItemsChecked(creditDebtChecked);
                if (creditDebtChecked) {//是否选中信用类全部
                    if (item1AllChecked) {
                        setItem1AllSelected(false);
                    }
                } else {
                    if (!hasRatesChecked() && !item1AllChecked) {
                        setItem1AllSelected(true);
                    }
                }
                break;
            case R.id.iv_clear_text:
                // Clears both the saved issuer text and the chosen models, so the next issuer
                // dialog opens with nothing picked.
                filterResult.setLssuer("");
                tvLssuer.setText(filterResult.getLssuer());
                if (filterResult.getLssuerModels() != null) {
                    filterResult.getLssuerModels().clear();
                }
                break;

            case R.id.tv_clear_text:
                etProfitDifference.setText("");
                break;
            case R.id.ll_lssuer_parent:
                showLssuerDialog();
                break;
            case R.id.rl_min_expiry_date_parent:

                showMinExpiryPicker();
                break;

            case R.id.rl_max_expiry_date_parent:
                showMaxExpiryPicker();
                break;
            case R.id.rl_speed_parent:
                showSpeedMenu();
                break;
            case R.id.iv_speed_clear_text:
                // Resets both filterResult and the tag to speed 0; nothing happens when "不限" is
                // already shown.
                if (!TextUtils.equals("不限", tvSpeedText.getText().toString())) {
                    filterResult.setItemSettlementSpeed(0);
                    tvSpeedText.setTag(0);
                    tvSpeedText.setText("不限");
                }
                break;
            case R.id.iv_bilateral_switch:
                // Reads the switch's state at click time; turning it off also empties the
                // difference so the saved value is "0__".
                if (ivBilateralSwitch.isChecked()) {
                    etProfitDifference.setVisibility(View.VISIBLE);
                } else {
                    etProfitDifference.setText("");
                    etProfitDifference.setVisibility(View.GONE);
                }
                // A bilateral filter always comes with the valid switch on.
                if (ivBilateralSwitch.isChecked() && !ivValidSwitch.isChecked()) {
                    ivValidSwitch.setChecked(true);
                }
                break;
            case R.id.ll_min_select_box:
                // The popup writes "Y" or "D" into the given text view, which buildTermValue then
                // reads.
                FilterHelper.showYearDayPopup(FilterActivity.this, llMinSelectBox, tvMinSelectBoxText, null);
                break;
            case R.id.ll_max_select_box:
                FilterHelper.showYearDayPopup(FilterActivity.this, llMaxSelectBox, tvMaxSelectBoxText, null);
                break;
            case R.id.iv_area_clear_text:
                String area = tvAreaText.getText().toString();
                // Clearing the area resets the stored text to "不限" and empties the models; nothing
                // happens when "不限" is already shown.
                if (!TextUtils.equals("不限", area)) {
                    filterResult.setArea("不限");
                    tvAreaText.setText(filterResult.getArea());
                    if (filterResult.getAreaModels() != null) {
                        filterResult.getAreaModels().clear();
                    }
                }

                break;
            case R.id.rl_arear_parent:
                showAreaDialog();
                break;
            case R.id.iv_years_clear_text:
                String year = tvYearsText.getText().toString();
                // Same clearing rule as for area, applied to years.
                if (!TextUtils.equals("不限", year)) {
                    filterResult.setYears("不限");
                    tvYearsText.setText(filterResult.getYears());
                    if (filterResult.getYearsModels() != null) {
                        filterResult.getYearsModels().clear();
                    }
                }

                break;
            case R.id.rl_years_parent:
                showYearsDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The font scale is reset before super.onCreate so the layout is inflated with an unscaled
        // font.
        setFontScaleToDefault(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only passes the event to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Reset again on every resume so a system font change made while the screen was in the
        // background does not take effect here.
        setFontScaleToDefault(this);
        super.onResume();
    }

    /**
     * Builds the saved bond-type value. "All" selected gives 0. Otherwise the checked ids are
     * OR-ed, with -1 as the start value that the first checked id replaces; for example ids 2 and
     * 8 give 10, which applyItem1Selection splits back into those items. With "all" off and
     * nothing checked the result stays -1.
     */
    public int buildItem1Value() {
        int bonderType = -1;
        if (!item1AllChecked) {
            List<CheckBoxModel> list = cvItem1.getDatas();
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    CheckBoxModel model = list.get(i);
                    if (model != null && model.isChecked()) {
                        if (bonderType == -1) {
                            bonderType = model.getId();
                        } else {
                            bonderType = bonderType | model.getId();
                        }
                    }
                }
            }
        } else {
            bonderType = 0;
        }
        return bonderType;
    }

    /**
     * Builds the saved term string. With both range fields empty it is the checked-box value
     * followed by "_", and a value of 0 is read back by restoreTermSelection as "全部". With either
     * field filled it is "min_unit_max_unit_", for example "1_Y_3_D_", and an empty side gives an
     * empty part such as "_Y_5_D_". Returns null when the term list is empty.
     */
    public String buildTermValue() {

        String term = null;
        String min = etItem2Min.getText().toString().trim();
        String max = etItem2Max.getText().toString().trim();
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {

            List<CheckBoxModel> list = cvItem2.getDatas();
            if (list == null || list.isEmpty()) {
                return null;
            }
            // The trailing "_" is dropped again by split when restoring, leaving one part.
            term = FilterHelper.resolveCheckedId(list) + "_";
        } else {
            // Always four parts when split, because leading empty parts are kept;
            // restoreTermSelection relies on exactly four.
            term = (min != null ? min : " ") + "_" + tvMinSelectBoxText.getText().toString() + "_" + (max != null ? max : " ") + "_" + tvMaxSelectBoxText.getText().toString() + "_";

        }
        return term;
    }
}
