/*
 * Shows a full-window filter popup for a depth market screen and persists what the user picks. The
 * trade-mode string set at construction decides, in every method, which of up to three grid
 * sections are shown and which DepthMarketCache entries they map to. The constructor inflates the
 * layout, wires the reset, apply and back buttons, and calls setupAdapters to build a
 * DeadLineAdapter per section over item and selection list fields. showAt displays the popup and
 * calls loadSelection to reload the selections from the cache. Reset swaps in DepthMarketHelper
 * defaults, and apply writes the selection fields back to the cache before notifying the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DeadLineAdapter;
import com.ixbebex.ZHChat.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The three sections are named ccy, prd and prd2 in the fields, but their labels change with the
 * mode: Mode/Currency/Tenor for SWAP, Mode/Currency for SPOT, and SPOT/SWAP/Tenor for OverView.
 */
public class DepthDarkMarketFilter {

    /**
     * Created once in the constructor and reused by isShowing, showAt and dismiss.
     */
    private BasePopupWindow popupWindow;
    private View contentView;
    private TextView titleText;

    /**
     * First, second and third grid sections, with each section's label beside it; SPOT and FCL
     * hide the third section.
     */
    private RecyclerView ccyRecycler, prdRecycler, prd2Recycler;
    private TextView ccyLabel, prdLabel, prd2Label;
    /**
     * Separator views, hidden together with the sections they divide in SPOT, FCL and OverView
     * without permission.
     */
    private View prdLineView ,prd2LineView;


    /**
     * Stored by showAt only when the argument is non-null; made invisible while the popup is up
     * and visible again in dismiss.
     */
    private TextView hintView;
    private View btnContainer;


    /**
     * ccyItems are the options offered in the first section and ccySelected the current picks; in
     * SPOT and SWAP ccySelected holds the single chosen mode.
     */
    private List<DerivateDeadLine> ccyItems = new ArrayList<>();
    private List<DerivateDeadLine> ccySelected = new ArrayList<>();
    private DeadLineAdapter ccyAdapter;
    private List<DerivateDeadLine> prdItems = new ArrayList<>();
    private List<DerivateDeadLine> prdSelected = new ArrayList<>();
    /**
     * SPOT and SWAP only: for each mode name, the currencies selected under that mode;
     * applySelection saves every entry, so edits made under a mode that is no longer shown are
     * saved as well.
     */
    private Map<String, List<DerivateDeadLine>> prdItemsMap = new HashMap<>();
    private DeadLineAdapter prdAdapter;
    /**
     * Third-section options and picks; in GOLD their size is fed to the second adapter as its
     * linked count and the reverse.
     */
    private List<DerivateDeadLine> prd2Items = new ArrayList<>();
    private List<DerivateDeadLine> prd2Selected = new ArrayList<>();
    private DeadLineAdapter prd2Adapter;

    private Activity activity;
    /**
     * Compared with TextUtils.equals against SPOT, SWAP, FCL, GOLD, OPTION and OverView; any other
     * value builds no adapters, saves nothing on apply and changes nothing on reset.
     */
    private String tradeMode;
    /**
     * Passed to the OverView helper and cache calls; null when the two-argument constructor is
     * used.
     */
    private String queryParam;
    /**
     * Cached option filter; in OPTION mode selectType 2 picks the deal selection in apply and
     * setup, while resetSelection uses quote defaults only when selectType is 1.
     */
    DepthOptionModel optionModel;

    /**
     * Called after the apply button has saved the selections and dismissed the popup, so the cache
     * is already updated when it runs.
     */
    public interface OnApplyListener {
        void onApply();
    }

    private OnApplyListener applyListener;

    /**
     * Same as the three-argument form with a null queryParam.
     */
    public DepthDarkMarketFilter(Activity activity, String tradeMode){
        this(activity, tradeMode, null);
    }

    public DepthDarkMarketFilter(Activity activity, String tradeMode, String queryParam) {
        this.tradeMode = tradeMode;
        this.queryParam = queryParam;
        // Read before the views are built because the third grid's column count depends on whether
        // the option filter is in deal mode.
        optionModel = DepthMarketCache.getInstance(activity).getOptionFilter();
        boolean isDealType = optionModel.getSelectType() == 2;
        this.activity = activity;
        // Inside a constructor the field is still null, so this block runs for every new instance.
        if (popupWindow == null) {
            contentView = View.inflate(activity, R.layout.pop_depth_dark_market, null);
            // MATCH_PARENT in both directions makes the popup cover the whole window below its
            // anchor.
            popupWindow = new BasePopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setLightOffAlpha(1.0f);

            // 设置关闭监听器
            popupWindow.setOnDismissListener(() -> {
            });
            prdLineView = contentView.findViewById(R.id.pop_depth_market_prd_line);
            prd2LineView = contentView.findViewById(R.id.pop_depth_market_prd2_line);

            contentView.findViewById(R.id.pop_depth_market_container);
            contentView.findViewById(R.id.pop_depth_market_scrollview);
            contentView.findViewById(R.id.pop_depth_market_bottom1);
            // Reset only changes the in-memory lists and adapters; nothing reaches the cache until
            // apply is pressed.
            contentView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSelection();
                }
            });
            // Order matters: saving first, then dismissing (which restores the hint and button
            // views), then notifying, lets the listener read the freshly saved cache.
            contentView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySelection();
                    dismiss();
                    if (applyListener != null) {
                        applyListener.onApply();
                    }
                }
            });

            // Styles the embedded title bar: white title text, no divider line, transparent
            // background, and a tinted back icon that closes the popup.
            titleText = contentView.findViewById(R.id.tvTitle);
            titleText.setText("Filter");
            int color = this.activity.getResources().getColor(R.color.white);
            titleText.setTextColor(color);
            contentView.findViewById(R.id.line).setVisibility(View.GONE);
            contentView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
            ImageView ivLeft = contentView.findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tintDrawable(this.activity, ContextCompat.getDrawable(this.activity, R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
            contentView.findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Four columns for the first section; each RecyclerView needs its own LayoutManager
            // instance, so the others get new ones.
            GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 4);
            ccyRecycler = contentView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
            prdRecycler = contentView.findViewById(R.id.pop_depth_market_prd_recyclerview);
            prd2Recycler = contentView.findViewById(R.id.pop_depth_market_prd2_recyclerview);
            ccyLabel = contentView.findViewById(R.id.pop_depth_market_ccy_tv);
            prdLabel = contentView.findViewById(R.id.pop_depth_market_prd_tv);
            prd2Label = contentView.findViewById(R.id.pop_depth_market_prd2_tv);
            // Turned off so the grids scroll with the enclosing scroll view instead of consuming
            // scroll gestures themselves.
            ccyRecycler.setNestedScrollingEnabled(false);
            prdRecycler.setNestedScrollingEnabled(false);
            prd2Recycler.setNestedScrollingEnabled(false);

            ccyRecycler.setLayoutManager(layoutManager);
            prdRecycler.setLayoutManager(new GridLayoutManager(this.activity, 4));
            // Three columns for option deal types, four otherwise; the OPTION branches in
            // setupAdapters and loadSelection set this again from a freshly read model.
            prd2Recycler.setLayoutManager(new GridLayoutManager(this.activity, isDealType ? 3 : 4));
            // Must run after every view above is found, since it sets adapters, labels and
            // visibility on them.
            setupAdapters(tradeMode);
        }
    }

    /**
     * Writes the current selection fields to DepthMarketCache under the keys of the current mode;
     * other modes' entries are left untouched.
     */
    private void applySelection() {
        // prdSelected is not saved directly in SPOT; it is the prdItemsMap entry of the current
        // mode, so its changes are saved through the map loop.
        if (TextUtils.equals(tradeMode, "SPOT")) {
            DepthMarketCache.getInstance(activity).saveMode1(tradeMode, ccySelected);
            Set<String> keys = prdItemsMap.keySet();
            for(String key : keys) {
                DepthMarketCache.getInstance(activity).saveSpotDeadlines(key, prdItemsMap.get(key));
            }
        } else if (TextUtils.equals(tradeMode, "SWAP")) {
            DepthMarketCache.getInstance(activity).saveMode1(tradeMode, ccySelected);
            Set<String> keys = prdItemsMap.keySet();
            for(String key : keys) {
                DepthMarketCache.getInstance(activity).saveSwapTreaties1(key, prdItemsMap.get(key));
            }
            DepthMarketCache.getInstance(activity).saveSwapDeadlines(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "FCL")) {
            DepthMarketCache.getInstance(activity).saveFclTreaties(ccySelected);
            DepthMarketCache.getInstance(activity).saveFclDeadlines(prdSelected);
        } else if (TextUtils.equals(tradeMode, "GOLD")) {
            DepthMarketCache.getInstance(activity).saveGoldTreaties(ccySelected);
            DepthMarketCache.getInstance(activity).saveGoldSpotDeadlines(prdSelected);
            DepthMarketCache.getInstance(activity).saveGoldSwapDeadlines(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "OPTION")) {
            DepthOptionModel.Select select = new DepthOptionModel.Select();
            select.setCcyList(ccySelected);
            select.setTenorList(prdSelected);
            select.setOptionTypeList(prd2Selected);
            if (optionModel.getSelectType() == 2) {
                optionModel.setDealSelect(select);
            } else {
                optionModel.setQutationSelect(select);
            }
            DepthMarketCache.getInstance(activity).saveOptionFilter(optionModel);
        } else if (TextUtils.equals(tradeMode, "OverView")) {
            DepthMarketCache.getInstance(activity).saveOverviewSpot2(ccySelected, queryParam);
            DepthMarketCache.getInstance(activity).saveOverviewSwap2(prdSelected, queryParam);
            DepthMarketCache.getInstance(activity).saveOverviewTenor2(prd2Selected);
        }
    }

    /**
     * Replaces the selection fields with new lists of DepthMarketHelper defaults and then pushes
     * them to the adapters; the listeners keep working on these new lists afterwards.
     */
    private void resetSelection() {
        if (TextUtils.equals(tradeMode, "SPOT")) {
            // SPOT defaults: the default mode list, the full currency pair list as both options
            // and selection, and a rebuilt prdItemsMap.
            ccySelected = DepthMarketHelper.getBilateralOnlyTypes();
            prdItems = DepthMarketHelper.getCcyPairList();
            prdSelected = DepthMarketHelper.getCcyPairList();
            List<DerivateDeadLine> l = DepthMarketHelper.getAllSpotTypes();
            for(DerivateDeadLine o : l) {
                List<DerivateDeadLine> systemVals = new ArrayList<>();
                // The Bilateral entry is the same list object as prdSelected, so later taps that
                // change prdSelected also change what applySelection saves for Bilateral; every
                // other spot type gets a list holding only USD/CNY.
                if ("Bilateral".equals(o.getName())) {
                    systemVals = prdSelected;
                } else {
                    systemVals.add(DepthMarketHelper.buildCcyDeadLine("USD/CNY"));
                }
                prdItemsMap.put(o.getName(), systemVals);
            }
        } else if (TextUtils.equals(tradeMode, "SWAP")) {
            // SWAP follows the SPOT pattern: Bilateral shares prdSelected (the USD/CNY-only
            // default), other swap types get their own USD/CNY-only list, and the tenor section
            // gets the full swap tenor list.
            ccySelected = DepthMarketHelper.getBilateralSwapTypes();
            prdItems = DepthMarketHelper.getCnyPairList();
            prdSelected = DepthMarketHelper.getUsdCnyOnlyList();
            prd2Selected = DepthMarketHelper.getSwapTenorList();
            List<DerivateDeadLine> l = DepthMarketHelper.getSwapTypeList();
            for(DerivateDeadLine o : l) {
                List<DerivateDeadLine> systemVals = "Bilateral".equals(o.getName()) ? prdSelected : DepthMarketHelper.getUsdCnyOnlyList();
                prdItemsMap.put(o.getName(), systemVals);
            }
        } else if (TextUtils.equals(tradeMode, "FCL")) {
            ccySelected = DepthMarketHelper.getUsdOnlyList();
            prdSelected = DepthMarketHelper.getOptionTenorList();
        } else if (TextUtils.equals(tradeMode, "GOLD")) {
            ccySelected = DepthMarketHelper.getAuxList();
            prdSelected = DepthMarketHelper.getSpotList();
            prd2Selected = DepthMarketHelper.getOvernightList();
        } else if (TextUtils.equals(tradeMode, "OPTION")) {
            // Quote defaults are used only when selectType is exactly 1; any other value gets the
            // deal defaults.
            if (optionModel.getSelectType() == 1) {
                ccySelected = DepthMarketHelper.getDefaultOptionQuoteCcyList();
                prdSelected = DepthMarketHelper.getDefaultOptionQuoteTenorList();
                prd2Selected = DepthMarketHelper.getDefaultOptionQuoteOptionTypeList();
            } else {
                ccySelected = DepthMarketHelper.getDefaultOptionDealCcyList();
                prdSelected = DepthMarketHelper.getDefaultOptionDealTenorList();
                prd2Selected = DepthMarketHelper.getDefaultOptionDealOptionTypeList();
            }
        } else if (TextUtils.equals(tradeMode, "OverView")) {
            // OverView defaults use the false flag, while setupAdapters builds the option lists
            // with true.
            ccySelected = DepthMarketHelper.getSpotDeadLineTypes(false, queryParam);
            prdSelected = DepthMarketHelper.getSwapDeadLineTypes(false, queryParam);
            prd2Selected = DepthMarketHelper.getSpotAndTenorList(false);
        }

        refreshAdapters();
    }

    /**
     * Hands the current selection fields to the adapters after resetSelection has replaced them.
     */
    private void refreshAdapters() {
        if (TextUtils.equals(tradeMode, "SPOT")) {
            ccyAdapter.setSelectedList(ccySelected);
            // setData rather than setSelectedList because reset replaced the option list as well
            // as the selection.
            prdAdapter.setData(prdItems, prdSelected);
        } else if (TextUtils.equals(tradeMode, "SWAP")) {
            ccyAdapter.setSelectedList(ccySelected);
            prdAdapter.setData(prdItems, prdSelected);
            prd2Adapter.setSelectedList(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "FCL")) {
            ccyAdapter.setSelectedList(ccySelected);
            prdAdapter.setSelectedList(prdSelected);
        } else if (TextUtils.equals(tradeMode, "GOLD")) {
            ccyAdapter.setSelectedList(ccySelected);
            // In GOLD each adapter's linked count is the size of the other section's selection,
            // set before the selection itself.
            prdAdapter.setLinkedCount(prd2Selected.size());
            prdAdapter.setSelectedList(prdSelected);
            prd2Adapter.setLinkedCount(prdSelected.size());
            prd2Adapter.setSelectedList(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "OPTION")) {
            ccyAdapter.setSelectedList(ccySelected);
            prdAdapter.setSelectedList(prdSelected);
            prd2Adapter.setSelectedList(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "OverView")) {
            if (ccyAdapter != null) {
                ccyAdapter.setSelectedList(ccySelected);
            }
            if (prdAdapter != null) {
                prdAdapter.setSelectedList(prdSelected);
            }
            if (prd2Adapter != null) {
                prd2Adapter.setSelectedList(prd2Selected);
            }
        }
    }

    /**
     * Runs on every showAt, re-reading the cache, so picks made in an earlier opening that were
     * never applied are discarded.
     */
    private void loadSelection() {
        if (TextUtils.equals(tradeMode, "SPOT")) {
            // Takes the first cached mode; the cached list must not be empty or get(0) throws.
            DerivateDeadLine modeDef = DepthMarketCache.getInstance(activity).getMode1(tradeMode).get(0);

            // After this the mode list holds exactly one entry, the cached mode.
            ccySelected.clear();
            ccySelected.add(modeDef);
            ccyAdapter.setSelectedList(ccySelected);

            DerivateDeadLine pairDef = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
            // The mode decides the currency options: Bilateral offers the full pair list, ODM its
            // own list, and any other mode only USD/CNY.
            if ("Bilateral".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getCcyPairList();         //通过Mode定义pairItems
            } else if ("ODM".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getOdmCcyList();
            } else {
                prdItems.clear();
                prdItems.add(pairDef);         //通过Mode定义pairItems
            }
            // Rebuilds prdItemsMap from the cache for every spot type, dropping any in-memory
            // edits.
            List<DerivateDeadLine> l = DepthMarketHelper.getAllSpotTypes();
            for(DerivateDeadLine o : l) {
                List<DerivateDeadLine> systemVals = DepthMarketCache.getInstance(activity).getSpotDeadlines(o.getName());
                prdItemsMap.put(o.getName(), systemVals);
            }
            // Binds prdSelected to the current mode's map entry so taps edit what applySelection
            // saves; USD/CNY is added when absent, a check that relies on DerivateDeadLine
            // equality.
            prdSelected = prdItemsMap.get(modeDef.getName());
            if (prdSelected != null && !prdSelected.contains(pairDef)) {
                prdSelected.add(pairDef);
            }
            prdAdapter.setData(prdItems, prdSelected);
        } else if (TextUtils.equals(tradeMode, "SWAP")) {
            DerivateDeadLine modeDef = DepthMarketCache.getInstance(activity).getMode1(tradeMode).get(0);
            ccySelected.clear();
            ccySelected.add(modeDef);
            ccyAdapter.setSelectedList(ccySelected);

            // SWAP offers the CNY pair list under Bilateral and the main pair list under every
            // other mode.
            if ("Bilateral".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getCnyPairList();         //通过Mode定义pairItems
            } else {
                prdItems = DepthMarketHelper.getMainPairList();         //通过Mode定义pairItems
            }

            List<DerivateDeadLine> l = DepthMarketHelper.getSwapTypeList();
            for(DerivateDeadLine o : l) {
                List<DerivateDeadLine> systemVals = DepthMarketCache.getInstance(activity).getSwapTreaties1(o.getName());
                prdItemsMap.put(o.getName(), systemVals);
            }

            // Built with buildPairDeadLine here, while SPOT uses buildCcyDeadLine for the same
            // pair.
            DerivateDeadLine pairDef = DepthMarketHelper.buildPairDeadLine("USD/CNY");
            prdSelected = prdItemsMap.get(modeDef.getName());
            if (prdSelected != null && !prdSelected.contains(pairDef)) {
                prdSelected.add(pairDef);
            }
            prdAdapter.setData(prdItems, prdSelected);

            List<DerivateDeadLine> systemVals = DepthMarketCache.getInstance(activity).getSwapDeadlines();

            // The field can have been replaced with a list from the cache or helper, so a null is
            // replaced by an empty list before copying.
            if (prd2Selected != null) {
                prd2Selected.clear();
            } else {
                prd2Selected = new ArrayList<>();
            }
            prd2Selected.addAll(systemVals);
            prd2Adapter.setSelectedList(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "FCL")) {
            // FCL copies the cached currency and tenor lists into the existing selection lists
            // rather than taking the cached lists themselves.
            List<DerivateDeadLine> systemVals = DepthMarketCache.getInstance(activity).getFclTreaties();
            if (ccySelected != null) {
                ccySelected.clear();
            } else {
                ccySelected = new ArrayList<>();
            }
            ccySelected.addAll(systemVals);
            ccyAdapter.setSelectedList(ccySelected);

            systemVals = DepthMarketCache.getInstance(activity).getFclDeadlines();
            if (prdSelected != null) {
                prdSelected.clear();
            } else {
                prdSelected = new ArrayList<>();
            }
            prdSelected.addAll(systemVals);
            prdAdapter.setSelectedList(prdSelected);
        } else if (TextUtils.equals(tradeMode, "GOLD")) {
            // All three GOLD selections are filled before the linked counts are set, because each
            // count comes from the other section: with 2 spot and 1 swap picks, the spot adapter
            // gets 1 and the swap adapter gets 2.
            List<DerivateDeadLine> systemVals1 = DepthMarketCache.getInstance(activity).getGoldTreaties();
            if (ccySelected != null) {
                ccySelected.clear();
            } else {
                ccySelected = new ArrayList<>();
            }
            ccySelected.addAll(systemVals1);
            ccyAdapter.setSelectedList(ccySelected);

            systemVals1 = DepthMarketCache.getInstance(activity).getGoldSpotDeadlines();
            if (prdSelected != null) {
                prdSelected.clear();
            } else {
                prdSelected = new ArrayList<>();
            }


            List<DerivateDeadLine> systemVals2 = DepthMarketCache.getInstance(activity).getGoldSwapDeadlines();
            if (prd2Selected != null) {
                prd2Selected.clear();
            } else {
                prd2Selected = new ArrayList<>();
            }

            prdSelected.addAll(systemVals1);
            prd2Selected.addAll(systemVals2);

            prdAdapter.setLinkedCount(prd2Selected.size());
            prdAdapter.setSelectedList(prdSelected);
            prd2Adapter.setLinkedCount(prdSelected.size());
            prd2Adapter.setSelectedList(prd2Selected);
        } else if (TextUtils.equals(tradeMode, "OPTION")) {
            // Re-read because the select type may have changed since the popup was built; the
            // third label and column count follow the new type.
            optionModel = DepthMarketCache.getInstance(activity).getOptionFilter();
            boolean isDealType = optionModel.getSelectType() == 2;

            prd2Label.setText(isDealType ? "Option Type" : "Vol Type");
            prd2Recycler.setLayoutManager(new GridLayoutManager(activity, isDealType ? 3 : 4));

            DepthOptionModel.Select select = isDealType ? optionModel.getDealSelect() : optionModel.getQutationSelect();
            List<DerivateDeadLine> systemVals = select.getCcyList();

            if (ccySelected != null) {
                ccySelected.clear();
            } else {
                ccySelected = new ArrayList<>();
            }
            ccySelected.addAll(systemVals);

            // setData supplies both the option list matching the type and the copied selection, so
            // switching between deal and quote replaces the offered items too.
            ccyAdapter.setData(isDealType ? DepthMarketHelper.getOptionDealCcyList() : DepthMarketHelper.getOptionQuoteCcyList(), ccySelected);

            List<DerivateDeadLine> systemPrdVals = select.getTenorList();
            if (prdSelected != null) {
                prdSelected.clear();
            } else {
                prdSelected = new ArrayList<>();
            }

            List<DerivateDeadLine> systemPrd2Vals = select.getOptionTypeList();
            if (prd2Selected != null) {
                prd2Selected.clear();
            } else {
                prd2Selected = new ArrayList<>();
            }

            prdSelected.addAll(systemPrdVals);
            prd2Selected.addAll(systemPrd2Vals);
            prdAdapter.setData(isDealType ? DepthMarketHelper.getOptionDealTenorList() : DepthMarketHelper.getOptionQuoteTenorList(), prdSelected);
            prd2Adapter.setData(isDealType ? DepthMarketHelper.getOptionDealOptionTypeList() : DepthMarketHelper.getOptionQuoteOptionTypeList(), prd2Selected);
        } else if (TextUtils.equals(tradeMode, "OverView")) {
            // Spot and swap picks are read per queryParam; the first two adapters are null-checked
            // for the permission reason given in setupAdapters.
            List<DerivateDeadLine> systemVals = DepthMarketCache.getInstance(activity).getOverviewSpot2(queryParam);
            if (ccySelected != null) {
                ccySelected.clear();
            } else {
                ccySelected = new ArrayList<>();
            }
            ccySelected.addAll(systemVals);
            if (ccyAdapter != null) {
                ccyAdapter.setSelectedList(ccySelected);
            }

            List<DerivateDeadLine> systemPrdVals = DepthMarketCache.getInstance(activity).getOverviewSwap2(queryParam);
            if (prdSelected != null) {
                prdSelected.clear();
            } else {
                prdSelected = new ArrayList<>();
            }
            prdSelected.addAll(systemPrdVals);
            if (prdAdapter != null) {
                prdAdapter.setSelectedList(prdSelected);
            }

            List<DerivateDeadLine> systemPrd2Vals = DepthMarketCache.getInstance(activity).getOverviewTenor2();
            if (prd2Selected != null) {
                prd2Selected.clear();
            } else {
                prd2Selected = new ArrayList<>();
            }
            prd2Selected.addAll(systemPrd2Vals);
            // No null check here because the OverView branch of setupAdapters always builds the
            // third adapter.
            prd2Adapter.setSelectedList(prd2Selected);
        }
    }

    /**
     * Safe to call more than once: the stored hint and button views stay referenced and are simply
     * set visible again.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }


        if (hintView != null) {
            hintView.setVisibility(View.VISIBLE);
        }

        if (btnContainer != null) {
            btnContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and attaches an adapter per shown section for the given mode, sets labels and
     * visibility, then attaches select listeners to whichever adapters now exist.
     */
    public void setupAdapters(String tradeMode) {
        if (TextUtils.equals(tradeMode, "SPOT")) {
            // The mode selection is still empty at construction; showAt fills it through
            // loadSelection.
            ccyItems = DepthMarketHelper.getAllSpotTypes();
            DerivateDeadLine modeDef = DepthMarketCache.getInstance(activity).getMode1(tradeMode).get(0);
            ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
            ccyAdapter.setSelectMode(1);
            ccyRecycler.setAdapter(ccyAdapter);

            DerivateDeadLine pairDef = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
            if ("Bilateral".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getCcyPairList();         //通过Mode定义pairItems
            } else if ("ODM".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getOdmCcyList();
            } else {
                // The default field list is cleared in place and given only USD/CNY for modes
                // other than Bilateral and ODM.
                prdItems.clear();
                prdItems.add(pairDef);
            }
            // prdSelected is still the initial empty list here; loadSelection swaps in the cached
            // one on show.
            prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
            prdAdapter.setSelectMode(1);
            prdRecycler.setAdapter(prdAdapter);

            ccyLabel.setText("Mode");
            prdLabel.setText("Currency");
            prdLabel.setVisibility(View.VISIBLE);
            prdRecycler.setVisibility(View.VISIBLE);
            prdLineView.setVisibility(View.VISIBLE);

            // SPOT has no third section.
            prd2Label.setVisibility(View.GONE);
            prd2Recycler.setVisibility(View.GONE);
            prd2LineView.setVisibility(View.GONE);
        } else if (TextUtils.equals(tradeMode, "SWAP")) {
            ccyItems = DepthMarketHelper.getSwapTypeList();
            DerivateDeadLine modeDef = DepthMarketCache.getInstance(activity).getMode1(tradeMode).get(0);
            // SWAP puts the cached mode into the selection right away, unlike SPOT.
            ccySelected.add(modeDef);
            if ("Bilateral".equals(modeDef.getName())) {
                prdItems = DepthMarketHelper.getCnyPairList();         //通过Mode定义pairItems
            } else {
                prdItems = DepthMarketHelper.getMainPairList();         //通过Mode定义pairItems
            }

            prd2Items = DepthMarketHelper.getSwapTenorList();

            ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
            ccyAdapter.setSelectMode(1);
            ccyRecycler.setAdapter(ccyAdapter);

            prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
            prdAdapter.setSelectMode(1);
            prdRecycler.setAdapter(prdAdapter);

            prd2Adapter = new DeadLineAdapter(activity, prd2Items, prd2Selected);
            prd2Adapter.setSelectMode(1);
            prd2Recycler.setAdapter(prd2Adapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecycler.setVisibility(View.VISIBLE);

            prd2Label.setVisibility(View.VISIBLE);
            prd2Recycler.setVisibility(View.VISIBLE);
            prd2LineView.setVisibility(View.VISIBLE);

            ccyLabel.setText("Mode");
            prdLabel.setText("Currency");
            prd2Label.setText("Tenor");
        } else if (TextUtils.equals(tradeMode, "FCL")) {
            // FCL takes its selections straight from the cache here, and loadSelection copies them
            // again on each show.
            ccyItems = DepthMarketHelper.getCurrencyList();
            ccySelected = DepthMarketCache.getInstance(activity).getFclTreaties();
            ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
            ccyAdapter.setSelectMode(1);
            ccyRecycler.setAdapter(ccyAdapter);

            prdItems = DepthMarketHelper.getOptionTenorList();
            prdSelected = DepthMarketCache.getInstance(activity).getFclDeadlines();
            prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
            prdAdapter.setSelectMode(1);
            prdRecycler.setAdapter(prdAdapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecycler.setVisibility(View.VISIBLE);

            prd2Label.setVisibility(View.GONE);
            prd2Recycler.setVisibility(View.GONE);
            prd2LineView.setVisibility(View.GONE);

            prdLabel.setText("Tenor");
        } else if (TextUtils.equals(tradeMode, "GOLD")) {
            ccyItems = DepthMarketHelper.getAuxList();
            ccySelected = DepthMarketCache.getInstance(activity).getGoldTreaties();
            ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
            ccyAdapter.setSelectMode(1);
            ccyRecycler.setAdapter(ccyAdapter);

            prdItems = DepthMarketHelper.getSpotList();
            // Both GOLD selections are read before either adapter is built so each can be given
            // the other's size as its linked count.
            prdSelected = DepthMarketCache.getInstance(activity).getGoldSpotDeadlines();
            prd2Selected = DepthMarketCache.getInstance(activity).getGoldSwapDeadlines();

            prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
            prdAdapter.setSelectMode(1);
            prdAdapter.setLinkedCount(prd2Selected.size());
            prdRecycler.setAdapter(prdAdapter);

            prd2Items = DepthMarketHelper.getOvernightList();

            prd2Adapter = new DeadLineAdapter(activity, prd2Items, prd2Selected);
            prd2Adapter.setSelectMode(1);
            prd2Adapter.setLinkedCount(prdSelected.size());
            prd2Recycler.setAdapter(prd2Adapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecycler.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.VISIBLE);
            prd2Recycler.setVisibility(View.VISIBLE);

            prdLabel.setText("SPOT");
            prd2Label.setText("SWAP");
        } else if (TextUtils.equals(tradeMode, "OPTION")) {
            optionModel = DepthMarketCache.getInstance(activity).getOptionFilter();
            boolean isDealType = optionModel.getSelectType() == 2;
            DepthOptionModel.Select select = isDealType ? optionModel.getDealSelect() : optionModel.getQutationSelect();

            ccyItems = isDealType ? DepthMarketHelper.getOptionDealCcyList() : DepthMarketHelper.getOptionQuoteCcyList();
            // The selection lists are the ones held by the chosen Select of the cached model.
            ccySelected = select.getCcyList();

            prdItems = isDealType ? DepthMarketHelper.getOptionDealTenorList() : DepthMarketHelper.getOptionQuoteTenorList();
            prdSelected = select.getTenorList();

            prd2Items = isDealType ? DepthMarketHelper.getOptionDealOptionTypeList() : DepthMarketHelper.getOptionQuoteOptionTypeList();
            prd2Selected = select.getOptionTypeList();

            ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
            ccyAdapter.setSelectMode(1);
            ccyRecycler.setAdapter(ccyAdapter);

            prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
            prdAdapter.setSelectMode(1);
            prdRecycler.setAdapter(prdAdapter);

            prd2Adapter = new DeadLineAdapter(activity, prd2Items, prd2Selected);
            prd2Adapter.setSelectMode(1);
            prd2Recycler.setAdapter(prd2Adapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecycler.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.VISIBLE);
            prd2Recycler.setVisibility(View.VISIBLE);

            prdLabel.setText("Tenor");
            prd2Label.setText(isDealType ? "Quote Type" : "Vol type");
            // Overrides the column count set in the constructor with the type read just above.
            prd2Recycler.setLayoutManager(new GridLayoutManager(activity, isDealType ? 3 : 4));
        } else if (TextUtils.equals(tradeMode, "OverView")) {
            // Permission decides whether the spot and swap sections get adapters; without one, its
            // label and a separator are hidden and its grid is left without an adapter.
            DepthMarketPermissionBean permissionModel = DepthMarketCache.getInstance(activity).getPermission();
            if (permissionModel.hasSpot()) {
                ccyItems = DepthMarketHelper.getSpotDeadLineTypes(true, queryParam);

                ccySelected = DepthMarketCache.getInstance(activity).getOverviewSpot2(queryParam);
                ccyAdapter = new DeadLineAdapter(activity, ccyItems, ccySelected);
                ccyAdapter.setSelectMode(1);
                ccyRecycler.setAdapter(ccyAdapter);
                ccyLabel.setVisibility(View.VISIBLE);
            } else {
                ccyLabel.setVisibility(View.GONE);
                prdLineView.setVisibility(View.GONE);
            }

            if (permissionModel.hasSwap()) {
                prdItems = DepthMarketHelper.getSwapDeadLineTypes(true, queryParam);
                // prdSelected is not loaded from the cache here; loadSelection fills it when the
                // popup is shown.
                prdAdapter = new DeadLineAdapter(activity, prdItems, prdSelected);
                prdAdapter.setSelectMode(1);
                prdRecycler.setAdapter(prdAdapter);
                prdLabel.setVisibility(View.VISIBLE);
            } else {
                prdLabel.setVisibility(View.GONE);
                prd2LineView.setVisibility(View.GONE);
            }

            // The tenor section is built whatever the permission allows.
            prd2Items = DepthMarketHelper.getSpotAndTenorList(true);

            prd2Selected = DepthMarketCache.getInstance(activity).getOverviewTenor2();


            prd2Adapter = new DeadLineAdapter(activity, prd2Items, prd2Selected);
            prd2Adapter.setSelectMode(1);
            prd2Recycler.setAdapter(prd2Adapter);

            prdRecycler.setVisibility(View.VISIBLE);
            prd2Recycler.setVisibility(View.VISIBLE);

            ccyLabel.setText("SPOT");
            prdLabel.setText("SWAP");
            prd2Label.setText("Tenor");
        }

        // Attached only to adapters that were created, which in OverView depends on permission.
        if (ccyAdapter != null) {
            ccyAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine item) {
                    // SPOT acts as single choice: the new mode replaces the old one and the
                    // currency options are rebuilt for it.
                    if (TextUtils.equals(tradeMode, "SPOT")) {
                        ccySelected.clear();
                        ccySelected.add(item);
                        ccyAdapter.refresh(false);

                        DerivateDeadLine pairDef = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
                        prdItems.clear();
                        if ("Bilateral".equals(item.getName())) {
                            prdItems.addAll(DepthMarketHelper.getCcyPairList());         //通过Mode定义pairItems
                        } else if ("ODM".equals(item.getName())) {
                            prdItems.addAll(DepthMarketHelper.getOdmCcyList());
                        } else {
                            prdItems.add(pairDef);         //通过Mode定义pairItems
                        }

                        if (!prdItemsMap.containsKey(item.getName()) && prdItemsMap.get(item.getName()) != null) {
                            prdSelected = DepthMarketCache.getInstance(activity).getSpotDeadlines(item.getName());

                            prdItemsMap.put(item.getName(), prdSelected);
                        } else {
                            // Uses the chosen mode's own list from prdItemsMap, so switching modes
                            // keeps each mode's edits until loadSelection rebuilds the map.
                            prdSelected = prdItemsMap.get(item.getName());
                        }
                        prdAdapter.setData(prdItems, prdSelected);
                    } else if (TextUtils.equals(tradeMode, "SWAP")) {
                        // SWAP mirrors SPOT, with CNY pairs under Bilateral and main pairs under
                        // other modes.
                        ccySelected.clear();
                        ccySelected.add(item);
                        ccyAdapter.refresh(false);
                        prdItems.clear();
                        if ("Bilateral".equals(item.getName())) {
                            prdItems.addAll(DepthMarketHelper.getCnyPairList());
                        } else {
                            prdItems.addAll(DepthMarketHelper.getMainPairList());
                        }

                        if (!prdItemsMap.containsKey(item.getName()) && prdItemsMap.get(item.getName()) != null) {
                            prdSelected = DepthMarketCache.getInstance(activity).getSwapTreaties1(item.getName());
                            prdItemsMap.put(item.getName(), prdSelected);
                        } else {
                            prdSelected = prdItemsMap.get(item.getName());
                        }
                        prdAdapter.setData(prdItems, prdSelected);
                    } else {
                        // Every other mode treats the first section as multiple choice and just
                        // collects the item.
                        ccySelected.add(item);
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine item) {
                    // Nothing is removed in SPOT and SWAP, so the mode list never becomes empty.
                    if (TextUtils.equals(tradeMode, "SPOT") || TextUtils.equals(tradeMode, "SWAP")) {
                    } else {
                        ccySelected.remove(item);
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine item, Boolean checked) {
                    return false;
                }
            });
        }

        if (prdAdapter != null) {
            prdAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine item) {
                    // Keeps prdSelected in step with taps; in GOLD the third adapter's linked
                    // count follows the new size.
                    prdSelected.add(item);
                    if (prd2Adapter != null && TextUtils.equals(tradeMode, "GOLD")) {
                        prd2Adapter.setLinkedCount(prdSelected.size());
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine item) {
                    prdSelected.remove(item);
                    if (prd2Adapter != null && TextUtils.equals(tradeMode, "GOLD")) {
                        prd2Adapter.setLinkedCount(prdSelected.size());
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine item, Boolean checked) {
                    // Returns true only for the USD/CNY item in SPOT and SWAP, the pair
                    // loadSelection forces into the selection; the item name must not be null.
                    boolean hasItem = (TextUtils.equals(tradeMode, "SPOT") || TextUtils.equals(tradeMode, "SWAP"));
                    if (hasItem) {
                        return item.getName().equals("USD/CNY");
                    }
                    return false;
                }
            });
        }

        if (prd2Adapter != null) {
            prd2Adapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine item) {
                    // Mirror of the second section: keeps prd2Selected in step and, in GOLD,
                    // updates the second adapter's linked count.
                    prd2Selected.add(item);
                    if (prdAdapter != null && TextUtils.equals(tradeMode, "GOLD")) {
                        prdAdapter.setLinkedCount(prd2Selected.size());
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine item) {
                    prd2Selected.remove(item);
                    if (prdAdapter != null && TextUtils.equals(tradeMode, "GOLD")) {
                        prdAdapter.setLinkedCount(prd2Selected.size());
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine item, Boolean checked) {
                    return false;
                }
            });
        }
    }

    /**
     * The constructor always creates popupWindow, so this never sees null.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Replaces any earlier listener; null turns off the notification after apply.
     */
    public void setApplyListener(OnApplyListener listener) {
        this.applyListener = listener;
    }

    /**
     * Shows the popup below the anchor, then reloads the selections from the cache, and hides the
     * given hint and button views until dismiss; a null argument keeps whichever view was stored
     * before. Returns this for chaining.
     */
    public DepthDarkMarketFilter showAt(View anchor, TextView hintView, View btnContainer) {
        if (contentView != null) {
            popupWindow.showAsDropDown(anchor);
            loadSelection();
        }

        if (hintView != null) {
            this.hintView = hintView;
            hintView.setVisibility(View.INVISIBLE);
        }

        if (btnContainer != null) {
            this.btnContainer = btnContainer;
            btnContainer.setVisibility(View.INVISIBLE);
        }
        return this;
    }
}
