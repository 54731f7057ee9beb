/*
 * Binds a user search result into a contact row: avatar, role badge, highlighted name and
 * organization, and a selection checkbox. bindView expects a non-null SearchUserInfoBean. Its bean
 * type decides which texts get highlighted, and checked or fixed state comes from the base class's
 * ContactFilter.
 */
package com.ixbebex.ZHChat.module.selectcontact.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class UserContactDataItem extends BaseContactDataItem {
    public static final int VIEW_TYPE = 0;

    public UserContactDataItem() {
        super(VIEW_TYPE);
    }

    @Override
    public void initSpan(Context context) {
        super.initSpan(context);
    }

    @Override
    public void bindView(Context context, BaseContactDataItem.AbsViewHolder holder, Object item) {
        // A null item throws as soon as getUser is called, since there is no null check here.
        SearchUserInfoBean bean = (SearchUserInfoBean) item;
        UserInfo mUserInfo = bean.getUser();
        OrganizationBean org = bean.getOrganizationBean();

        holder.itemView.setTag(mUserInfo);
        if (mUserInfo != null) {
            // Attaches the bean's organization to the UserInfo, which is also the row tag.
            mUserInfo.setOrganizationBean(org);
            holder.setVisible(R.id.tv_name_desc, false);
            holder.setVisible(R.id.user_org_name, true);
            ImageLoadHelper.loadAvatarPrefixed(context, mUserInfo.getAvatar(),
                    (ImageView) holder.getView(R.id.iv_header));
            //角色
            Drawable drawable = BadgeUtils.getVerifiedBadgeDrawable(context, mUserInfo.getRole());
            if (drawable != null) {
                holder.setImageDrawable(R.id.user_role, drawable);
                holder.setVisible(R.id.user_role, true);
            } else {
                holder.setVisible(R.id.user_role, false);
            }

            // Types 100 and 120 set the highlighted name, and 110 and 120 set the highlighted
            // organization. For 120 the organization text is written twice, and the highlighted
            // version is kept. Any other type sets neither text here.
            if (100 == bean.getType()
                    || 110 == bean.getType()
                    || 120 == bean.getType()) {
                if (100 == bean.getType()
                        || 120 == bean.getType()) {
                    //名称 + 高亮
                    holder.setText(R.id.tv_name,
                            highlight(mUserInfo.getNickName(), bean.getUserStart(), bean.getUserEnd()));
                    //机构
                    holder.setText(R.id.user_org_name,
                            org == null ? "" : org.getNameAddAt());
                }

                //机构 + 高亮
                if (110 == bean.getType()
                        || 120 == bean.getType()) {
                    // The organization range is shifted by one against the getNameAddAt text.
                    // Example: orgStart 0 and orgEnd 3 highlight indexes 1 to 4, end exclusive.
                    holder.setText(R.id.user_org_name, highlight(
                            org == null ? "" : org.getNameAddAt(),
                            bean.getOrgStart() + 1, bean.getOrgEnd() + 1));
                    // For these types the organization line is hidden whenever Constant.isFromIM()
                    // is true.
                    holder.setVisible(R.id.user_org_name, !Constant.isFromIM());
                }
            }


            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);

            // The same checkbox rules as the group row apply: fixed wins over checked and disables
            // the box.
            if (selectMode) {
                if (isFixed(mUserInfo.getIdentifier())) {
                    checkBox.setChecked(true);
                    checkBox.setBackground(context.getResources().getDrawable(R.mipmap.ck_contact_false));
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                    checkBox.setChecked(isChecked(mUserInfo.getIdentifier()));
                    checkBox.setEnabled(true);
                }

                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
        // Registered even when the UserInfo is null.
        holder.addOnClickListener(holder.itemView.getId());
    }
}
