/*
 * Binds InfoBean rows into the rv_me_item layout, writing each bean's tag and content into two
 * text views; attachLayoutRes names the layout and toBindViewHolder fills a row from the bean
 * given for its position.
 */
package com.ixbebex.ZHChat.adapter.search;

import android.content.Context;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.InfoBean;

import java.util.List;

public class InfoItemAdapter extends BaseRecyclerAdapter<InfoBean> {

    public InfoItemAdapter(Context context, List<InfoBean> data) {
        super(context, data);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, InfoBean bean) {
        TextView tagView = (TextView) holder.getView(R.id.tv_me_item_tag);
        TextView contentView = (TextView) holder.getView(R.id.tv_me_item_content);
        tagView.setText(bean.getTag());
        contentView.setText(bean.getContent());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.rv_me_item;
    }
}
