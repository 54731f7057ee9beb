/*
 * Shows a list of lending varieties and lets the user narrow which ones appear. Two lists are
 * kept: allLendings holds an entry per variety, and selectedLendings holds the rows shown. The
 * adapter reads selectedLendings directly, so each change to that list is followed by
 * notifyDataSetChanged. initViews creates the adapter before calling initData, which notifies it.
 * Quotes come in through updateData, which swaps matching entries in both lists, and resetData
 * clears their values. The popup rebuilds the selection from allLendings, and
 * refreshBondVerityStyle colors the filter label to match the filtered flag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.popup.LendingSelectPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class BondMarketLendingFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bond_column_parent)
    View mBondColumnParent;

    @BindView(R.id.bond_verity_tv)
    TextView bondVerityTv;

    private BondMarketAdapter lendingAdapter;

    /**
     * The adapter is built over this list. It is only edited in place, never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private final List<BondMarketLending> selectedLendings = new ArrayList<>();
    /**
     * Lookup pool for the popup, which matches chosen ids against each entry's trade type code.
     */
    private final List<BondMarketLending> allLendings = new ArrayList<>();
    /**
     * True when the last popup choice did not hold exactly as many ids as there are LendVariety
     * values. It picks the highlighted or normal look of the filter label.
     */
    public boolean filtered = false;

    public BondMarketLendingFragment() {
        Logger.getSimpleClassName(BondMarketLendingFragment.class);
    }

    /**
     * Creates separate entries per LendVariety for each list, so a later set() in one list leaves
     * the other untouched. Needs lendingAdapter to exist already.
     */
    private void initData() {
        // clear the stored variety selection and show every variety
        final String key = "work_bond_market_lend_select_key_" + MyApplication.getInstance().getIdentifier2();
        PreferenceUtils.putString2(key, null);
        BondMarketLending.LendVariety[] values = BondMarketLending.LendVariety.values();
        for (BondMarketLending.LendVariety v : values) {
            allLendings.add(new BondMarketLending(v.getLend()));
            selectedLendings.add(new BondMarketLending(v.getLend()));
        }
        lendingAdapter.notifyDataSetChanged();
        for (BondMarketLending.LendVariety v : values) {
            allLendings.add(new BondMarketLending(v.getLend()));
        }
    }

    public static WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> newInstance() {
        return new BondMarketLendingFragment();
    }

    /**
     * Makes the label's arrow by rotating backview_right by 90 degrees, then tints two copies:
     * 4A819C and 0089CE on the default skin, or 6D7DAB and 5CC0F6 on other skins. The filtered
     * flag picks the highlighted pair (0089CE/5CC0F6) or the normal pair for both the text and the
     * arrow.
     */
    private void refreshBondVerityStyle() {
        BitmapDrawable image = new BitmapDrawable(getResources(), DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.backview_right)), 90));
        Drawable normalImage;
        if (BondMarketLendingFragment.this.isDefaultSkin()) {
            normalImage = DrawableUtils.tintDrawable(getActivity(), image, getResources().getColor(R.color.color_4A819C));
        } else {
            normalImage = DrawableUtils.tintDrawable(getActivity(), image, getResources().getColor(R.color.color_6D7DAB));
        }
        Drawable selectedImage;
        if (BondMarketLendingFragment.this.isDefaultSkin()) {
            selectedImage = DrawableUtils.tintDrawable(getActivity(), image, getResources().getColor(R.color.color_0089CE));
        } else {
            selectedImage = DrawableUtils.tintDrawable(getActivity(), image, getResources().getColor(R.color.color_5CC0F6));
        }
        // Styling is skipped if the label is not bound.
        if (bondVerityTv != null) {
            if (filtered) {
                if (isDefaultSkin()) {
                    bondVerityTv.setTextColor(getResources().getColor(R.color.color_0089CE));
                } else {
                    bondVerityTv.setTextColor(Color.parseColor("#5CC0F6"));
                }
                bondVerityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedImage, null);
            } else {
                if (isDefaultSkin()) {
                    bondVerityTv.setTextColor(getResources().getColor(R.color.color_4A819C));
                } else {
                    bondVerityTv.setTextColor(Color.parseColor("#6D7DAB"));
                }
                bondVerityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, normalImage, null);
            }
        }
    }


    /**
     * Clears quote values on every entry but keeps the entries, so rows stay in place. The notify
     * is posted through the RecyclerView so that it runs on the view's message queue.
     */
    public void resetData() {
        for (BondMarketLending allLending : allLendings) {
            allLending.cleanData();
        }
        for (BondMarketLending selectedLending : selectedLendings) {
            selectedLending.cleanData();
        }
        mRecyclerView.post(() -> lendingAdapter.notifyDataSetChanged());
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        refreshBondVerityStyle();
    }

    @Override
    protected void initViews() {
        super.initViews();
        RecyclerViewLinearLayoutManager recyclerViewLinearLayoutManager = new RecyclerViewLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(recyclerViewLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        lendingAdapter = new BondMarketAdapter(selectedLendings, 1);
        SkinUtils.skinThemeAware(getContext(), lendingAdapter);
        lendingAdapter.bindToRecyclerView(mRecyclerView);

        initData();

        bondVerityTv.setOnClickListener(v -> {
            showVarietyPopup();
        });


        SkinUtils.skinBaseActivity(this);
    }

    /**
     * topicOpened makes the LEND_TOPIC pull and comet subscription happen at most once per
     * instance. The flag is set before the parent check, so a parent that is not a
     * BondMarketFragment still marks the topic as opened without subscribing.
     */
    public void jumpToTopic() {
        if (topicOpened) {
            return;
        }
        topicOpened = true;
        Fragment f = getParentFragment();
        if (f instanceof BondMarketFragment) {
            ((BondMarketFragment) f).pullChannelData(BondMarketFragment.LEND_TOPIC);
            RmbCometHelper.getInstance().subscribe(BondMarketFragment.LEND_TOPIC);
        }
    }

    private boolean topicOpened = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_topic_lending;
    }


    /**
     * While open, the label shows as selected: highlight color and the arrow turned 270 degrees
     * instead of the resting 90. Dismissing the popup reapplies the style from filtered.
     */
    public void showVarietyPopup() {
        LendingSelectPopup lendingSelectPopup = new LendingSelectPopup(getContext());
        // Rebuilds selectedLendings in the popup's id order, taking the first allLendings entry
        // whose code matches; ids with no match are dropped. Example: choosing two of four
        // varieties yields two rows and sets filtered to true, while choosing all four clears it.
        lendingSelectPopup.setListener(ids -> {
            selectedLendings.clear();
            for (String id : ids) {
                for (BondMarketLending allLending : allLendings) {
                    if (id.equals(allLending.getTradeTypeCode())) {
                        selectedLendings.add(allLending);
                        break;
                    }
                }
            }
            filtered = !(ids.size() == BondMarketLending.LendVariety.values().length);
            lendingAdapter.notifyDataSetChanged();
            refreshBondVerityStyle();
        });
        lendingSelectPopup.setOnDismissListener(BondMarketLendingFragment.this::refreshBondVerityStyle);
        // The label is the popup's anchor, so without it the popup is not shown.
        if (bondVerityTv != null) {
            if (isDefaultSkin()) {
                bondVerityTv.setTextColor(getResources().getColor(R.color.color_0089CE));
            } else {
                bondVerityTv.setTextColor(Color.parseColor("#5CC0F6"));
            }
            BitmapDrawable rotated = new BitmapDrawable(getResources(), DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.backview_right)), 270));
            Drawable image;
            if (BondMarketLendingFragment.this.isDefaultSkin()) {
                image = DrawableUtils.tintDrawable(getActivity(), rotated, getResources().getColor(R.color.color_0089CE));
            } else {
                image = DrawableUtils.tintDrawable(getActivity(), rotated, getResources().getColor(R.color.color_5CC0F6));
            }
            bondVerityTv.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
            lendingSelectPopup.showAsDropDown(bondVerityTv);
        }
    }

    /**
     * Replaces entries that equal incoming ones under BondMarketLending.equals, in both lists.
     * Items with no match are ignored, so this never adds rows. Null data does nothing.
     */
    public void updateData(List<BondMarketLending> data, boolean scan) {
        if (data == null) return;
        for (BondMarketLending lending : data) {
            if (allLendings.indexOf(lending) > -1) {
                // indexOf finds only the first equal entry, so only that one is replaced.
                allLendings.set(allLendings.indexOf(lending), lending);
            }
        }
        for (BondMarketLending lending : data) {
            int index = selectedLendings.indexOf(lending);
            if (index > -1) {
                selectedLendings.set(index, lending);
                // Unless scan is set, each matched selected code is added to the manager's
                // selected ids for type 1, the same type the adapter was built with.
                if (!scan) {
                    BondQuoteManager.getInstance().getSelectedIds(1).add(lending.getTradeTypeCode());
                }
            }
        }
        mRecyclerView.post(() -> lendingAdapter.notifyDataSetChanged());
    }
}
