/*
 * Shows a full-screen filter popup for one depth-market product type (SPOT, SWAP, FCL, GOLD or
 * OPTION), with up to three grids of selectable DerivateDeadLine items. The constructor inflates
 * the layout and calls setupAdapters once. setupAdapters builds the grids from DepthMarketHelper
 * lists and attaches listeners that edit the firstSelected, secondSelected and thirdSelected
 * lists. Each show call reloads those lists from DepthMarketCache through loadSelection, so edits
 * that were never applied are dropped at the next opening. Apply runs saveSelection to write the
 * lists back to the cache, dismisses, then notifies ApplyListener. Reset only swaps in defaults
 * through resetDefaults and refreshAdapters and writes nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.depth.DepthOptionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view.DeadLineAdapter;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepthMarketFilterPopup2 {
    /**
     * Created in the constructor and never replaced, so isShowing can call it without a null
     * check.
     */
    private BasePopupWindow popupWindow;
    private View containerView;
    private View scrollView;
    /**
     * One of two action bars, each with its own reset and apply buttons. After the posted layout
     * check in the constructor, one bar is VISIBLE and the other is GONE.
     */
    private View bottomView1;
    private View bottomView;
    private View popupView;
    /**
     * Created in setupAdapters. thirdAdapter stays null for SPOT and FCL, and all three stay null
     * for any other product type, such as "OverView".
     */
    private DeadLineAdapter firstAdapter;
    private DeadLineAdapter secondAdapter;
    private DeadLineAdapter thirdAdapter;

    /**
     * Working selection state that the adapter listeners edit. setupAdapters, loadSelection and
     * resetDefaults replace or refill these lists, which is why loadSelection and refreshAdapters
     * pass them to the adapters again.
     */
    private List<DerivateDeadLine> firstList = new ArrayList<>();
    private List<DerivateDeadLine> firstSelected = new ArrayList<>();
    private List<DerivateDeadLine> secondList = new ArrayList<>();
    private List<DerivateDeadLine> secondSelected = new ArrayList<>();

    // 缓存每种类型选择过的货币对
    private Map<String, List<DerivateDeadLine>> selectionsByName = new HashMap<>();

    private List<DerivateDeadLine> thirdList = new ArrayList<>();
    private List<DerivateDeadLine> thirdSelected = new ArrayList<>();
    private TextView ccyLabel;
    private TextView prdLabel;
    private TextView prd2Label;
    private TextView hiddenTextView;
    private View dimmedView;
    Activity activity;
    /**
     * Every method compares this with TextUtils.equals to pick a branch. A value matching none of
     * the five names leaves the grids without adapters and makes load, save, reset and refresh do
     * nothing.
     */
    private String productType;
    private TextView titleView;
    private RecyclerView ccyRecyclerView;
    private RecyclerView prdRecyclerView;
    private RecyclerView prd2RecyclerView;

    /**
     * Set only for OPTION, in setupAdapters and again in loadSelection. saveSelection and
     * resetDefaults read its selectType, so they depend on the load done in setupAdapters.
     */
    DepthOptionModel optionModel;

    /**
     * Called after the apply button has saved the selection and dismissed the popup, so a listener
     * reading DepthMarketCache sees the new filter.
     */
    public interface ApplyListener {
        void onApply();
    }

    private ApplyListener applyListener;

    /**
     * The popupWindow check always passes here, because the field is still null during
     * construction; the whole view tree is built at this point.
     */
    public DepthMarketFilterPopup2(Activity activity, String productType) {
        this.productType = productType;
        this.activity = activity;
        if (popupWindow == null) {
            popupView = View.inflate(activity, R.layout.pop_depth_market, null);
            popupWindow = new BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setLightOffAlpha(1f);
            // Whether the popup closes by an outside touch or through dismiss(), the views hidden
            // by show are made visible again.
            popupWindow.setOnDismissListener(() -> {
                if (hiddenTextView != null) {
                    hiddenTextView.setVisibility(View.VISIBLE);
                }
                if (dimmedView != null) {
                    dimmedView.setVisibility(View.VISIBLE);
                }
            });
            // 判断一级目录是否超过屏幕
            containerView = popupView.findViewById(R.id.pop_depth_market_container);
            scrollView = popupView.findViewById(R.id.pop_depth_market_scrollview);
            bottomView1 = popupView.findViewById(R.id.pop_depth_market_bottom1);
            bottomView = popupView.findViewById(R.id.pop_depth_market_bottom);

            popupView.findViewById(R.id.pop_depth_market_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDefaults();
                }
            });
            // Saving comes first, so the cache already holds the new filter when the popup closes
            // and when the listener runs.
            popupView.findViewById(R.id.pop_depth_marke_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSelection();
                    dismiss();
                    if (applyListener != null) {
                        applyListener.onApply();
                    }
                }
            });
            // Performs the same actions as the first pair of buttons; only one of the two bars is
            // visible once the layout check below has run.
            popupView.findViewById(R.id.pop_depth_market_reset1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetDefaults();
                }
            });
            popupView.findViewById(R.id.pop_depth_marke_apply1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveSelection();
                    dismiss();
                    if (applyListener != null) {
                        applyListener.onApply();
                    }
                }
            });

            // The title bar is made transparent, with a white title and a white-tinted back icon.
            // The back icon only dismisses, without saving.
            titleView = popupView.findViewById(R.id.tvTitle);
            titleView.setText("Filter");
            titleView.setTextColor(this.activity.getResources().getColor(R.color.white));
            popupView.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
            ImageView ivLeft = popupView.findViewById(R.id.ivLeft);
            ivLeft.setImageDrawable(DrawableUtils.tintDrawable(activity, ContextCompat.getDrawable(activity, R.mipmap.icon_title_back), ContextCompat.getColor(activity, R.color.white)));
            popupView.findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // A LayoutManager can be attached to only one RecyclerView, so the other two grids get
            // their own. All three grids use three columns.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            ccyRecyclerView = popupView.findViewById(R.id.pop_depth_market_ccy_recyclerview);
            prdRecyclerView = popupView.findViewById(R.id.pop_depth_market_prd_recyclerview);
            prd2RecyclerView = popupView.findViewById(R.id.pop_depth_market_prd2_recyclerview);

            ccyLabel = popupView.findViewById(R.id.pop_depth_market_ccy_tv);
            prdLabel = popupView.findViewById(R.id.pop_depth_market_prd_tv);
            prd2Label = popupView.findViewById(R.id.pop_depth_market_prd2_tv);
            // Turning off nested scrolling stops the grids from taking part in the scroll gestures
            // of an enclosing scrolling parent.
            ccyRecyclerView.setNestedScrollingEnabled(false);
            prdRecyclerView.setNestedScrollingEnabled(false);
            prd2RecyclerView.setNestedScrollingEnabled(false);
            ccyRecyclerView.setLayoutManager(layoutManager);
            prdRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            prd2RecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

            // Must run after the RecyclerViews and labels are looked up, because setupAdapters
            // sets adapters on the grids and text and visibility on the labels.
            setupAdapters(productType);

            // View heights are not known until layout has run, so the comparison is posted rather
            // than done right away.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a scroll view of 1800 px in a 1600 px container gives 1800 >= 1600,
                    // so bottomView is shown and bottomView1 hidden. A 1200 px scroll view shows
                    // bottomView1 instead.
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
    }

    /**
     * Runs on every show. It rebuilds the selection lists from DepthMarketCache for the current
     * product type and pushes them into the adapters. SPOT and SWAP hold a single mode in
     * firstSelected; FCL, GOLD and OPTION keep multiple picks per grid.
     */
    private void loadSelection() {
        if (TextUtils.equals(productType, "SPOT")) {
            // spot只单选
            DerivateDeadLine type = DepthMarketCache.getInstance(activity).getMode1(productType).get(0);
            firstSelected.clear();
            firstSelected.add(type);
            firstAdapter.setSelectedList(firstSelected);

            DerivateDeadLine usdcny = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
            // The currencies offered depend on the mode: Bilateral lists getCcyPairList, ODM lists
            // getOdmCcyList, and any other mode offers only USD/CNY.
            if ("Bilateral".equals(type.getName())) {
                secondList = DepthMarketHelper.getCcyPairList();
            } else if ("ODM".equals(type.getName())) {
                secondList = DepthMarketHelper.getOdmCcyList();
            } else {
                secondList.clear();
                secondList.add(usdcny);
            }
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getSpotDeadlines(type.getName());
            // A new list is built and filled, so toggles in the grid change this list and not the
            // list object returned by getSpotDeadlines.
            secondSelected = new ArrayList<>();
            secondSelected.addAll(treaties);
            // 始终包含默认的USD/CNY
            if (!secondSelected.contains(usdcny)){
                secondSelected.add(usdcny);
            }
            // The map entry and secondSelected are the same list, so toggles made later through
            // the second grid's listener are kept under this mode and written out by
            // saveSelection. Entries for other modes, left from earlier openings of this popup,
            // stay as they were.
            selectionsByName.put(type.getName(), secondSelected);
            secondAdapter.setData(secondList, secondSelected);
        } else if (TextUtils.equals(productType, "SWAP")) {
            // swap只单选
            DerivateDeadLine type = DepthMarketCache.getInstance(activity).getMode1(productType).get(0);
            firstSelected.clear();
            firstSelected.add(type);
            firstAdapter.setSelectedList(firstSelected);
            // For SWAP, Bilateral offers getCnyPairList and every other mode offers
            // getMainPairList.
            if ("Bilateral".equals(type.getName())) {
                secondList = DepthMarketHelper.getCnyPairList();
            } else {
                secondList = DepthMarketHelper.getMainPairList();
            }

            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getSwapTreaties1(type.getName());
            secondSelected = new ArrayList<>();
            secondSelected.addAll(treaties);
            // 始终包含默认的USD/CNY
            DerivateDeadLine defaultCny = DepthMarketHelper.buildPairDeadLine("USD/CNY");
            if (!secondSelected.contains(defaultCny)){
                secondSelected.add(defaultCny);
            }
            selectionsByName.put(type.getName(), secondSelected);
            secondAdapter.setData(secondList, secondSelected);


            // The tenor selection is cleared and refilled rather than replaced, so the same list
            // object is reused; setSelectedList is still called to pass it to the adapter.
            List<DerivateDeadLine> deadLines = DepthMarketCache.getInstance(activity).getSwapDeadlines();
            if (thirdSelected != null) {
                thirdSelected.clear();
            } else {
                thirdSelected = new ArrayList<>();
            }
            thirdSelected.addAll(deadLines);
            thirdAdapter.setSelectedList(thirdSelected);
        } else if (TextUtils.equals(productType, "FCL")) {
            // fcl可以多选
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getFclTreaties();
            if (firstSelected != null) {
                firstSelected.clear();
            } else {
                firstSelected = new ArrayList<>();
            }
            firstSelected.addAll(treaties);
            firstAdapter.setSelectedList(firstSelected);

            List<DerivateDeadLine> deadLines = DepthMarketCache.getInstance(activity).getFclDeadlines();
            if (secondSelected != null) {
                secondSelected.clear();
            } else {
                secondSelected = new ArrayList<>();
            }
            secondSelected.addAll(deadLines);
            secondAdapter.setSelectedList(secondSelected);
        } else if (TextUtils.equals(productType, "GOLD")) {
            // gold可以多选
            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getGoldTreaties();
            if (firstSelected != null) {
                firstSelected.clear();
            } else {
                firstSelected = new ArrayList<>();
            }
            firstSelected.addAll(treaties);
            firstAdapter.setSelectedList(firstSelected);

            List<DerivateDeadLine> spotDeadlines = DepthMarketCache.getInstance(activity).getGoldSpotDeadlines();
            if (secondSelected != null) {
                secondSelected.clear();
            } else {
                secondSelected = new ArrayList<>();
            }
            List<DerivateDeadLine> swapDeadlines = DepthMarketCache.getInstance(activity).getGoldSwapDeadlines();
            if (thirdSelected != null) {
                thirdSelected.clear();
            } else {
                thirdSelected = new ArrayList<>();
            }
            secondSelected.addAll(spotDeadlines);
            thirdSelected.addAll(swapDeadlines);
            // 加载列表之后需要设置下关联，两个adapter是绑定的，在每次notify的时候，把对方选中的item个数传过去，用来选择时的比较
            secondAdapter.setLinkedCount(thirdSelected.size());
            secondAdapter.setSelectedList(secondSelected);
            thirdAdapter.setLinkedCount(secondSelected.size());
            thirdAdapter.setSelectedList(thirdSelected);
        } else if (TextUtils.equals(productType, "OPTION")) {
            // load data
            optionModel = DepthMarketCache.getInstance(activity).getOptionFilter();
            // selectType 2 picks the deal selection, lists and labels; any other value uses the
            // quotation ones.
            boolean isDeal = optionModel.getSelectType() == 2;
            // Because this runs on every show, this text replaces the label setupAdapters wrote,
            // which uses different wording.
            prd2Label.setText(isDeal ? "Option Type" : "Vol Type");
            DepthOptionModel.Select temp = isDeal ? optionModel.getDealSelect() : optionModel.getQutationSelect();
            if (firstSelected != null) {
                firstSelected.clear();
            } else {
                firstSelected = new ArrayList<>();
            }
            firstSelected.addAll(temp.getCcyList());
            // Each grid is given its full list again through setData, because the lists shown
            // depend on selectType as it is read now.
            firstAdapter.setData(isDeal ? DepthMarketHelper.getOptionDealCcyList() : DepthMarketHelper.getOptionQuoteCcyList(), firstSelected);
            List<DerivateDeadLine> spotDeadlines = temp.getTenorList();
            List<DerivateDeadLine> swapDeadlines = temp.getOptionTypeList();

            if (secondSelected != null) {
                secondSelected.clear();
            } else {
                secondSelected = new ArrayList<>();
            }
            if (thirdSelected != null) {
                thirdSelected.clear();
            } else {
                thirdSelected = new ArrayList<>();
            }
            secondSelected.addAll(spotDeadlines);
            thirdSelected.addAll(swapDeadlines);
            secondAdapter.setData(isDeal ? DepthMarketHelper.getOptionDealTenorList() : DepthMarketHelper.getOptionQuoteTenorList(), secondSelected);
            thirdAdapter.setData(isDeal ? DepthMarketHelper.getOptionDealOptionTypeList() : DepthMarketHelper.getOptionQuoteOptionTypeList(), thirdSelected);
        }
    }

    /**
     * Writes the working lists to DepthMarketCache for the current product type. Only the two
     * apply buttons call it.
     */
    private void saveSelection() {
        if (TextUtils.equals(productType, "SPOT")) {
            DepthMarketCache.getInstance(activity).saveMode1(productType, firstSelected);
            // Every mode held in selectionsByName is written, not only the mode currently picked,
            // so currency choices made under several modes are all kept.
            for (String key : selectionsByName.keySet()) {
                DepthMarketCache.getInstance(activity).saveSpotDeadlines(key, selectionsByName.get(key));
            }
        } else if (TextUtils.equals(productType, "SWAP")) {
            DepthMarketCache.getInstance(activity).saveMode1(productType, firstSelected);
            for (String key : selectionsByName.keySet()) {
                DepthMarketCache.getInstance(activity).saveSwapTreaties1(key, selectionsByName.get(key));
            }
            DepthMarketCache.getInstance(activity).saveSwapDeadlines(thirdSelected);
        } else if (TextUtils.equals(productType, "FCL")) {
            DepthMarketCache.getInstance(activity).saveFclTreaties(firstSelected);
            DepthMarketCache.getInstance(activity).saveFclDeadlines(secondSelected);
        } else if (TextUtils.equals(productType, "GOLD")) {
            DepthMarketCache.getInstance(activity).saveGoldTreaties(firstSelected);
            DepthMarketCache.getInstance(activity).saveGoldSpotDeadlines(secondSelected);
            DepthMarketCache.getInstance(activity).saveGoldSwapDeadlines(thirdSelected);
        } else if (TextUtils.equals(productType, "OPTION")) {
            // A new Select is built from the three current lists and stored in the deal or
            // quotation slot, depending on selectType. The other slot in optionModel is saved
            // unchanged.
            DepthOptionModel.Select temp = new DepthOptionModel.Select();
            temp.setCcyList(firstSelected);
            temp.setTenorList(secondSelected);
            temp.setOptionTypeList(thirdSelected);
            if (optionModel.getSelectType()== 2) {
                optionModel.setDealSelect(temp);
            } else {
                optionModel.setQutationSelect(temp);
            }
            DepthMarketCache.getInstance(activity).saveOptionFilter(optionModel);
        }
    }

    /**
     * Replaces the working lists with DepthMarketHelper defaults and redraws the grids. Nothing
     * reaches the cache until apply, so if the popup closes without applying, the next show
     * reloads the old filter.
     */
    private void resetDefaults() {
        if (TextUtils.equals(productType, "SPOT")) {
            // 重置为默认
            firstSelected = DepthMarketHelper.getBilateralOnlyTypes();
            secondList = DepthMarketHelper.getCcyPairList();
            secondSelected = DepthMarketHelper.getCcyPairList();
            // 重置所有类型的选择
            List<DerivateDeadLine> allTypes = DepthMarketHelper.getAllSpotTypes();
            for (DerivateDeadLine type : allTypes) {
                List<DerivateDeadLine> selected;
                if ("Bilateral".equals(type.getName())) {
                    // Bilateral 默认全选
                    selected = DepthMarketHelper.getCcyPairList();
                } else {
                    // 其他类型默认选USD/CNY
                    selected = new ArrayList<>();
                    selected.add(DepthMarketHelper.buildCcyDeadLine("USD/CNY"));
                }
                selectionsByName.put(type.getName(), selected);
            }
            // The entry for the current mode is then pointed at secondSelected itself, so toggles
            // made after a reset are stored in the map too.
            selectionsByName.put(firstSelected.get(0).getName(), secondSelected);
        } else if (TextUtils.equals(productType, "SWAP")) {
            // For SWAP, every mode's currency choice defaults to getUsdCnyOnlyList. The tenor
            // default is getSwapTenorList, the same list the third grid shows, so every tenor is
            // picked.
            firstSelected = DepthMarketHelper.getBilateralSwapTypes();
            secondList = DepthMarketHelper.getCnyPairList();
            secondSelected = DepthMarketHelper.getUsdCnyOnlyList();
            thirdSelected = DepthMarketHelper.getSwapTenorList();
            // 重置所有类型的选择
            List<DerivateDeadLine> allTypes = DepthMarketHelper.getSwapTypeList();
            for (DerivateDeadLine type : allTypes) {
                List<DerivateDeadLine> selected;
                // 所有类型默认选USD/CNY
                selected = DepthMarketHelper.getUsdCnyOnlyList();
                selectionsByName.put(type.getName(), selected);
            }
            selectionsByName.put(firstSelected.get(0).getName(), secondSelected);
        } else if (TextUtils.equals(productType, "FCL")) {
            // 重置为默认
            firstSelected = DepthMarketHelper.getUsdOnlyList();
            secondSelected = DepthMarketHelper.getOptionTenorList();
        } else if (TextUtils.equals(productType, "GOLD")) {
            // 重置为默认
            firstSelected = DepthMarketHelper.getAuxList();
            secondSelected = DepthMarketHelper.getSpotList();
            thirdSelected = DepthMarketHelper.getOvernightList();
        } else if (TextUtils.equals(productType, "OPTION")) {
            // 重置为默认
            if (optionModel.getSelectType() != 2) {
                firstSelected = DepthMarketHelper.getDefaultOptionQuoteCcyList();
                secondSelected = DepthMarketHelper.getDefaultOptionQuoteTenorList();
                thirdSelected = DepthMarketHelper.getDefaultOptionQuoteOptionTypeList();
            } else {
                firstSelected = DepthMarketHelper.getDefaultOptionDealCcyList();
                secondSelected = DepthMarketHelper.getDefaultOptionDealTenorList();
                thirdSelected = DepthMarketHelper.getDefaultOptionDealOptionTypeList();
            }
        }
        // Needed because the branches above assign new list objects that the adapters have not yet
        // received.
        refreshAdapters();
    }

    /**
     * Hands the current lists to the adapters. SPOT and SWAP go through setData with secondList,
     * because the currency choices depend on the mode.
     */
    private void refreshAdapters() {
        if (TextUtils.equals(productType, "SPOT")) {
            firstAdapter.setSelectedList(firstSelected);
            secondAdapter.setData(secondList, secondSelected);
        } else if (TextUtils.equals(productType, "SWAP")) {
            firstAdapter.setSelectedList(firstSelected);
            secondAdapter.setData(secondList, secondSelected);
            thirdAdapter.setSelectedList(thirdSelected);
        } else if (TextUtils.equals(productType, "FCL")) {
            firstAdapter.setSelectedList(firstSelected);
            secondAdapter.setSelectedList(secondSelected);
        } else if (TextUtils.equals(productType, "GOLD")) {
            firstAdapter.setSelectedList(firstSelected);
            // 重置需要维护下关联选中的个数
            secondAdapter.setLinkedCount(thirdSelected.size());
            secondAdapter.setSelectedList(secondSelected);
            thirdAdapter.setLinkedCount(secondSelected.size());
            thirdAdapter.setSelectedList(thirdSelected);
        } else if (TextUtils.equals(productType, "OPTION")) {
            firstAdapter.setSelectedList(firstSelected);
            secondAdapter.setSelectedList(secondSelected);
            thirdAdapter.setSelectedList(thirdSelected);
        }
    }

    /**
     * Restores the hidden views directly as well as through the dismiss listener; setting VISIBLE
     * twice has no further effect.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (hiddenTextView != null) {
            hiddenTextView.setVisibility(View.VISIBLE);
        }
        if (dimmedView != null) {
            dimmedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once from the constructor. It builds each grid with its full list and initial
     * selection for the given type, sets label text and row visibility, then attaches the
     * selection listeners. The parameter shadows the field, but the constructor passes the same
     * value.
     */
    public void setupAdapters(String productType) {
        if (TextUtils.equals(productType, "SPOT")) {
            // 初始化第一个RecyclerView的数据
            firstList = DepthMarketHelper.getAllSpotTypes();
            // The cached mode decides which currency list the second grid starts with.
            // firstSelected is not filled here; loadSelection fills it when the popup is shown.
            DerivateDeadLine type = DepthMarketCache.getInstance(activity).getMode1(productType).get(0);
            firstAdapter = new DeadLineAdapter(activity, firstList, firstSelected);
            firstAdapter.setSelectMode(1);
            ccyRecyclerView.setAdapter(firstAdapter);

            DerivateDeadLine usdcny = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
            if ("Bilateral".equals(type.getName())) {
                secondList = DepthMarketHelper.getCcyPairList();
            } else if ("ODM".equals(type.getName())) {
                secondList = DepthMarketHelper.getOdmCcyList();
            } else {
                secondList.clear();
                secondList.add(usdcny);
            }
            secondAdapter = new DeadLineAdapter(activity, secondList, secondSelected);
            secondAdapter.setSelectMode(1);
            prdRecyclerView.setAdapter(secondAdapter);

            // SPOT uses two rows, so the third label and grid are hidden.
            ccyLabel.setText("Mode");
            prdLabel.setText("Currency");
            prdLabel.setVisibility(View.VISIBLE);
            prdRecyclerView.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.GONE);
            prd2RecyclerView.setVisibility(View.GONE);
            SkinUtils.skinThemeAware(activity, firstAdapter);
            SkinUtils.skinThemeAware(activity, secondAdapter);
        } else if (TextUtils.equals(productType, "SWAP")) {
            // 初始化第一个RecyclerView的数据
            firstList = DepthMarketHelper.getSwapTypeList();
            DerivateDeadLine type = DepthMarketCache.getInstance(activity).getMode1(productType).get(0);
            // Unlike SPOT, SWAP puts the cached mode into firstSelected already here.
            firstSelected.add(type);
            if ("Bilateral".equals(type.getName())) {
                secondList = DepthMarketHelper.getCnyPairList();
            } else {
                secondList = DepthMarketHelper.getMainPairList();
            }
            thirdList = DepthMarketHelper.getSwapTenorList();
            firstAdapter = new DeadLineAdapter(activity, firstList, firstSelected);
            firstAdapter.setSelectMode(1);
            ccyRecyclerView.setAdapter(firstAdapter);
            secondAdapter = new DeadLineAdapter(activity, secondList, secondSelected);
            secondAdapter.setSelectMode(1);
            prdRecyclerView.setAdapter(secondAdapter);
            thirdAdapter = new DeadLineAdapter(activity, thirdList, thirdSelected);
            thirdAdapter.setSelectMode(1);
            prd2RecyclerView.setAdapter(thirdAdapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecyclerView.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.VISIBLE);
            prd2RecyclerView.setVisibility(View.VISIBLE);

            ccyLabel.setText("Mode");
            prdLabel.setText("Currency");
            prd2Label.setText("Tenor");
            SkinUtils.skinThemeAware(activity, firstAdapter);
            SkinUtils.skinThemeAware(activity, secondAdapter);
            SkinUtils.skinThemeAware(activity, thirdAdapter);
        } else if (TextUtils.equals(productType, "FCL")) {
            // 初始化第一个RecyclerView的数据
            firstList = DepthMarketHelper.getCurrencyList();
            // FCL reads its selections straight into the fields here, and loadSelection refills
            // them on each show.
            firstSelected = DepthMarketCache.getInstance(activity).getFclTreaties();
            firstAdapter = new DeadLineAdapter(activity, firstList, firstSelected);
            firstAdapter.setSelectMode(1);
            ccyRecyclerView.setAdapter(firstAdapter);

            secondList = DepthMarketHelper.getOptionTenorList();
            secondSelected = DepthMarketCache.getInstance(activity).getFclDeadlines();
            secondAdapter = new DeadLineAdapter(activity, secondList, secondSelected);
            secondAdapter.setSelectMode(1);
            prdRecyclerView.setAdapter(secondAdapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecyclerView.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.GONE);
            prd2RecyclerView.setVisibility(View.GONE);
            prdLabel.setText("Tenor");
            SkinUtils.skinThemeAware(activity, firstAdapter);
            SkinUtils.skinThemeAware(activity, secondAdapter);
        } else if (TextUtils.equals(productType, "GOLD")) {
            // 初始化第一个RecyclerView的数据
            firstList = DepthMarketHelper.getAuxList();
            firstSelected = DepthMarketCache.getInstance(activity).getGoldTreaties();
            firstAdapter = new DeadLineAdapter(activity, firstList, firstSelected);
            firstAdapter.setSelectMode(1);
            ccyRecyclerView.setAdapter(firstAdapter);

            secondList = DepthMarketHelper.getSpotList();
            secondSelected = DepthMarketCache.getInstance(activity).getGoldSpotDeadlines();

            // thirdSelected is loaded before secondAdapter is built, because each GOLD grid starts
            // with the other grid's selected count.
            thirdSelected = DepthMarketCache.getInstance(activity).getGoldSwapDeadlines();

            secondAdapter = new DeadLineAdapter(activity, secondList, secondSelected);
            secondAdapter.setSelectMode(1);
            secondAdapter.setLinkedCount(thirdSelected.size());
            prdRecyclerView.setAdapter(secondAdapter);

            thirdList = DepthMarketHelper.getOvernightList();
            thirdAdapter = new DeadLineAdapter(activity, thirdList, thirdSelected);
            thirdAdapter.setSelectMode(1);
            thirdAdapter.setLinkedCount(secondSelected.size());
            prd2RecyclerView.setAdapter(thirdAdapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecyclerView.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.VISIBLE);
            prd2RecyclerView.setVisibility(View.VISIBLE);

            prdLabel.setText("SPOT");
            prd2Label.setText("SWAP");
            SkinUtils.skinThemeAware(activity, firstAdapter);
            SkinUtils.skinThemeAware(activity, secondAdapter);
            SkinUtils.skinThemeAware(activity, thirdAdapter);
        } else if (TextUtils.equals(productType, "OPTION")) {
            // 初始化第一个RecyclerView的数据
            optionModel = DepthMarketCache.getInstance(activity).getOptionFilter();
            boolean isDeal = optionModel.getSelectType() == 2;
            DepthOptionModel.Select temp = isDeal ? optionModel.getDealSelect() : optionModel.getQutationSelect();
            firstList = isDeal ? DepthMarketHelper.getOptionDealCcyList() : DepthMarketHelper.getOptionQuoteCcyList();
            firstSelected = temp.getCcyList();
            secondList = isDeal ? DepthMarketHelper.getOptionDealTenorList() : DepthMarketHelper.getOptionQuoteTenorList();
            secondSelected = temp.getTenorList();
            thirdList = isDeal ? DepthMarketHelper.getOptionDealOptionTypeList() : DepthMarketHelper.getOptionQuoteOptionTypeList();
            thirdSelected = temp.getOptionTypeList();
            firstAdapter = new DeadLineAdapter(activity, firstList, firstSelected);
            firstAdapter.setSelectMode(1);
            ccyRecyclerView.setAdapter(firstAdapter);

            secondAdapter = new DeadLineAdapter(activity, secondList, secondSelected);
            secondAdapter.setSelectMode(1);
            prdRecyclerView.setAdapter(secondAdapter);

            thirdAdapter = new DeadLineAdapter(activity, thirdList, thirdSelected);
            thirdAdapter.setSelectMode(1);
            prd2RecyclerView.setAdapter(thirdAdapter);

            prdLabel.setVisibility(View.VISIBLE);
            prdRecyclerView.setVisibility(View.VISIBLE);
            prd2Label.setVisibility(View.VISIBLE);
            prd2RecyclerView.setVisibility(View.VISIBLE);

            prdLabel.setText("Tenor");
            // The label depends on selectType; loadSelection rewrites it on show.
            prd2Label.setText(isDeal ? "Quote Type" : "Vol type");
            SkinUtils.skinThemeAware(activity, firstAdapter);
            SkinUtils.skinThemeAware(activity, secondAdapter);
            SkinUtils.skinThemeAware(activity, thirdAdapter);
        } else if (TextUtils.equals(productType, "OverView")) {

        }
        if (firstAdapter != null) {
            firstAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine item) {
                    // For SPOT and SWAP, picking a mode replaces the single selection and rebuilds
                    // secondList in place for that mode. It then shows the currency picks stored
                    // for that mode: from the cache on the first visit in this popup, and from
                    // selectionsByName afterwards.
                    if (TextUtils.equals(productType, "SPOT")) {
                        firstSelected.clear();
                        firstSelected.add(item);
                        firstAdapter.refresh(false);
                        DerivateDeadLine usdcny = DepthMarketHelper.buildCcyDeadLine("USD/CNY");
                        secondList.clear();
                        if ("Bilateral".equals(item.getName())) {
                            secondList.addAll(DepthMarketHelper.getCcyPairList());
                        } else if ("ODM".equals(item.getName())) {
                            secondList.addAll(DepthMarketHelper.getOdmCcyList());
                        } else {
                            secondList.add(usdcny);
                        }

                        // Example: after switching from Bilateral to ODM and back, the map already
                        // holds Bilateral, so the grid shows the picks made earlier in this popup
                        // rather than the cached ones.
                        if (!selectionsByName.containsKey(item.getName())) {
                            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getSpotDeadlines(item.getName());
                            secondSelected = treaties;
                            selectionsByName.put(item.getName(), treaties);
                        } else {
                            secondSelected = selectionsByName.get(item.getName());
                        }
                        secondAdapter.setData(secondList, secondSelected);
                    } else if (TextUtils.equals(productType, "SWAP")) {
                        firstSelected.clear();
                        firstSelected.add(item);
                        firstAdapter.refresh(false);
                        secondList.clear();
                        if ("Bilateral".equals(item.getName())) {
                            secondList.addAll(DepthMarketHelper.getCnyPairList());
                        } else {
                            secondList.addAll(DepthMarketHelper.getMainPairList());
                        }

                        if (!selectionsByName.containsKey(item.getName())) {
                            List<DerivateDeadLine> treaties = DepthMarketCache.getInstance(activity).getSwapTreaties1(item.getName());
                            secondSelected = treaties;
                            selectionsByName.put(item.getName(), treaties);
                        } else {
                            secondSelected = selectionsByName.get(item.getName());
                        }
                        secondAdapter.setData(secondList, secondSelected);
                    } else {
                        // The other types allow multiple picks, so the item is just added to the
                        // list.
                        firstSelected.add(item);
                    }
                }

                @Override
                public void onUnselected(DerivateDeadLine item) {
                    // SPOT and SWAP ignore unselect, so the single mode cannot be removed through
                    // this callback.
                    if (!TextUtils.equals(productType, "SPOT") && !TextUtils.equals(productType, "SWAP")) {
                        firstSelected.remove(item);
                    }
                }

                @Override
                public boolean interceptSelect(DerivateDeadLine item, Boolean selected) {
                    // The first grid never intercepts an item.
                    return false;
                }
            });
        }
        if (secondAdapter != null) {
            secondAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                @Override
                public void onSelected(DerivateDeadLine item) {
                    // Keeps secondSelected in step with the grid. For GOLD, the third grid also
                    // gets the new count.
                    secondSelected.add(item);
                    // 选择之后，把选中的个数传递到第二个adapter里面，第二个选择时，会先对比要选中个的个数和传递过来的个数的对比，不能大于第一个没有反选中的个数
                    if (thirdAdapter != null && TextUtils.equals(productType, "GOLD")) thirdAdapter.setLinkedCount(secondSelected.size());
                }

                @Override
                public void onUnselected(DerivateDeadLine item) {
                    // A removal also updates the GOLD linked count; for example, going from 3 to 2
                    // spot picks sends 2 to thirdAdapter.
                    secondSelected.remove(item);
                    if (thirdAdapter != null && TextUtils.equals(productType, "GOLD")) thirdAdapter.setLinkedCount(secondSelected.size());

                }

                @Override
                public boolean interceptSelect(DerivateDeadLine item, Boolean selected) {
                    // Returns true only for the item named USD/CNY, and only under SPOT and SWAP.
                    // These are the types for which loadSelection always adds that item.
                    boolean shouldDisable = TextUtils.equals(productType, "SPOT") || TextUtils.equals(productType, "SWAP");
                    return shouldDisable && item.getName().equals("USD/CNY");
                }
            });
            // Nested under the secondAdapter check. For GOLD, the third grid mirrors the second
            // and sends its own count back to secondAdapter.
            if (thirdAdapter != null) {
                thirdAdapter.setOnSelectListener(new DeadLineAdapter.OnSelectListener() {
                    @Override
                    public void onSelected(DerivateDeadLine item) {
                        thirdSelected.add(item);
                        if (secondAdapter != null && TextUtils.equals(productType, "GOLD")) secondAdapter.setLinkedCount(thirdSelected.size());
                    }

                    @Override
                    public void onUnselected(DerivateDeadLine item) {
                        thirdSelected.remove(item);
                        if (secondAdapter != null && TextUtils.equals(productType, "GOLD")) secondAdapter.setLinkedCount(thirdSelected.size());
                    }

                    @Override
                    public boolean interceptSelect(DerivateDeadLine item, Boolean selected) {
                        return false;
                    }
                });
            }
        }
    }

    public boolean isShowing() {
        // Relies on popupWindow, which the constructor always creates.
        return popupWindow.isShowing();
    }

    public void setOnApplyListener(ApplyListener listener) {
        this.applyListener = listener;
    }

    /**
     * Opens the popup below the anchor, then loads the cached selection into the grids. The given
     * views are set INVISIBLE and remembered, so dismiss can show them again. A null argument
     * leaves any view stored by an earlier call in place. Returns this so calls can be chained.
     */
    public DepthMarketFilterPopup2 show(View view, TextView hiddenTextView, View dimmedView) {
        if (popupView != null) {
            popupWindow.showAsDropDown(view);
            loadSelection();
        }
        if (hiddenTextView != null) {
            this.hiddenTextView = hiddenTextView;
            hiddenTextView.setVisibility(View.INVISIBLE);
        }
        if (dimmedView != null) {
            this.dimmedView = dimmedView;
            dimmedView.setVisibility(View.INVISIBLE);
        }
        return this;
    }
}
