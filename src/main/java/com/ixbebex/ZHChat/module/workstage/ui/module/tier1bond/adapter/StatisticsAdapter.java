/*
 * Binds BondInfoList rows into item_statistics_list_layout, showing the name, a suggested range,
 * the term, a three-column tender table and the total bid quantity. The labels are coloured only
 * on their value part. The tender table is built as three newline-joined columns so that entries
 * line up row by row. The name form comes from nameMode, which is set through setNameMode and read
 * on each bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.List;

public class StatisticsAdapter extends BaseQuickAdapter<BondInfoList, BaseViewHolder> {
    /**
     * Stays 0 until setNameMode is called, and is passed to showName for each row.
     */
    private int nameMode;

    public StatisticsAdapter() {
        super(R.layout.item_statistics_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BondInfoList item) {
        // Text sizes are scaled on each bind before any text is set.
        Tier1BondApi.scaleTextSizes(helper.itemView);
        // Taps on the statistics and share icons are routed to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_statistics);
        helper.addOnClickListener(R.id.iv_share);

        helper.setText(R.id.tv_bond_name, item.showName(nameMode));
        // A tender unit of "0" uses "%", and any other value, including null, uses "元".
        String tenderRange = String.format("建议区间 %s", Tier1BondApi.formatOrDashWithSuffix(item.getTenderRange(), TextUtils.equals(item.getTenderUnit(), "0") ? "%" : "元"));
        // The span starts at index 5, just past the four-character label and its space, so only
        // the range value is coloured.
        helper.setText(R.id.tv_interval, TextFormatUtils2.applyColorResSpan(tenderRange, helper.itemView.getContext(), R.color.color_434343, 5, tenderRange.length(), 1.0F));
        String term = String.format("期限 %s", Tier1BondApi.formatOrDash(item.getTerm()));
        // Index 3 skips the two-character label and its space, so only the term value is coloured.
        helper.setText(R.id.tv_term, TextFormatUtils2.applyColorResSpan(term, helper.itemView.getContext(), R.color.color_434343, 3, term.length(), 1.0F));
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        StringBuilder stringBuilder3 = new StringBuilder();
        List<TenderList> tenderList = item.getTenderList();
        if (tenderList != null) {
            // Each tender entry adds one line to each of the three columns, with a newline after
            // every entry but the last. For example, two entries give "a\nb" in each column, which
            // keeps marker, rate and quantity aligned.
            for (int i = 0; i < tenderList.size(); i++) {
                TenderList tenderList1 = tenderList.get(i);
                stringBuilder1.append(tenderList1.getTenderMarker());
                if (i < tenderList.size() - 1) {
                    stringBuilder1.append("\n");
                }

                stringBuilder2.append(tenderList1.getReferenceRate());
                if (i < tenderList.size() - 1) {
                    stringBuilder2.append("\n");
                }

                stringBuilder3.append(tenderList1.getTenderQuantity());
                if (i < tenderList.size() - 1) {
                    stringBuilder3.append("\n");
                }
            }
        }
        // The rate block is hidden when the rate column holds nothing but separators, as with a
        // null or empty tender list.
        helper.setVisible(R.id.ll_rate_parent, !TextUtils.isEmpty(stringBuilder2.toString().replace("\n", "")));
        helper.setText(R.id.tv_value1, stringBuilder1.toString());
        helper.setText(R.id.tv_value2, stringBuilder2.toString());
        helper.setText(R.id.tv_value3, stringBuilder3.toString());

        // The total is inserted as-is into a label fixed to the 万元 unit.
        helper.setText(R.id.tv_total, String.format("累计投标量：%s万元", item.getTotlBidQnty()));
    }


    /**
     * Only stores the mode and does not trigger a refresh, so only rows bound afterwards use the
     * new name form.
     */
    public void setNameMode(int mode) {
        nameMode = mode;
    }

}
