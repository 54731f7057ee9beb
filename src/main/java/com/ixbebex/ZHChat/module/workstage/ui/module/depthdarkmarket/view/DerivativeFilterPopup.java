/*
 * Runs a full-screen filter popup for CCS or IRS depth quotes in which the user picks currency
 * lines and tenors, and stores the choice in DepthMarketCache. The constructor builds the views
 * and calls setupLists, which fills two DeadLineAdapter lists from helper defaults and cached
 * selections. For CCS, the USD_CNY and EUR_CNY lines are taken out of the currency list and shown
 * as two toggle views. selectedCcyLines holds the toggled lines, selectedLines holds the ordinary
 * currency lines, and syncCcyGroupState keeps each toggle in step with its group. showAt reloads
 * the cached selection on every show, and only Apply writes it back through saveSelection.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DerivativeFilterPopup {
    private DeadLineAdapter ccyAdapter;
    /**
     * Hidden by showAt while the popup is open; dismiss makes it visible again, as it does
     * anchorView.
     */
    private TextView anchorText;
    private DeadLineAdapter prdAdapter;
    private TextView usdView;
    private TextView eurView;
    private View ccsLayout;
    private BasePopupWindow popupWindow;
    private View contentView;
    private Activity activity;
    private RecyclerView ccyRecycler;
    private RecyclerView prdRecycler;
    private DepthDarkMarketFilter.OnApplyListener applyListener;
    private TextView titleView;
    private String productType;

    /**
     * Header lines (USD_CNY, EUR_CNY) whose toggle views are on. For CCS they are kept apart from
     * selectedLines until saveSelection merges them back in.
     */
    private List<DerivateDeadLine> selectedCcyLines = new ArrayList<>();
    /**
     * Currency lines shown in the list. For CCS the two header lines are removed, so they appear
     * only as the USD and EUR toggles.
     */
    private List<DerivateDeadLine> allCcyLines = new ArrayList<>();
    /**
     * Currency lines chosen in the list. setupLists and resetSelection reassign this field, and
     * the adapter listeners read the field on each event, so they act on whichever list is
     * current.
     */
    private List<DerivateDeadLine> selectedLines = new ArrayList<>();
    /**
     * Tenor lines shown in the four-column grid; selectedPrdLines holds the chosen subset.
     */
    private List<DerivateDeadLine> allPrdLines = new ArrayList<>();
    private List<DerivateDeadLine> selectedPrdLines = new ArrayList<>();
    private View anchorView;

    /**
     * Builds the window, title bar, toggles, buttons and both lists once per instance, then fills
     * the lists for productType.
     */
    public DerivativeFilterPopup(Activity activity, String productType) {
        this.productType = productType;
        this.activity = activity;
        if (this.popupWindow == null) {
            this.contentView = View.inflate(activity, R.layout.pop_depth_dark_market_ccs_irs, null);
            this.popupWindow = new BasePopupWindow(this.contentView, -1, -1);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setLightOffAlpha(1.0f);
            this.popupWindow.setOnDismissListener(() -> {
            });
            this.ccsLayout = this.contentView.findViewById(R.id.ccs_ll);
            this.usdView = (TextView) this.contentView.findViewById(R.id.item_select_dervate_usd);
            this.eurView = (TextView) this.contentView.findViewById(R.id.item_select_dervate_eur);
            this.contentView.findViewById(R.id.pop_depth_market_container);
            this.contentView.findViewById(R.id.pop_depth_market_scrollview);
            this.contentView.findViewById(R.id.pop_depth_market_bottom1);
            this.usdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting is only allowed while other selections remain
                    if (usdView.isSelected() && (selectedCcyLines.size() > 1 || selectedLines.size() > 3)) {
                        selectedCcyLines.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                        unselectCcyGroup(true);
                        usdView.setSelected(false);
                    } else if (!usdView.isSelected()) {
                        selectedCcyLines.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                        selectCcyGroup(true);
                        usdView.setSelected(true);
                    }
                }
            });
            this.eurView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselecting is only allowed while other selections remain
                    if (eurView.isSelected() && (selectedCcyLines.size() > 1 || selectedLines.size() > 2)) {
                        selectedCcyLines.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                        unselectCcyGroup(false);
                        eurView.setSelected(false);
                    } else if (!eurView.isSelected()) {
                        selectedCcyLines.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                        selectCcyGroup(false);
                        eurView.setSelected(true);
                    }
                }
            });
            // Reset changes only the in-memory selection; nothing is stored until Apply.
            this.contentView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelection();
                }
            });
            // The selection is saved before dismissing and notifying, so it is already in
            // DepthMarketCache when onApply runs.
            this.contentView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSelection();
                    dismiss();
                    if (applyListener != null) {
                        applyListener.onApply();
                    }
                }
            });
            this.titleView = (TextView) this.contentView.findViewById(R.id.tvTitle);
            this.titleView.setText("Filter");
            this.contentView.findViewById(R.id.line).setVisibility(View.GONE);
            this.titleView.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.contentView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
            // The back arrow is tinted white to match the white title on the transparent bar.
            ImageView backView = (ImageView) this.contentView.findViewById(R.id.ivLeft);
            backView.setImageDrawable(DrawableUtils.tintDrawable(this.activity, ContextCompat.getDrawable(this.activity, R.mipmap.icon_title_back), ContextCompat.getColor(this.activity, R.color.white)));
            this.contentView.findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The currency list is a single column; tenors use a four-column grid.
            LinearLayoutManager manager = new LinearLayoutManager(this.activity);
            this.ccyRecycler = (RecyclerView) this.contentView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
            this.prdRecycler = (RecyclerView) this.contentView.findViewById(R.id.pop_depth_market_prd_recyclerview);
            this.ccyRecycler.setNestedScrollingEnabled(false);
            this.prdRecycler.setNestedScrollingEnabled(false);
            this.ccyRecycler.setLayoutManager(manager);
            this.prdRecycler.setLayoutManager(new GridLayoutManager(this.activity, 4));
            // Must run last, because it sets adapters on the recyclers and selection on the toggle
            // views created above.
            setupLists(productType);
        }
    }

    /**
     * For CCS, the toggled header lines are appended to selectedLines, so the cached treaty list
     * holds both kinds. This changes the live list, and the next showAt splits them out again
     * through loadSavedSelection. IRS lists are saved as they stand, and any other productType
     * saves nothing.
     */
    private void saveSelection() {
        if (TextUtils.equals(this.productType, "CCS")) {
            if (this.selectedCcyLines.size() > 0) {
                this.selectedLines.addAll(this.selectedCcyLines);
            }
            DepthMarketCache.getInstance(this.activity).saveCcsTreaties2(this.selectedLines);
            DepthMarketCache.getInstance(this.activity).saveCcsDeadlines2(this.selectedPrdLines);
            return;
        }
        if (TextUtils.equals(this.productType, "IRS")) {
            DepthMarketCache.getInstance(this.activity).saveIrsTreaties2(this.selectedLines);
            DepthMarketCache.getInstance(this.activity).saveIrsDeadlines2(this.selectedPrdLines);
        }
    }

    /**
     * Adds each member of the CNY group (usdCnyGroup true) or the EUR group to selectedLines,
     * skipping members already present so no line is listed twice. It then hands the list to the
     * adapter to redraw. A null or empty group only refreshes the adapter.
     */
    private void selectCcyGroup(boolean usdCnyGroup) {
        List<DerivateDeadLine> list = usdCnyGroup ? DepthMarketHelper.CCSCcyEnum.queryCnySelectList() : DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        if (list != null && list.size() > 0) {
            Iterator<DerivateDeadLine> it = list.iterator();
            while (it.hasNext()) {
                DerivateDeadLine next = it.next();
                if (!this.selectedLines.contains(next)) {
                    this.selectedLines.add(next);
                }
            }
        }
        this.ccyAdapter.setSelectedList(this.selectedLines);
    }

    /**
     * Removes each group member found in selectedLines; remove drops one occurrence per member.
     * The adapter is refreshed even when nothing was removed.
     */
    private void unselectCcyGroup(boolean usdCnyGroup) {
        List<DerivateDeadLine> list = usdCnyGroup ? DepthMarketHelper.CCSCcyEnum.queryCnySelectList() : DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        if (list != null && list.size() > 0) {
            Iterator<DerivateDeadLine> it = list.iterator();
            while (it.hasNext()) {
                DerivateDeadLine next = it.next();
                if (this.selectedLines.contains(next)) {
                    AppLogger.error("remoeveeee", "" + this.selectedLines.remove(next));
                }
            }
        }
        AppLogger.error("remoeveeee", this.selectedLines.toString());
        this.ccyAdapter.setSelectedList(this.selectedLines);
    }

    /**
     * Called after a CCS currency line is toggled, to keep the matching header toggle in step with
     * its group. A line in the CNY group is checked against that group, and any other line against
     * the EUR group. Example: the CNY group is [A, B] and A is chosen. Choosing B turns USD on;
     * unchoosing A then turns it off.
     */
    private void syncCcyGroupState(DerivateDeadLine derivateDeadLine) {
        boolean allSelected;
        List<DerivateDeadLine> queryCnySelectList = DepthMarketHelper.CCSCcyEnum.queryCnySelectList();
        boolean contains = queryCnySelectList.contains(derivateDeadLine);
        if (!contains) {
            queryCnySelectList = DepthMarketHelper.CCSCcyEnum.querEURySelectList();
        }
        if (queryCnySelectList == null || queryCnySelectList.size() <= 0) {
            return;
        }
        // The loop leaves allSelected true only if the iterator runs out before finding a member
        // missing from selectedLines.
        Iterator<DerivateDeadLine> it = queryCnySelectList.iterator();
        while (true) {
            allSelected = true;
            if (!it.hasNext()) {
                allSelected = true;
                break;
            }
            if (!this.selectedLines.contains(it.next())) {
                allSelected = false;
                break;
            }
        }
        // The isSelected checks keep a header line from being added to selectedCcyLines twice.
        if (allSelected) {
            if (contains && !this.usdView.isSelected()) {
                this.selectedCcyLines.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
                this.usdView.setSelected(true);
            } else if (!contains && !this.eurView.isSelected()) {
                this.selectedCcyLines.add(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
                this.eurView.setSelected(true);
            }
        } else if (contains) {
            this.selectedCcyLines.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY));
            this.usdView.setSelected(false);
        } else {
            this.selectedCcyLines.remove(DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY));
            this.eurView.setSelected(false);
        }
        // Runs on every path and gives the adapter the current number of toggled header lines.
        this.ccyAdapter.setLinkedCount(this.selectedCcyLines.size());
    }

    /**
     * Replaces both selection fields with fresh default lists instead of clearing them; the
     * adapters receive the new lists in refreshSelectionViews.
     */
    private void resetSelection() {
        if (TextUtils.equals(this.productType, "CCS")) {
            this.selectedLines = DepthMarketHelper.getDefaultCcsCcyList();
            this.selectedPrdLines = DepthMarketHelper.getDefaultCcsTenorList();
        } else if (TextUtils.equals(this.productType, "IRS")) {
            this.selectedLines = DepthMarketHelper.getIrsCcyList();
            this.selectedPrdLines = DepthMarketHelper.getIrsTenorList();
        }
        refreshSelectionViews();
    }

    /**
     * For CCS, rebuilds selectedCcyLines from scratch. Each header line found in selectedLines is
     * moved into it and its toggle is set, then both lists go to the adapters. IRS has no toggles,
     * so only the adapters are updated.
     */
    private void refreshSelectionViews() {
        if (TextUtils.equals(this.productType, "CCS")) {
            this.selectedCcyLines.clear();
            DerivateDeadLine CCSCcyEnumToDeadLine = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            if (this.selectedLines.contains(CCSCcyEnumToDeadLine)) {
                this.selectedCcyLines.add(CCSCcyEnumToDeadLine);
                this.selectedLines.remove(CCSCcyEnumToDeadLine);
                this.allCcyLines.remove(CCSCcyEnumToDeadLine);
                this.usdView.setSelected(true);
            } else {
                this.usdView.setSelected(false);
            }
            DerivateDeadLine CCSCcyEnumToDeadLine2 = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            if (this.selectedLines.contains(CCSCcyEnumToDeadLine2)) {
                this.selectedCcyLines.add(CCSCcyEnumToDeadLine2);
                this.selectedLines.remove(CCSCcyEnumToDeadLine2);
                this.allCcyLines.remove(CCSCcyEnumToDeadLine2);
                this.eurView.setSelected(true);
            } else {
                this.eurView.setSelected(false);
            }
            this.ccyAdapter.setSelectedList(this.selectedLines);
            this.prdAdapter.setSelectedList(this.selectedPrdLines);
            return;
        }
        if (TextUtils.equals(this.productType, "IRS")) {
            this.ccyAdapter.setSelectedList(this.selectedLines);
            this.prdAdapter.setSelectedList(this.selectedPrdLines);
        }
    }

    /**
     * Refills the selection lists in place from DepthMarketCache, so choices not applied before
     * the last dismiss are dropped. A field left null is replaced by a new list first. For CCS,
     * the header lines that saveSelection merged into the saved treaty list are split back out to
     * the toggles.
     */
    private void loadSavedSelection() {
        if (TextUtils.equals(this.productType, "CCS")) {
            List<DerivateDeadLine> ccsTreaties2 = DepthMarketCache.getInstance(this.activity).getCcsTreaties2();
            if (this.selectedLines != null) {
                this.selectedLines.clear();
            } else {
                this.selectedLines = new ArrayList();
            }
            if (this.selectedCcyLines != null) {
                this.selectedCcyLines.clear();
            } else {
                this.selectedCcyLines = new ArrayList();
            }
            this.selectedLines.addAll(ccsTreaties2);
            DerivateDeadLine CCSCcyEnumToDeadLine = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            if (this.selectedLines.contains(CCSCcyEnumToDeadLine)) {
                this.selectedCcyLines.add(CCSCcyEnumToDeadLine);
                this.selectedLines.remove(CCSCcyEnumToDeadLine);
                this.allCcyLines.remove(CCSCcyEnumToDeadLine);
                this.usdView.setSelected(true);
            } else {
                this.usdView.setSelected(false);
            }
            DerivateDeadLine CCSCcyEnumToDeadLine2 = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            if (this.selectedLines.contains(CCSCcyEnumToDeadLine2)) {
                this.selectedCcyLines.add(CCSCcyEnumToDeadLine2);
                this.selectedLines.remove(CCSCcyEnumToDeadLine2);
                this.allCcyLines.remove(CCSCcyEnumToDeadLine2);
                this.eurView.setSelected(true);
            } else {
                this.eurView.setSelected(false);
            }
            this.ccyAdapter.setSelectedList(this.selectedLines);
            List<DerivateDeadLine> ccsDeadlines2 = DepthMarketCache.getInstance(this.activity).getCcsDeadlines2();
            if (this.selectedPrdLines != null) {
                this.selectedPrdLines.clear();
            } else {
                this.selectedPrdLines = new ArrayList();
            }
            this.selectedPrdLines.addAll(ccsDeadlines2);
            this.prdAdapter.setSelectedList(this.selectedPrdLines);
            return;
        }
        if (TextUtils.equals(this.productType, "IRS")) {
            List<DerivateDeadLine> irsTreaties2 = DepthMarketCache.getInstance(this.activity).getIrsTreaties2();
            if (this.selectedLines != null) {
                this.selectedLines.clear();
            } else {
                this.selectedLines = new ArrayList();
            }
            this.selectedLines.addAll(irsTreaties2);
            this.ccyAdapter.setSelectedList(this.selectedLines);
            List<DerivateDeadLine> irsDeadlines2 = DepthMarketCache.getInstance(this.activity).getIrsDeadlines2();
            if (this.selectedPrdLines != null) {
                this.selectedPrdLines.clear();
            } else {
                this.selectedPrdLines = new ArrayList();
            }
            this.selectedPrdLines.addAll(irsDeadlines2);
            this.prdAdapter.setSelectedList(this.selectedPrdLines);
        }
    }

    /**
     * The null checks let this run before showAt has stored any anchor.
     */
    public void dismiss() {
        BasePopupWindow basePopupWindow = this.popupWindow;
        if (basePopupWindow != null) {
            basePopupWindow.dismiss();
        }
        TextView textView = this.anchorText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        View view = this.anchorView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No null check is needed, because the constructor always creates popupWindow.
     */
    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public void setApplyListener(DepthDarkMarketFilter.OnApplyListener onApplyListener) {
        this.applyListener = onApplyListener;
    }

    /**
     * Fills the lists and adapters from helper defaults and the cache, then attaches the selection
     * listeners. For CCS, both header lines are removed from the shown list; any that were saved
     * as selected move from selectedLines into selectedCcyLines and have their toggles set. For a
     * type that is neither CCS nor IRS, the adapters are left as they were.
     */
    public void setupLists(final String type) {
        if (TextUtils.equals(type, "CCS")) {
            this.ccsLayout.setVisibility(View.VISIBLE);
            this.allCcyLines = DepthMarketHelper.getDefaultCcsCcyList();
            this.selectedLines = DepthMarketCache.getInstance(this.activity).getCcsTreaties2();
            this.allPrdLines = DepthMarketHelper.getDefaultCcsTenorList();
            this.selectedPrdLines = DepthMarketCache.getInstance(this.activity).getCcsDeadlines2();
            DerivateDeadLine usdLine = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.USD_CNY);
            this.allCcyLines.remove(usdLine);
            if (this.selectedLines.contains(usdLine)) {
                this.selectedCcyLines.add(usdLine);
                this.selectedLines.remove(usdLine);
                this.usdView.setSelected(true);
            } else {
                this.usdView.setSelected(false);
            }
            DerivateDeadLine eurLine = DepthMarketHelper.CCSCcyEnum.CCSCcyEnumToDeadLine(DepthMarketHelper.CCSCcyEnum.EUR_CNY);
            this.allCcyLines.remove(eurLine);
            if (this.selectedLines.contains(eurLine)) {
                this.selectedCcyLines.add(eurLine);
                this.selectedLines.remove(eurLine);
                this.eurView.setSelected(true);
            } else {
                this.eurView.setSelected(false);
            }
            this.ccyAdapter = new DeadLineAdapter(this.activity, this.allCcyLines, this.selectedLines);
            this.ccyAdapter.setSelectMode(1);
            this.ccyRecycler.setAdapter(this.ccyAdapter);
            this.prdAdapter = new DeadLineAdapter(this.activity, this.allPrdLines, this.selectedPrdLines);
            this.prdAdapter.setSelectMode(1);
            this.prdRecycler.setAdapter(this.prdAdapter);
            this.prdRecycler.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(type, "IRS")) {
            this.ccsLayout.setVisibility(View.GONE);
            this.allCcyLines = DepthMarketHelper.getIrsCcyList();
            this.selectedLines = DepthMarketCache.getInstance(this.activity).getIrsTreaties2();
            this.ccyAdapter = new DeadLineAdapter(this.activity, this.allCcyLines, this.selectedLines);
            this.ccyAdapter.setSelectMode(1);
            this.ccyRecycler.setAdapter(this.ccyAdapter);
            this.allPrdLines = DepthMarketHelper.getIrsTenorList();
            this.selectedPrdLines = DepthMarketCache.getInstance(this.activity).getIrsDeadlines2();
            this.prdAdapter = new DeadLineAdapter(this.activity, this.allPrdLines, this.selectedPrdLines);
            this.prdAdapter.setSelectMode(1);
            this.prdRecycler.setAdapter(this.prdAdapter);
            this.prdRecycler.setVisibility(View.VISIBLE);
        }
        if (this.ccyAdapter != null) {
            // Each tap on a currency line updates selectedLines; for CCS it also rechecks the
            // matching group toggle.
            this.ccyAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine line) {
                    selectedLines.add(line);
                    if (TextUtils.equals(type, "CCS")) {
                        syncCcyGroupState(line);
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine line) {
                    selectedLines.remove(line);
                    if (TextUtils.equals(type, "CCS")) {
                        syncCcyGroupState(line);
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine line, Boolean selected) {
                    return false;
                }
            });
        }
        // Tenor taps only update selectedPrdLines and have no link to the toggles.
        if (this.prdAdapter != null) {
            this.prdAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine line) {
                    selectedPrdLines.add(line);
                }

                @Override
                public void onUnselected(DerivateDeadLine line) {
                    selectedPrdLines.remove(line);
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine line, Boolean selected) {
                    return false;
                }
            });
        }
    }

    /**
     * Shows the popup below view and reloads the saved selection. It hides textView and view2,
     * either of which may be null, until dismiss, and returns this for chaining.
     */
    public DerivativeFilterPopup showAt(View view, TextView textView, View view2) {
        if (this.contentView != null) {
            this.popupWindow.showAsDropDown(view);
            loadSavedSelection();
        }
        if (textView != null) {
            this.anchorText = textView;
            textView.setVisibility(View.INVISIBLE);
        }
        if (view2 != null) {
            this.anchorView = view2;
            view2.setVisibility(View.INVISIBLE);
        }
        return this;
    }
}
