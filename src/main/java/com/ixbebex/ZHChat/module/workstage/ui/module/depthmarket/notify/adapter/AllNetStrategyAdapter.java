/*
 * Shows one row per instrument and currency pair, and each row holds a nested list of its alert
 * strategies drawn by a NetStrategyAdapter in limited mode. The header shows a tag and a
 * description, and a toggle expands or collapses the nested list. The model's close flag keeps
 * that state across rebinds. Clicks in the nested list reach the StrategyListener with both the
 * inner position and this row's position, so the host can find the exact strategy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class AllNetStrategyAdapter extends BaseRecyclerAdapter<AllNetStrategyModel> {



    public AllNetStrategyAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the outer row model at pos from the backing list, so pos must lie within that list.
     */
    public AllNetStrategyModel getStrategyAt(int pos){
        return mData.get(pos);
    }


    /**
     * Recolours the tag's border and text and sets both labels; mutate() keeps the stroke change
     * off other views sharing the same background drawable, and the 1dp width is converted to
     * pixels.
     */
    private void bindTagStyle(int color, String tag, String dec, TextView view1,TextView view2){
        GradientDrawable drawable = (GradientDrawable) view1.getBackground().mutate();
        drawable.setStroke(ScreenAdapter.dpToPxWithContext(mContext, 1.0F), color);
        view1.setTextColor(color);
        view1.setBackground(drawable);
        view1.setText(tag);
        view2.setText(dec);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, AllNetStrategyModel model) {

        LinearLayout mLlUnwrap = holder.itemView.findViewById(R.id.ll_unwrap);
        ImageView ivUnwrap = holder.itemView.findViewById(R.id.iv_unwrap);

        TextView tag = holder.itemView.findViewById(R.id.tvType);
        TextView dec = holder.itemView.findViewById(R.id.tvTitle2);

        String instrmnt = model.getInstrmnt();
        String ccy_pair_cd = model.getCcy_pair_cd();
        // Only the display text changes here: JPY/CNY is shown as 100JPY/CNY, while the model
        // keeps its own value.
        if("JPY/CNY".equals(ccy_pair_cd))
            ccy_pair_cd = "100JPY/CNY";

        // SPOT gives an SPT tag showing the pair and quote type, and SWAP gives an SWP tag that
        // also shows the period. Any other instrument leaves both labels as the recycled view had
        // them.
        switch (instrmnt){
            case "SPOT":
                bindTagStyle(0xFF00A8CB,"SPT",String.format("%s %s", ccy_pair_cd, model.getQt_tp()),tag,dec);
                break;
            case "SWAP":
                bindTagStyle(0xFFAE00CB,"SWP",String.format("%s %s %s", ccy_pair_cd, model.getPrd(), model.getQt_tp()),tag,dec);
                break;
        }


        RecyclerView recyclerView = holder.itemView.findViewById(R.id.slide_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);// 布局管理器。
        // A fresh inner adapter is made on every bind, and the limited flag lets its collapsed
        // state cap the rows shown.
        NetStrategyAdapter mAdapter = new NetStrategyAdapter(mContext, true);

        recyclerView.setAdapter(mAdapter);

        holder.itemView.findViewById(R.id.ll_head_all_notify).setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeaderClick(v, position);
            }
        });


        mAdapter.setListener(new NetStrategyAdapter.ItemActionListener() {
            @Override
            public void onItemDeleteClick(View view, int payPosition) {
                if(listener != null)
                    listener.onItemDelete(model, payPosition, position);
            }

            @Override
            public void onItemContentClick(View view, int payPosition) {
                if(listener != null)
                    listener.onItemClick(model, payPosition, position);
            }

            @Override
            public void onItemSwitchClick(View view, int payPosition) {
                if(listener != null)
                    listener.onItemSwitch(model, payPosition, position);
            }
        });

        // The stored flag is flipped first so that the inner adapter and the arrow both read the
        // new state; the arrow is selected while the list is expanded.
        mLlUnwrap.setOnClickListener(v -> {
            //修改条目状态
            model.setClose(!model.getClose());
            mAdapter.setCollapsed(model.getClose());
            ivUnwrap.setSelected(!model.getClose());
        });

        // Collapsed inner lists show at most 3 rows, so with 3 or fewer strategies there is
        // nothing to expand, and the toggle is hidden and made unclickable.
        if (model.getStrategys().size() <= 3){
            ivUnwrap.setVisibility(View.GONE);
            mLlUnwrap.setClickable(false);
        }else{
            ivUnwrap.setVisibility(View.VISIBLE);
            mLlUnwrap.setClickable(true);
        }

        // Data is loaded before collapsing so that the capped count is taken from the new list;
        // the arrow is reset from the model because this view may be recycled from another row.
        mAdapter.refreshData(model.getStrategys());
        mAdapter.setCollapsed(model.getClose());
        ivUnwrap.setSelected(!model.getClose());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_all_notify;
    }


    private StrategyListener listener;

    public interface StrategyListener{
        void onItemDelete(AllNetStrategyModel model,int position, int header);
        void onItemSwitch(AllNetStrategyModel model,int position, int header);
        void onItemClick(AllNetStrategyModel model,int position, int header);
        void onHeaderClick(View view,int headerPos);
    }

    public void setListener(StrategyListener listener) {
        this.listener = listener;
    }
}
