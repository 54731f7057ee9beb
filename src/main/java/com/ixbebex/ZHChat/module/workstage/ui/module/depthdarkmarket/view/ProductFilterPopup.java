/*
 * Shows a full-screen product filter popup for one overview category, chosen by filterType, where
 * the user picks items from a four-column grid and stores them in DepthMarketCache. setupItems
 * builds allItems from a helper name list, seeds selectedItems from the cache, and attaches a
 * listener that keeps selectedItems in step with taps. showAt reloads the saved selection each
 * time, Reset swaps in a default selection, and Apply enforces a nine-item cap outside the OBOR
 * spot type. Apply then saves in allItems order and calls ApplyCallback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview.OverViewProductFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketProductHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DeadLineAdapter;
import com.ixbebex.ZHChat.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductFilterPopup {
    private final Activity activity;
    private BasePopupWindow popupWindow;
    private View contentView;
    private DeadLineAdapter productAdapter;
    private RecyclerView recyclerView;
    /**
     * Every selectable item, named from a helper string array, with sort set to its position.
     */
    private final List<DerivateDeadLine> allItems = new ArrayList();
    /**
     * Current choice in tap order; saveSelection reorders it to match allItems.
     */
    private final List<DerivateDeadLine> selectedItems = new ArrayList();
    private TextView anchorText;

    private View anchorView;
    private final int filterType;

    private ApplyCallback applyCallback;

    /**
     * Shows the item-limit warning; a tap, a load or a reset hides it again.
     */
    private TextView tipView;

    public ProductFilterPopup(Activity activity, int filterType) {
        this.filterType = filterType;
        this.activity = activity;
        if (this.popupWindow == null) {
            this.contentView = View.inflate(activity, R.layout.pop_depth_dark_market_overview_product, null);
            BasePopupWindow popupWindow = new BasePopupWindow(this.contentView, -1, -1);
            this.popupWindow = popupWindow;
            popupWindow.setOutsideTouchable(true);
            this.popupWindow.setLightOffAlpha(1.0f);
            this.popupWindow.setOnDismissListener(() -> {
            });
            this.contentView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(view -> resetSelection());
            this.contentView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(view -> {
                // The spot filter has no limit on the number of selected items
                if (filterType != OverViewProductFragment.Companion.getSPOT_OBOR_TYPE() && this.selectedItems.size() > 9) {
                    this.tipView.setText(String.format("最多选择%s项", 9));
                    this.tipView.setVisibility(View.VISIBLE);
                    return;
                }
                // The selection is saved before the callback runs, so the callback finds the new
                // list in DepthMarketCache.
                saveSelection();
                dismiss();
                ApplyCallback applyCallback = this.applyCallback;
                if (applyCallback != null) {
                    applyCallback.onApply();
                }
            });
            TextView textView = (TextView) this.contentView.findViewById(R.id.tvTitle);
            textView.setText("Filter");
            textView.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.tipView = (TextView) this.contentView.findViewById(R.id.select_tip);
            this.contentView.findViewById(R.id.line).setVisibility(View.GONE);
            this.contentView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) this.contentView.findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(this.activity, ContextCompat.getDrawable(this.activity, R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
            this.contentView.findViewById(R.id.ivLeft).setOnClickListener(view -> dismiss());
            RecyclerView recyclerView = (RecyclerView) this.contentView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
            this.recyclerView = recyclerView;
            recyclerView.setNestedScrollingEnabled(false);
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 4));
            TextView textView2 = (TextView) this.contentView.findViewById(R.id.pop_depth_market_ccy_tv);
            // The OBOR type keeps the heading set in the layout.
            if (filterType == OverViewProductFragment.Companion.getSPOT_CNY_TYPE()) {
                textView2.setText("Currency");
            } else if (filterType == OverViewProductFragment.Companion.getSPOT_G10_TYPE()) {
                textView2.setText("Currency");
            } else if (filterType == OverViewProductFragment.Companion.getSWAP_TYPE()) {
                textView2.setText("Tenor");
            }
            // Must follow the recyclerView setup, because it attaches the adapter to it.
            setupItems(filterType);
        }
    }

    /**
     * Keeps only the allItems entries found in selectedItems, so the saved list follows allItems
     * order and leaves out any chosen entry not in allItems. Matching relies on
     * DerivateDeadLine.equals, because cached and reset entries are different objects from those
     * in allItems. Example: allItems [A, B, C] with selection [C, A] saves [A, C].
     */
    private void saveSelection() {
        this.tipView.setVisibility(View.INVISIBLE);
        List<DerivateDeadLine> arrayList = new ArrayList<>(this.allItems);
        Iterator<DerivateDeadLine> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            DerivateDeadLine next = iterator.next();
            if (!this.selectedItems.contains(next)) {
                iterator.remove();
            }
        }
        DepthMarketCache.getInstance(this.activity).saveOverviewProductList(this.filterType, arrayList);
    }

    /**
     * Rebuilds selectedItems from a default name list for filterType, giving each entry a sort
     * equal to its position. An unknown type leaves the selection empty. Nothing is stored until
     * Apply.
     */
    private void resetSelection() {
        this.selectedItems.clear();
        String[] types = new String[0];
        if (this.filterType == OverViewProductFragment.Companion.getSPOT_CNY_TYPE()) {
            types = DepthMarketProductHelper.Companion.getInstance().getMajorCnyPairs();
        } else if (this.filterType == OverViewProductFragment.Companion.getSPOT_G10_TYPE()) {
            types = DepthMarketProductHelper.Companion.getInstance().getUsdMajorPairs();
        } else if (this.filterType == OverViewProductFragment.Companion.getSPOT_OBOR_TYPE()) {
            // The spot permission is parsed as an integer and tested as bits. When neither bit 1
            // nor bit 2 is set (e.g. 0 or 4), list C is used; otherwise (e.g. 1, 2 or 3) list B. A
            // non-numeric value makes parseInt throw NumberFormatException.
            int spot = Integer.parseInt(DepthMarketCache.getInstance(this.activity).getPermission().getSpot());
            if ((spot & 1) == 0 && (spot & 2) == 0) {
                types = DepthMarketProductHelper.Companion.getInstance().getSwapCnyPairsC();
            } else {
                types = DepthMarketProductHelper.Companion.getInstance().getSwapCnyPairsB();
            }
        } else if (this.filterType == OverViewProductFragment.Companion.getSWAP_TYPE()) {
            types = DepthMarketProductHelper.Companion.getInstance().getShortTenors();
        }
        for (String type : types) {
            DerivateDeadLine deadLine = new DerivateDeadLine();
            deadLine.setName(type);
            deadLine.setSort(this.selectedItems.size());
            this.selectedItems.add(deadLine);
        }
        productAdapter.setSelectedList(this.selectedItems);
        this.tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the in-memory choice with the cached list, dropping taps that were not applied
     * before the last dismiss.
     */
    private void loadSavedSelection() {
        List<DerivateDeadLine> overviewType = DepthMarketCache.getInstance(this.activity).getOverviewProductList(this.filterType);
        this.selectedItems.clear();
        this.selectedItems.addAll(overviewType);
        productAdapter.setSelectedList(this.selectedItems);
        this.tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the views hidden by showAt; the null checks cover calls made before any anchor was
     * stored.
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

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    public void setApplyCallback(ApplyCallback applyCallback) {
        this.applyCallback = applyCallback;
    }

    /**
     * Shows the popup below anchor, reloads the saved selection and hides the two optional views
     * until dismiss; returns this for chaining.
     */
    public ProductFilterPopup showAt(View anchor, TextView textView, View view) {
        if (this.contentView != null) {
            this.popupWindow.showAsDropDown(anchor);
            loadSavedSelection();
        }
        if (textView != null) {
            this.anchorText = textView;
            textView.setVisibility(View.INVISIBLE);
        }
        if (view != null) {
            this.anchorView = view;
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * The item list is chosen by the filterType field, while the saved selection is read with
     * type; the constructor passes filterType for both.
     */
    public void setupItems(int type) {
        String[] defaultTypes = new String[0];
        if (this.filterType == OverViewProductFragment.Companion.getSPOT_CNY_TYPE()) {
            defaultTypes = DepthMarketProductHelper.Companion.getInstance().getBilateralSpotPairs();
        } else if (this.filterType == OverViewProductFragment.Companion.getSPOT_G10_TYPE()) {
            defaultTypes = DepthMarketProductHelper.Companion.getInstance().getG10SpotPairs();
        } else if (this.filterType == OverViewProductFragment.Companion.getSPOT_OBOR_TYPE()) {
            // Uses the same spot bit test as resetSelection, choosing between the short swap list
            // and list A.
            int spot = Integer.parseInt(DepthMarketCache.getInstance(this.activity).getPermission().getSpot());
            if ((spot & 1) == 0 && (spot & 2) == 0) {
                defaultTypes = DepthMarketProductHelper.Companion.getInstance().getSwapPairsShort();
            } else {
                defaultTypes = DepthMarketProductHelper.Companion.getInstance().getSwapCnyPairsA();
            }
        } else if (this.filterType == OverViewProductFragment.Companion.getSWAP_TYPE()) {
            defaultTypes = DepthMarketProductHelper.Companion.getInstance().getSwapTenors();
        }
        for (String productType : defaultTypes) {
            DerivateDeadLine deadLine = new DerivateDeadLine();
            deadLine.setName(productType);
            deadLine.setSort(this.allItems.size());
            this.allItems.add(deadLine);
        }
        List<DerivateDeadLine> overviewType = DepthMarketCache.getInstance(this.activity).getOverviewProductList(type);
        this.selectedItems.addAll(overviewType);
        this.productAdapter = new DeadLineAdapter(this.activity, this.allItems, this.selectedItems);
        this.productAdapter.setSelectMode(1);
        this.recyclerView.setAdapter(this.productAdapter);
        // Any tap hides a limit warning left over from a rejected Apply.
        this.productAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
            @Override
            public void onSelected(DerivateDeadLine deadLine2) {
                selectedItems.add(deadLine2);
                tipView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUnselected(DerivateDeadLine deadLine2) {
                selectedItems.remove(deadLine2);
                tipView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean interceptSelect(DerivateDeadLine e2, Boolean ret) {
                return false;
            }
        });
    }

    /**
     * Called only after Apply passes the limit check, once the selection is saved and the popup
     * dismissed.
     */
    public interface ApplyCallback {
        void onApply();
    }
}
