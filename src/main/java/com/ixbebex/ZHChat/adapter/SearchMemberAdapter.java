/*
 * Binds user search results into rows showing avatar, name, a role badge and the organization
 * label, and forwards row taps to the base adapter's setOnClickListener.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

/**
 * 搜索页面间的员工Adapter
 */
public class SearchMemberAdapter extends BaseRecyclerAdapter<UserInfo> {
    public SearchMemberAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, UserInfo user) {
        ImageView iconImg = (ImageView) holder.getView(R.id.item_search_more_user_icon);
        TextView nameTv = (TextView) holder.getView(R.id.item_search_user_more_name);
        ImageView roleImg = (ImageView) holder.getView(R.id.item_search_user_more_role);
        TextView deptTv = (TextView) holder.getView(R.id.item_search_user_more_dept);
        nameTv.setText(user.getNickName());
        ImageLoadHelper.loadImageRoundedCorners(mContext,user.getAvatar(), iconImg);
        // Roles 1, 2 and 3 each pick a badge; any other value hides it.
        switch (user.getRole()) {
            case 1:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                roleImg.setVisibility(View.VISIBLE);
                roleImg.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                roleImg.setVisibility(View.GONE);
                break;
        }
        OrganizationBean organizationBean = user.getOrganizationBean();
        // A user without an organization gets an empty label, so a recycled row does not keep the
        // previous text.
        if (organizationBean != null){
            deptTv.setText(organizationBean.getNameAddAt());
        }else {
            deptTv.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the user and the position captured at bind time.
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(user, position);
                }
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_search_more_member;
    }
}
