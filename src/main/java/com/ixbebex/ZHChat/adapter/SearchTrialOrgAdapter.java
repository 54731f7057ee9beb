/*
 * Binds trial organization search results into RecyclerView rows, showing each organization name
 * with the current keyword colored inside it and forwarding row taps, with the item and its
 * position, to the base adapter's click listener. Callers set the keyword and the highlightLast
 * flag before binding; changing either later only shows on rows bound afterwards.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.utils.kotlin.SpannableStringUtil;

public class SearchTrialOrgAdapter extends BaseRecyclerAdapter<TrialOrgResponse> {
    private String keyword;
    private boolean highlightLast;
    public SearchTrialOrgAdapter(Context context) {
        super(context);
    }

    public void setHighlightLast(boolean highlightLast) {
        this.highlightLast = highlightLast;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_search_trial_organ;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, final TrialOrgResponse item) {

        TextView name = (TextView) holder.getView(R.id.item_search_trial_name);

        // With highlightLast on, the final row of the data is drawn whole in the highlight color
        // with no keyword matching; every other row, and every row when the flag is off, keeps
        // dark text with only the keyword matches colored.
        if (highlightLast) {
            // 不是最后一条搜索内容就高亮展示，不然就全部展示
            if (position == getmData().size() - 1) {
                // 不做高亮处理
                name.setTextColor(name.getResources().getColor(R.color.color_3897F1));
                name.setText(item.getOrgName());
            } else {
                name.setTextColor(name.getResources().getColor(R.color.color_212121));
                name.setText(SpannableStringUtil.Companion.highlightKeyword(item.getOrgName(), keyword, R.color.color_3897F1,false));
            }
        } else {
            name.setTextColor(name.getResources().getColor(R.color.color_212121));
            name.setText(SpannableStringUtil.Companion.highlightKeyword(item.getOrgName(), keyword, R.color.color_3897F1,false));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener!=null){
                    setOnClickListener.onItemClick(item, position);
                }
            }
        });
    }


}
