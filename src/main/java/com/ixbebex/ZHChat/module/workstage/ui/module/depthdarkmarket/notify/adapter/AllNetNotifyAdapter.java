/*
 * Binds group rows of AllNetStrategyModel, each showing its currency pair, optional prd suffix,
 * instrument label and quote type, above a nested list of its strategies. Every bind creates a
 * fresh NetStrategyDetailAdapter, so the collapsed state is kept on the model through getClose and
 * setClose rather than in the nested adapter. Taps inside the nested list go up through
 * AllNetActionListener with both the strategy position and this row's position. The header tap
 * reports only the row position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;

public class AllNetNotifyAdapter extends BaseRecyclerAdapter<AllNetStrategyModel> {

    /**
     * Callbacks that take itemPosition and groupPosition give the index inside the nested strategy
     * list first, then the index of the group row. onHeadClick gives only the group row index.
     */
    public interface AllNetActionListener {

        void onItemClick(AllNetStrategyModel mode, int itemPosition, int groupPosition);

        void onHeadClick(View view, int position);

        void onSwitch(AllNetStrategyModel mode, int itemPosition, int groupPosition);

        void onDelete(AllNetStrategyModel mode, int itemPosition, int groupPosition);
    }

    /**
     * May stay null: every forwarding click checks it first and drops the event when it is unset.
     */
    private AllNetActionListener listener;

    public AllNetNotifyAdapter(Context context) {
        super(context);
    }

    /**
     * Reads mData directly by adapter position, with no limit applied to the index.
     */
    public AllNetStrategyModel getItem(int position) {
        return mData.get(position);
    }

    public void setListener(AllNetActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, AllNetStrategyModel model) {
        LinearLayout reLayout = holder.itemView.findViewById(R.id.ll_unwrap);
        ImageView ivUnwrap = holder.itemView.findViewById(R.id.iv_unwrap);
        TextView tvType = holder.itemView.findViewById(R.id.tvType);
        TextView textView = holder.itemView.findViewById(R.id.tvTitle2);
        TextView textView1 = holder.itemView.findViewById(R.id.tv_trade);

        String ins = model.getInstrmnt();
        String ccyPairCd = model.getCcy_pair_cd();
        // JPY is shown per 100 units
        if ("JPY/CNY".equals(ccyPairCd)) {
            ccyPairCd = "100JPY/CNY";
        }
        // Builds the title, for example a pair of "USD/CNY" with a prd of "1M" gives "USD/CNY 1M".
        // An empty or null prd leaves the pair alone, with no trailing space.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ccyPairCd);
        if (!TextUtils.isEmpty(model.getPrd())) {
            stringBuffer.append(" ");
            stringBuffer.append(model.getPrd());
        }
        textView.setText(stringBuffer.toString());
        // Only SPOT and SWAP get a label. Any other instrument clears tvType so a recycled row does
        // not keep the previous row's label.
        switch (ins) {
            case "SPOT":
                tvType.setText("SPT");
                break;
            case "SWAP":
                tvType.setText("SWP");
                break;
            default:
                tvType.setText("");
                break;
        }

        // A null or empty qt_tp writes "" so a recycled row does not keep the old text. The raw
        // value, null included, is still passed to the style helper.
        String qtTp = model.getQt_tp();
        if (!TextUtils.isEmpty(qtTp)) {
            textView1.setText(qtTp);
        } else {
            textView1.setText("");
        }
        DepthMarketHelper.applyMarketTypeStyle(mContext, textView1, qtTp);
        // A new layout manager and a new adapter are attached on every bind, so nothing from a
        // previously bound group carries over into the nested list.
        RecyclerView mSlideRecyclerView = holder.itemView.findViewById(R.id.slide_recycler_view);
        mSlideRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        NetStrategyDetailAdapter detailAdapter = new NetStrategyDetailAdapter(mContext, true);
        mSlideRecyclerView.setAdapter(detailAdapter);
        // Flips the flag stored on the model, so the choice survives rebinds, then applies it. A
        // true value limits the nested list to three rows and deselects the arrow. A false value
        // shows every strategy and selects the arrow.
        reLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllNetStrategyModel data = model;
                data.setClose(!data.getClose());
                detailAdapter.setCollapsed(data.getClose());
                ivUnwrap.setSelected(!data.getClose());
            }
        });
        holder.itemView.findViewById(R.id.ll_head_all_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(v, position);
                }
            }
        });
        // Forwards nested taps with this bind's model and group position, and drops the tapped
        // view.
        detailAdapter.setListener(new NetStrategyDetailAdapter.DetailActionListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                if (listener != null) {
                    listener.onItemClick(model, itemPosition, position);
                }
            }

            @Override
            public void onSwitch(View view, int itemPosition) {
                if (listener != null) {
                    listener.onSwitch(model, itemPosition, position);
                }
            }

            @Override
            public void onDelete(View view, int itemPosition) {
                if (listener != null) {
                    listener.onDelete(model, itemPosition, position);
                }
            }
        });
        // The threshold matches the cap of three that setCollapsed applies. With three or fewer
        // strategies the limit hides nothing, so the arrow is hidden and the toggle cannot be
        // clicked. With five strategies and the flag set, three rows show.
        if (model.getStrategys().size() <= 3) {
            ivUnwrap.setVisibility(View.GONE);
            reLayout.setClickable(false);
        } else {
            ivUnwrap.setVisibility(View.VISIBLE);
            reLayout.setClickable(true);
        }
        // The list is loaded first and the limit applied after it. setCollapsed ends in
        // notifyDataSetChanged, so the nested list is fully rebound with the stored state.
        detailAdapter.refreshData(model.getStrategys());
        detailAdapter.setCollapsed(model.getClose());
        ivUnwrap.setSelected(!model.getClose());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_all_notify_dark;
    }
}
