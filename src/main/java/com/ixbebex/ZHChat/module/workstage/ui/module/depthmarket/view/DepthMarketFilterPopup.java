/*
 * Shows a full-screen filter popup for the depth market, where the user picks currency-list
 * entries and tenor entries for the "CCS" or "IRS" market type and saves the picks to
 * DepthMarketCache. The constructor inflates the layout, wires the buttons and calls setupLists,
 * which loads options from DepthMarketHelper and the saved picks from the cache into two
 * DeadLineAdapter lists. Each show() reloads the saved picks, so edits made without Apply are
 * dropped. Adapter callbacks edit the chosen lists in place. For "CCS", the USD_CNY and EUR_CNY
 * entries are held apart in selectedList as two header toggles, and saveSelection merges them back
 * in before writing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DeadLineAdapter;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one BasePopupWindow and keeps its selection state in the list fields below. The marketType
 * given at construction decides which cache keys and option lists each load, reset and save uses.
 */
public class DepthMarketFilterPopup {

    /**
     * Used to inflate the layout, read resources and colors, and look up the DepthMarketCache
     * instance.
     */
    private Activity activity;

    private BasePopupWindow popupWindow;
    /**
     * Root of the inflated layout. show() only opens the window when it is set, and the
     * constructor always sets it.
     */
    private View contentView;

    private TextView titleView;
    /**
     * Row holding the USD and EUR toggles; it is visible only for "CCS".
     */
    private View ccsLayout;
    /**
     * The selected state of usdView tells whether USD_CNY is in selectedList, and usdImage is
     * shown or made invisible with it; eurView and eurImage pair up the same way for EUR_CNY.
     */
    private TextView usdView;
    private View usdImage;
    private TextView eurView;
    private View eurImage;
    /**
     * containerView and scrollView are only measured, after layout, to choose between bottomView
     * and bottomView1, which each hold a Reset and an Apply button.
     */
    private View containerView;
    private View scrollView;
    private View bottomView;
    private View bottomView1;


    /**
     * Vertical list of currency entries, driven by ccyAdapter.
     */
    private RecyclerView ccyRecyclerView;
    private DeadLineAdapter ccyAdapter;
    /**
     * Three-column grid of tenor entries, driven by prdAdapter.
     */
    private RecyclerView prdRecyclerView;
    private DeadLineAdapter prdAdapter;


    // Whole currency pairs (USD_CNY / EUR_CNY) chosen via the CCS toggles
    private List<DerivateDeadLine> selectedList = new ArrayList<>();
    /**
     * Entries the currency list offers. For "CCS", the USD_CNY and EUR_CNY entries are removed
     * because the header toggles stand for them.
     */
    private List<DerivateDeadLine> ccyOptions = new ArrayList<>();
    /**
     * Currency entries currently picked in the list. While the popup is open it holds no USD_CNY
     * or EUR_CNY entry; saveSelection adds them back. After this field is reassigned, ccyAdapter
     * must be given the new list through setSelectedList.
     */
    private List<DerivateDeadLine> chosenDeadLines = new ArrayList<>();
    /**
     * Tenor entries offered by the grid.
     */
    private List<DerivateDeadLine> prdOptions = new ArrayList<>();
    /**
     * Tenor entries picked. The grid callbacks edit it in place, and Apply writes it to the cache.
     */
    private List<DerivateDeadLine> chosenPrdDeadLines = new ArrayList<>();

    /**
     * The branches below test only for "CCS" and "IRS"; for any other value, load, reset and save
     * do nothing.
     */
    private String marketType;
    /**
     * anchorTextView and anchorView are hidden while the popup is open and made visible again when
     * it is dismissed.
     */
    private TextView anchorTextView;
    private View anchorView;
    /**
     * Notified after the picks are saved and the popup is dismissed.
     */
    private DepthMarketFilterPopup2.ApplyListener confirmListener;

    /**
     * When null or in its default state, text colors come from the app resources instead.
     */
    protected Options skinOptions;

    /**
     * Re-splits chosenDeadLines after resetSelection has replaced it. For "CCS", each of USD_CNY
     * and EUR_CNY found in it is moved into selectedList and removed from ccyOptions, and its
     * toggle is set on; a pair that is not found has its toggle cleared. selectedList is cleared
     * first, so a reset never keeps an old pair. Both adapters are then given the current list
     * objects, because the reset swapped in new ones.
     */
    private void refreshSelection() {
        if (TextUtils.equals(this.marketType, "CCS")) {
            this.selectedList.clear();
            DerivateDeadLine usdCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            if (this.chosenDeadLines.contains(usdCcy)) {
                this.selectedList.add(usdCcy);
                this.chosenDeadLines.remove(usdCcy);
                this.ccyOptions.remove(usdCcy);
                this.usdView.setSelected(true);
                this.usdImage.setVisibility(View.VISIBLE);
            } else {
                this.usdView.setSelected(false);
                this.usdImage.setVisibility(View.INVISIBLE);
            }

            DerivateDeadLine eurCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            if (this.chosenDeadLines.contains(eurCcy)) {
                this.selectedList.add(eurCcy);
                this.chosenDeadLines.remove(eurCcy);
                this.ccyOptions.remove(eurCcy);
                this.eurView.setSelected(true);
                this.eurImage.setVisibility(View.VISIBLE);
            } else {
                this.eurView.setSelected(false);
                this.eurImage.setVisibility(View.INVISIBLE);
            }
            this.ccyAdapter.setSelectedList(chosenDeadLines);
            this.prdAdapter.setSelectedList(chosenPrdDeadLines);

        } else if (TextUtils.equals(this.marketType, "IRS")) {
            this.ccyAdapter.setSelectedList(chosenDeadLines);
            this.prdAdapter.setSelectedList(chosenPrdDeadLines);

        }

    }

    /**
     * Drops any unapplied edits by reloading the saved picks from DepthMarketCache; show() calls
     * it on every opening. The chosen lists are cleared and refilled in place rather than
     * replaced. The adapters are then given them again so they redraw.
     */
    private void loadData() {
        if (TextUtils.equals(this.marketType, "CCS")) {

            List<DerivateDeadLine> treatyList = DepthMarketCache.getInstance(activity).getCcsTreaties2();
            // If the field is null, a new list is created so that addAll below cannot fail.
            if (this.chosenDeadLines != null) {
                this.chosenDeadLines.clear();
            } else {
                this.chosenDeadLines = new ArrayList<>();
            }

            if (this.selectedList != null) {
                this.selectedList.clear();
            } else {
                this.selectedList = new ArrayList<>();
            }
            // Example: if the cache holds [USD_CNY, X, Y], then after the checks below
            // chosenDeadLines is [X, Y], selectedList is [USD_CNY] and the USD toggle is on.
            this.chosenDeadLines.addAll(treatyList);
            DerivateDeadLine usdCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            if (this.chosenDeadLines.contains(usdCcy)) {
                this.selectedList.add(usdCcy);
                this.chosenDeadLines.remove(usdCcy);
                // This repeats the removal from ccyOptions that setupLists did. List.remove
                // returns false and changes nothing when the entry is already gone.
                this.ccyOptions.remove(usdCcy);
                this.usdView.setSelected(true);
                this.usdImage.setVisibility(View.VISIBLE);
            } else {
                this.usdView.setSelected(false);
                this.usdImage.setVisibility(View.INVISIBLE);
            }

            DerivateDeadLine eurCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            if (this.chosenDeadLines.contains(eurCcy)) {
                this.selectedList.add(eurCcy);
                this.chosenDeadLines.remove(eurCcy);
                this.ccyOptions.remove(eurCcy);
                this.eurView.setSelected(true);
                this.eurImage.setVisibility(View.VISIBLE);
            } else {
                this.eurView.setSelected(false);
                this.eurImage.setVisibility(View.INVISIBLE);
            }
            this.ccyAdapter.setSelectedList(chosenDeadLines);

            // Tenor picks need no splitting, so they are copied straight into the grid selection.
            List<DerivateDeadLine> deadlines = DepthMarketCache.getInstance(activity).getCcsDeadlines2();
            if (this.chosenPrdDeadLines != null) {
                this.chosenPrdDeadLines.clear();
            } else {
                this.chosenPrdDeadLines = new ArrayList<>();
            }
            this.chosenPrdDeadLines.addAll(deadlines);
            this.prdAdapter.setSelectedList(chosenPrdDeadLines);

        } else if (TextUtils.equals(this.marketType, "IRS")) {

            // IRS has no header toggles, so the saved picks go straight into the list selection.
            List<DerivateDeadLine> treatyList = DepthMarketCache.getInstance(activity).getIrsTreaties2();
            if (this.chosenDeadLines != null) {
                this.chosenDeadLines.clear();
            } else {
                this.chosenDeadLines = new ArrayList<>();
            }
            this.chosenDeadLines.addAll(treatyList);
            this.ccyAdapter.setSelectedList(chosenDeadLines);

            List<DerivateDeadLine> deadlines = DepthMarketCache.getInstance(activity).getIrsDeadlines2();
            if (this.chosenPrdDeadLines != null) {
                this.chosenPrdDeadLines.clear();
            } else {
                this.chosenPrdDeadLines = new ArrayList<>();
            }
            this.chosenPrdDeadLines.addAll(deadlines);
            this.prdAdapter.setSelectedList(chosenPrdDeadLines);
        }

    }


    /**
     * Writes the current picks to DepthMarketCache under the keys for marketType. For "CCS", the
     * toggled pairs in selectedList are first appended to chosenDeadLines, so the cache gets one
     * list that holds both list entries and whole pairs. chosenDeadLines keeps those pairs until
     * the next loadData splits them out again. Example: chosenDeadLines [X] and selectedList
     * [EUR_CNY] are saved as [X, EUR_CNY].
     */
    private void saveSelection() {

        if (TextUtils.equals(this.marketType, "CCS")) {

            if (selectedList.size() > 0) {
                chosenDeadLines.addAll(selectedList);
            }
            DepthMarketCache.getInstance(activity).saveCcsTreaties2(chosenDeadLines);
            DepthMarketCache.getInstance(activity).saveCcsDeadlines2(chosenPrdDeadLines);

        } else if (TextUtils.equals(this.marketType, "IRS")) {
            DepthMarketCache.getInstance(activity).saveIrsTreaties2(chosenDeadLines);
            DepthMarketCache.getInstance(activity).saveIrsDeadlines2(chosenPrdDeadLines);
        }

    }


    /**
     * Runs when a header toggle is switched on. It takes the group from queryCnySelectList when
     * isCny is true (the USD toggle) or from querEURySelectList otherwise, adds each entry that is
     * not already chosen so none is added twice, and then refreshes the list. A null or empty
     * group leaves the selection unchanged.
     */
    private void selectCurrency(boolean isCny) {
        List<DerivateDeadLine> queryList = null;
        if (isCny) {
            queryList = DepthMarketHelper.CCSCcyEnum.queryCnySelectList();
        } else {
            queryList = DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        }
        if (queryList != null && queryList.size() > 0) {
            for (DerivateDeadLine ccyDeadline : queryList) {
                if (!chosenDeadLines.contains(ccyDeadline)) {
                    chosenDeadLines.add(ccyDeadline);
                }
            }
        }
        ccyAdapter.setSelectedList(chosenDeadLines);
    }

    /**
     * Reverse of selectCurrency: removes each entry of the group that is currently chosen, then
     * refreshes the list. List.remove drops only the first matching occurrence. The removal
     * results and the remaining list are written to the error log.
     */
    private void deselectCurrency(boolean isCny) {
        List<DerivateDeadLine> queryList = null;
        if (isCny) {
            queryList = DepthMarketHelper.CCSCcyEnum.queryCnySelectList();
        } else {
            queryList = DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        }
        if (queryList != null && queryList.size() > 0) {
            for (DerivateDeadLine ccyDeadline : queryList) {
                if (chosenDeadLines.contains(ccyDeadline)) {
                    Logger.error("remoeveeee", chosenDeadLines.remove(ccyDeadline) + "");
                }
            }
        }
        Logger.error("remoeveeee", chosenDeadLines.toString());

        ccyAdapter.setSelectedList(chosenDeadLines);
    }

    /**
     * Keeps a header toggle in step with the list after the user picks or unpicks one entry. The
     * entry's group is the queryCnySelectList group if the entry belongs to it, otherwise the
     * querEURySelectList group. If all of that group is now chosen, the pair joins selectedList
     * and its toggle turns on; otherwise the pair is removed and its toggle cleared. Example:
     * group [A, B] with chosen [A]; picking B completes the group, so USD_CNY joins selectedList
     * and the linked count becomes 1; unpicking A later brings it back to 0.
     */
    private void syncCurrencySelection(DerivateDeadLine ccyDeadline) {
        List<DerivateDeadLine> queryList = DepthMarketHelper.CCSCcyEnum.queryCnySelectList();
        boolean isCny = queryList.contains(ccyDeadline);
        if (!isCny) {
            queryList = DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        }

        if (queryList != null && queryList.size() > 0) {

            boolean isAllSelectd = true;
            for (DerivateDeadLine ccyDeadLine : queryList) {
                if (!chosenDeadLines.contains(ccyDeadLine)) {
                    isAllSelectd = false;
                    break;
                }
            }
            if (isAllSelectd) {
                // The isSelected check stops the pair from being added to selectedList a second
                // time when its toggle is already on.
                if (isCny && !this.usdView.isSelected()) {
                    selectedList.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                    this.usdView.setSelected(true);
                    this.usdImage.setVisibility(View.VISIBLE);
                } else if (!isCny && !this.eurView.isSelected()) {
                    selectedList.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                    this.eurView.setSelected(true);
                    this.eurImage.setVisibility(View.VISIBLE);
                }
            } else {
                // Removing a pair that is not in selectedList does no harm, because List.remove
                // just returns false.
                if (isCny) {
                    selectedList.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                    this.usdView.setSelected(false);
                    this.usdImage.setVisibility(View.INVISIBLE);
                } else {
                    selectedList.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                    this.eurView.setSelected(false);
                    this.eurImage.setVisibility(View.INVISIBLE);
                }
            }
            // Tells the adapter how many whole pairs are toggled on.
            ccyAdapter.setLinkedCount(this.selectedList.size());
        }
    }

    /**
     * Replaces both chosen lists with the lists that setupLists uses as options, so every offered
     * entry becomes picked. refreshSelection then splits out the pairs and hands the new lists to
     * the adapters. Nothing is saved until Apply.
     */
    private void resetSelection() {
        if (TextUtils.equals(this.marketType, "CCS")) {
            this.chosenDeadLines = DepthMarketHelper.getDefaultCcsCcyList();
            this.chosenPrdDeadLines = DepthMarketHelper.getDefaultCcsTenorList();
        } else if (TextUtils.equals(this.marketType, "IRS")) {
            this.chosenDeadLines = DepthMarketHelper.getIrsCcyList();
            this.chosenPrdDeadLines = DepthMarketHelper.getIrsTenorList();
        }
        refreshSelection();
    }

    /**
     * Builds the window and fills the lists from the cache; the popup appears only after show() is
     * called. skinOptions may be null, in which case default colors are used.
     */
    public DepthMarketFilterPopup(Activity activity, String marketType, Options skinOptions) {
        this.marketType = marketType;
        this.activity = activity;
        this.skinOptions = skinOptions;
        // popupWindow has no initial value, so this block runs on every construction.
        if (popupWindow == null) {
            contentView = View.inflate(activity, R.layout.pop_depth_market_ccs_irs, null);
            popupWindow = new BasePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setLightOffAlpha(1);
            // Also handles dismissals that do not go through dismiss(), such as an outside touch,
            // so the hidden anchors come back.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (anchorTextView != null) {
                        anchorTextView.setVisibility(View.VISIBLE);
                    }
                    if (anchorView != null) {
                        anchorView.setVisibility(View.VISIBLE);
                    }

                }
            });
            this.ccsLayout = contentView.findViewById(R.id.ccs_ll);

            this.usdView = (TextView) contentView.findViewById(R.id.item_select_dervate_usd);
            this.usdImage = contentView.findViewById(R.id.item_select_dervate_img);
            this.eurView = (TextView) contentView.findViewById(R.id.item_select_dervate_eur);
            this.eurImage = contentView.findViewById(R.id.item_select_dervate_img1);
            this.containerView = contentView.findViewById(R.id.pop_depth_market_container);
            this.scrollView = contentView.findViewById(R.id.pop_depth_market_scrollview);
            this.bottomView1 = contentView.findViewById(R.id.pop_depth_market_bottom1);
            this.bottomView = contentView.findViewById(R.id.pop_depth_market_bottom);
            this.usdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking USD is refused when it is the only toggled pair and three or
                    // fewer list entries are picked; the click then does nothing. Example:
                    // selectedList [USD_CNY] with 3 chosen entries leaves USD on.
                    if (usdView.isSelected() && (selectedList.size() > 1 || chosenDeadLines.size() > 3)) {
                        selectedList.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                        deselectCurrency(true);
                        usdView.setSelected(false);
                        usdImage.setVisibility(View.INVISIBLE);
                    } else if (!usdView.isSelected()) {
                        // Turning USD on adds both the pair and its whole group to the selection.
                        selectedList.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                        selectCurrency(true);
                        usdView.setSelected(true);
                        usdImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.eurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as for USD, except that EUR can be unchecked as the only pair only
                    // when more than two list entries are picked.
                    if (eurView.isSelected() && (selectedList.size() > 1 || chosenDeadLines.size() > 2)) {
                        selectedList.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                        deselectCurrency(false);
                        eurView.setSelected(false);
                        eurImage.setVisibility(View.INVISIBLE);
                    } else if (!eurView.isSelected()) {
                        selectedList.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                        selectCurrency(false);
                        eurView.setSelected(true);
                        eurImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            // There are two Reset/Apply pairs, one in each bottom bar, and both behave the same.
            contentView.findViewById(R.id.pop_depth_market_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelection();
                }
            });
            // Saving happens before dismissing and before the callback, so the cache already holds
            // the new picks when onApply runs.
            contentView.findViewById(R.id.pop_depth_marke_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSelection();
                    DepthMarketFilterPopup.this.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onApply();
                    }
                }
            });

            contentView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelection();
                }
            });
            contentView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSelection();
                    DepthMarketFilterPopup.this.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onApply();
                    }
                }
            });

            // The title bar is restyled with a fixed "Filter" title, white text, a transparent
            // background and a white-tinted back arrow that dismisses without saving.
            titleView = (TextView) contentView.findViewById(R.id.tvTitle);
            titleView.setText("Filter");
            titleView.setTextColor(activity.getResources().getColor(R.color.white));

            View titleContainer = contentView.findViewById(R.id.titleBar);
            titleContainer.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) contentView.findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(activity, ContextCompat.getDrawable(activity, R.mipmap.icon_title_back), ContextCompat.getColor(activity, R.color.white)));
            contentView.findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DepthMarketFilterPopup.this.dismiss();
                }
            });

            // The currency list uses a vertical layout and the tenor list a three-column grid, and
            // nested scrolling is turned off for both.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
            ccyRecyclerView = (RecyclerView) contentView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
            prdRecyclerView = (RecyclerView) contentView.findViewById(R.id.pop_depth_market_prd_recyclerview);
            ccyRecyclerView.setNestedScrollingEnabled(false);
            prdRecyclerView.setNestedScrollingEnabled(false);

            ccyRecyclerView.setLayoutManager(linearLayoutManager);
            prdRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));

            // Must run after the views above are found, since it sets the toggles and attaches
            // adapters to both recycler views.
            setupLists(marketType);

            // Choose which bottom button bar to show depending on whether the content fills the container
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    // Heights are read inside post() because they are only known after layout.
                    // Example: with a 1000px container, 1200px of content picks bottomView and
                    // 800px picks bottomView1.
                    int containerHeight = containerView.getBottom() - containerView.getTop();
                    int scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
                    if (scrollViewHeight >= containerHeight) {
                        bottomView1.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        bottomView1.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Needs usdView and eurView, which exist only after the block above has run.
        updateTextColors();
    }

    /**
     * Opens the popup below parent and then reloads the saved picks, so changes from the last
     * opening that were not applied are dropped. textView and view, when given, stay hidden until
     * the popup is dismissed. Returns this so calls can be chained.
     */
    public DepthMarketFilterPopup show(View parent, TextView textView, View view) {
        if (contentView != null) {
            popupWindow.showAsDropDown(parent);
            loadData();
        }
        if (textView != null) {
            this.anchorTextView = textView;
            this.anchorTextView.setVisibility(View.INVISIBLE);
        }

        if (view != null) {
            this.anchorView = view;
            this.anchorView.setVisibility(View.INVISIBLE);
        }

        return this;
    }

    /**
     * Gives both toggles a color state list, so their text color follows the selected state set
     * elsewhere. When a non-default skin is active, the skin's version of the same color resource
     * is used.
     */
    public void updateTextColors() {
        if (this.skinOptions == null || this.skinOptions.isDefaultState()) {

            this.usdView.setTextColor(this.activity.getResources().getColorStateList(R.color.depth_home_pop_list_item_color));
            this.eurView.setTextColor(this.activity.getResources().getColorStateList(R.color.depth_home_pop_list_item_color));

        } else {
            this.usdView.setTextColor(this.skinOptions.getColorStateList(this.activity, R.color.depth_home_pop_list_item_color));
            this.eurView.setTextColor(this.skinOptions.getColorStateList(this.activity, R.color.depth_home_pop_list_item_color));

        }

    }

    /**
     * Closes the window and restores the anchors. The dismiss listener does the same, so both
     * running does no harm.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        if (this.anchorTextView != null) {
            this.anchorTextView.setVisibility(View.VISIBLE);
        }

        if (this.anchorView != null) {
            this.anchorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates both adapters for the given market type, using the options from DepthMarketHelper
     * and the saved picks from DepthMarketCache, and registers the selection callbacks. The branch
     * here and the checks inside the callbacks use this argument, not the field. For a type other
     * than "CCS" or "IRS", the first call creates no adapter and registers no callback.
     */
    public void setupLists(String marketType) {
        if (TextUtils.equals(marketType, "CCS")) {
            this.ccsLayout.setVisibility(View.VISIBLE);
            this.ccyOptions = DepthMarketHelper.getDefaultCcsCcyList();
            this.chosenDeadLines = DepthMarketCache.getInstance(activity).getCcsTreaties2();
            this.prdOptions = DepthMarketHelper.getDefaultCcsTenorList();
            this.chosenPrdDeadLines = DepthMarketCache.getInstance(activity).getCcsDeadlines2();
            DerivateDeadLine usdCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            // The pair entries are taken out of the options, so the list never shows them; the
            // toggles stand for them instead.
            this.ccyOptions.remove(usdCcy);
            // A saved pair moves from the list picks into selectedList and turns its toggle on.
            if (this.chosenDeadLines.contains(usdCcy)) {
                this.selectedList.add(usdCcy);
                this.chosenDeadLines.remove(usdCcy);
                this.usdView.setSelected(true);
                this.usdImage.setVisibility(View.VISIBLE);
            } else {
                this.usdView.setSelected(false);
                this.usdImage.setVisibility(View.INVISIBLE);
            }

            DerivateDeadLine eurCcy = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            this.ccyOptions.remove(eurCcy);
            if (this.chosenDeadLines.contains(eurCcy)) {
                this.selectedList.add(eurCcy);
                this.chosenDeadLines.remove(eurCcy);
                this.eurView.setSelected(true);
                this.eurImage.setVisibility(View.VISIBLE);
            } else {
                this.eurView.setSelected(false);
                this.eurImage.setVisibility(View.INVISIBLE);
            }
            this.ccyAdapter = new DeadLineAdapter(activity, this.ccyOptions, this.chosenDeadLines);
            this.ccyAdapter.setSelectMode(1);
            this.ccyRecyclerView.setAdapter(this.ccyAdapter);
            this.prdAdapter = new DeadLineAdapter(activity, this.prdOptions, this.chosenPrdDeadLines);
            this.prdAdapter.setSelectMode(1);
            this.prdRecyclerView.setAdapter(this.prdAdapter);
            this.prdRecyclerView.setVisibility(View.VISIBLE);
            SkinUtils.skinThemeAware(activity, this.ccyAdapter);
            SkinUtils.skinThemeAware(activity, this.prdAdapter);

        } else if (TextUtils.equals(marketType, "IRS")) {
            // IRS has no pair toggles, so the header row is hidden and the saved picks are used as
            // they are.
            this.ccsLayout.setVisibility(View.GONE);
            this.ccyOptions = DepthMarketHelper.getIrsCcyList();
            this.chosenDeadLines = DepthMarketCache.getInstance(activity).getIrsTreaties2();
            this.ccyAdapter = new DeadLineAdapter(activity, this.ccyOptions, this.chosenDeadLines);
            this.ccyAdapter.setSelectMode(1);
            this.ccyRecyclerView.setAdapter(this.ccyAdapter);
            this.prdOptions = DepthMarketHelper.getIrsTenorList();
            this.chosenPrdDeadLines = DepthMarketCache.getInstance(activity).getIrsDeadlines2();
            this.prdAdapter = new DeadLineAdapter(activity, this.prdOptions, this.chosenPrdDeadLines);
            this.prdAdapter.setSelectMode(1);
            this.prdRecyclerView.setAdapter(this.prdAdapter);
            this.prdRecyclerView.setVisibility(View.VISIBLE);
            SkinUtils.skinThemeAware(activity, this.ccyAdapter);
            SkinUtils.skinThemeAware(activity, this.prdAdapter);

        }
        if (this.ccyAdapter != null) {
            this.ccyAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine deadLine) {
                    // The field is read when the callback runs, so after a reset or reload it
                    // edits whichever list is current.
                    chosenDeadLines.add(deadLine);
                    // For "CCS", each change may complete or break a currency group, so the header
                    // toggle is recomputed.
                    if (TextUtils.equals(marketType, "CCS")) {
                        syncCurrencySelection(deadLine);
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine deadLine) {
                    chosenDeadLines.remove(deadLine);
                    if (TextUtils.equals(marketType, "CCS")) {
                        syncCurrencySelection(deadLine);
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine deadLine, Boolean selected) {
                    return false;
                }
            });
        }

        if (this.prdAdapter != null) {
            this.prdAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine deadLine) {
                    // Tenor picks have no group logic; they are only added to or removed from
                    // chosenPrdDeadLines.
                    chosenPrdDeadLines.add(deadLine);
                }

                @Override
                public void onUnselected(DerivateDeadLine deadLine) {
                    chosenPrdDeadLines.remove(deadLine);
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine deadLine, Boolean selected) {
                    return false;
                }
            });
        }


    }

    /**
     * Reports whether the window is showing. The constructor always sets popupWindow, so this can
     * be called right after construction.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off, since Apply checks for
     * null.
     */
    public void setConfirmListener(DepthMarketFilterPopup2.ApplyListener confirmListener) {
        this.confirmListener = confirmListener;
    }


}
