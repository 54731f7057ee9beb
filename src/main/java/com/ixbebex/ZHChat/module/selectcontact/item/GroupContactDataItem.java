/*
 * Binds a group search result into a contact row: avatar, name, an optional highlighted group ID
 * and a selection checkbox. bindView expects a SearchGroupBean and reads its Groupbean. Highlight
 * ranges come from the bean, and checked or fixed state comes from the base class's ContactFilter.
 * The row's tag holds the Groupbean, which lets the async avatar callback detect a holder that has
 * been rebound.
 */
package com.ixbebex.ZHChat.module.selectcontact.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupContactDataItem extends BaseContactDataItem {
    public static final int VIEW_TYPE = 1;

    public GroupContactDataItem() {
        super(VIEW_TYPE);
    }

    @Override
    public void initSpan(Context context) {
        super.initSpan(context);
    }

    @Override
    public void bindView(Context context, BaseContactDataItem.AbsViewHolder holder, Object item) {
        SearchGroupBean bean = (SearchGroupBean) item;
        // A null bean returns before the click listener is registered, so that row gets none.
        if (null == bean) return;
        Groupbean mGroupInfo = bean.getGroupbean();

        // Set before the async avatar work starts; the callback compares against it to spot a
        // holder rebound to another group.
        holder.itemView.setTag(mGroupInfo);
        if (mGroupInfo != null) {
            // Without a group avatar URL, a composite is built from the member photos. With no
            // photo list, the image is cleared.
            if(TextUtils.isEmpty(mGroupInfo.getMultiChatAvatar())){
                List<String> photoList = mGroupInfo.getMemberPhotos();
                if(photoList!=null) {
                    // The member photo list must be an ArrayList, since it is cast to one.
                    GroupAvatarUtil.instance.createGroupAvatar((ArrayList<String>)photoList, (bitmap)->{
                        if (holder.getView(R.id.iv_header) != null) {
                            // The bitmap is applied through post and only if the holder still
                            // shows this same Groupbean instance, so a late result never lands on
                            // a reused row.
                            holder.getView(R.id.iv_header).post(()->{
                                if (holder.itemView.getTag() == mGroupInfo) {
                                    ((ImageView)holder.getView(R.id.iv_header)).setImageBitmap(bitmap);
                                }
                            });
                        }
                    });
                } else {
                    ((ImageView) holder.getView(R.id.iv_header)).setImageDrawable(null);
                }
            }else {
                ImageLoadHelper.loadGroupImage(context,
                        mGroupInfo.getMultiChatAvatar(),
                        (ImageView) holder.getView(R.id.iv_header));
            }

            // Type 200 shows the group ID with its own highlight range and a drawn background;
            // every other type hides the ID line.
            if (200 == bean.getType()) {
                //名称 + 高亮
                holder.setText(R.id.tv_name,
                        highlight(mGroupInfo.getMultiChatName(), bean.getStart(), bean.getEnd()));
                //群组号 + 高亮
                holder.setText(R.id.search_group_id_tv,
                        highlight(String.format("%s", mGroupInfo.getMultiChatID()),
                                bean.getGroupIdStart(), bean.getGroupIdEnd()));
                holder.getView(R.id.search_group_id_tv).setBackground(
                        ViewDrawableHelper.createStrokedDrawable(
                                0,
                                DensityUtil2.dpToPx(15),
                                0,
                                Color.parseColor("#EDEDED")));
                holder.setVisible(R.id.search_group_id_tv, true);
            } else {
                holder.setVisible(R.id.search_group_id_tv, false);
            }


            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);

            // A fixed group shows checked, disabled and with a distinct background; any other
            // group reflects isChecked and stays enabled. Fixed is tested first, so a group that
            // is both renders as fixed.
            if (selectMode) {
                if (isFixed(mGroupInfo.getMultiChatID())) {
                    checkBox.setChecked(true);
                    checkBox.setBackground(context.getResources().getDrawable(R.mipmap.ck_contact_false));
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setBackground(context.getResources().getDrawable(R.drawable.choose_style));
                    checkBox.setChecked(isChecked(mGroupInfo.getMultiChatID()));
                    checkBox.setEnabled(true);
                }

                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
        // Registered even when the Groupbean is null, keyed by the item view's id.
        holder.addOnClickListener(holder.itemView.getId());
    }
}
