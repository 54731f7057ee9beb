/*
 * Shows each operation log entry as one line of text, its time and content joined with a
 * full-width comma, in a JustifyTextView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LogInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.JustifyTextView;

/**
 * Adapter
 */
public class OperationLogAdapter extends BaseQuickAdapter<LogInfoModel, BaseViewHolder> {

    public OperationLogAdapter() {
        super(R.layout.item_operation_log_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogInfoModel item) {
        JustifyTextView tvContent = helper.itemView.findViewById(R.id.tv_content);
        // String concatenation writes "null" for a missing time or content rather than failing.
        tvContent.setText(item.getTime() + "，" + item.getContent());
    }

    @Override
    public int getItemCount() {
        // Defers to the base count unchanged.
        return super.getItemCount();
    }
}
