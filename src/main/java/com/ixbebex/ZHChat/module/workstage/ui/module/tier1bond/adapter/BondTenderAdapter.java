/*
 * Shows the winning-bid rows of a tender. Each row has a header with marker, reference rate and
 * total quantity, and a collapsible nested list of details built with SubsInfoAdapter. Expansion
 * state is kept per adapter position in expandedPositions, with the first row expanded at the
 * start. Each bind posts a task that measures the nested content and sets the collapsible area to
 * full or zero height. The same task installs a click handler that animates between the two
 * heights and updates the set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubsInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashSet;

/**
 * 中标情况
 */

public class BondTenderAdapter extends BaseQuickAdapter<BondTenderList, BaseViewHolder> {


    /**
     * Read on each bind; the setter does not rebind, so a change shows when rows are next bound.
     */
    private boolean showReference;
    private HashSet<Integer> expandedPositions = new HashSet<>();

    public BondTenderAdapter() {
        super(R.layout.item_statistics_tab_layout);
        // Position 0 starts expanded; all others start collapsed.
        expandedPositions.add(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, BondTenderList item) {
        // The holder is kept out of recycling, so the posted task and click handler stay tied to
        // this row's views.
        helper.setIsRecyclable(false);
        Tier1BondApi.scaleTextSizes(helper.itemView);

        if (showReference) {
            helper.getView(R.id.tv_value_refrence).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the column's space, so the header layout does not shift.
            helper.getView(R.id.tv_value_refrence).setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.tv_value1, Tier1BondApi.formatOrDash(item.getTenderMarker()));
        helper.setText(R.id.tv_value_refrence, Tier1BondApi.formatOrDash(item.getReferenceRate()));
        helper.setText(R.id.tv_value2, Tier1BondApi.formatOrDash(item.getTotalTenderQuantity()));

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new nested adapter is created and bound on every bind of the row.
        BaseQuickAdapter<SubsInfoList, BaseViewHolder> quickAdapter = new SubsInfoAdapter();
        quickAdapter.bindToRecyclerView(recyclerView);
        quickAdapter.setNewData(item.getSubsInfoList());

        // Captured at bind time and used by both the task and the click handler as the key into
        // expandedPositions.
        int position = helper.getAdapterPosition();
        RelativeLayout expandLayout = helper.getView(R.id.expand_layout1);
        LinearLayout expandContent = helper.getView(R.id.expand_content);
        ImageView arrowView = helper.getView(R.id.iv_arrow);

        // Posting defers the measurement until after layout, when child heights are known.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int totalHeight = 0;
                expandContent.measure(0, 0);
                // The full height is the sum of the children's laid-out heights; children of 40,
                // 40 and 60 px give 140.
                for (int i = 0; i < expandContent.getChildCount(); i++) {
                    int h = expandContent.getChildAt(i).getHeight();
                    totalHeight += h;
                }

                Logger.error("----------", "position:" + position + " height:" + totalHeight);

                if (expandedPositions.contains(position)) {
                    // A 90 degree arrow marks an expanded row; 0 marks a collapsed one.
                    arrowView.setRotation(90);
                    ExpandLayout.setViewHeight(expandLayout, totalHeight);
                } else {
                    arrowView.setRotation(0);
                    ExpandLayout.setViewHeight(expandLayout, 0);
                }

                int finalTotalHeight = totalHeight;
                helper.getView(R.id.ll_item1_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (expandedPositions.contains(position)) {
                            arrowView.animate().rotation(0).setUpdateListener(animation -> {
                                float value = animation.getAnimatedFraction();
                                // Collapsing shrinks from full height: 140 px at fraction 0.25
                                // gives (int)(140 - 35) = 105.
                                ExpandLayout.setViewHeight(expandLayout, (int) (finalTotalHeight - finalTotalHeight * value));
                            }).start();
                            expandedPositions.remove(position);
                        } else {
                            arrowView.animate().rotation(90).setUpdateListener(animation -> {
                                float value = animation.getAnimatedFraction();
                                // Expanding grows from zero: 140 px at fraction 0.25 gives
                                // (int)(140 * 0.25) = 35.
                                ExpandLayout.setViewHeight(expandLayout, (int) (finalTotalHeight * value));
                            }).start();
                            expandedPositions.add(position);
                        }

                    }
                });

            }
        });
    }

    public void setShowReference(boolean showReference){
        this.showReference=showReference;
    }
}
