/*
 * Binds group search results into rows. Each row shows the group's avatar, its name with the
 * search keyword highlighted, the leader name, the organization, a role badge, a group-type tag
 * and a join or joined button. When a group has no photo, an avatar is composed from member photos
 * through a callback and cached per group id in bitmapCache. The image view is tagged with the
 * group id, so a late result is drawn only on a row that still shows that group. Clicks on the
 * avatar, the button and the name area are forwarded through the base adapter's child-click
 * mechanism.
 */
package com.ixbebex.ZHChat.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.search.GroupInfoDot;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;
import com.ixbebex.ZHChat.utils.kotlin.SpannableStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/*群搜索结果界面的适配器*/
public class GroupSearchAdapter extends BaseQuickAdapter<GroupInfoDot, BaseViewHolder> {

    /**
     * Text highlighted in group names. Changing it affects only rows bound afterwards, because the
     * setter does not refresh the list.
     */
    private String keyword = "";

    /**
     * Composed avatars keyed by group id. The compose callback fills it, and binding reads it
     * before composing again. Entries are not removed in this class, so a group is not recomposed
     * once its bitmap has arrived.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public GroupSearchAdapter() {
        super(R.layout.rv_search_group_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfoDot item) {
        helper.getAdapterPosition();
        if (item != null) {
            TextView btnAddGroup = helper.getView(R.id.btn_add_group);
            //群头像
            ImageView iv_group_head = helper.getView(R.id.iv_header);
            //群名称
            TextView tvGroupName = helper.getView(R.id.tv_name);
            // 群主名称
            TextView tvUserName = helper.getView(R.id.tv_user_name);
            //跨界群标签
            ImageView tv_group_double = helper.getView(R.id.tv_group_double_org_view);
            //user_role
            ImageView imgRole = helper.getView(R.id.user_role);
            //user_Org_name
            TextView userOrgName = helper.getView(R.id.user_org_name);
            // An empty role type counts as 0, which hides the badge; types 1, 2 and 3 each pick
            // their own badge icon. A non-numeric value makes parseInt throw
            // NumberFormatException.
            int roleType = Integer.parseInt(StringUtils.isEmptyText(item.getRoleType()) ? "0" : item.getRoleType());
            switch (roleType) {
                case 1:
                    imgRole.setVisibility(View.VISIBLE); // v
                    imgRole.setImageResource(R.mipmap.icon_small_v);
                    break;
                case 2:
                    imgRole.setVisibility(View.VISIBLE); // v
                    imgRole.setImageResource(R.mipmap.icon_big_v);
                    break;
                case 3:
                    imgRole.setVisibility(View.VISIBLE); // v
                    imgRole.setImageResource(R.mipmap.icon_normal_v);
                    break;
                default:
                    imgRole.setVisibility(View.GONE);
                    break;
            }
            String groupLeaderName = item.getGroupLeaderName();
            if (StringUtils.isEmptyText(groupLeaderName)) {
                groupLeaderName = "";
            }
            // groupType 56 跨界群
            if (item.getGroupType() == 56) {
                tv_group_double.setVisibility(View.VISIBLE);
            } else {
                tv_group_double.setVisibility(View.GONE);
            }
            // Organization names are shown only outside the IM context. In the IM context, and
            // whenever the name is empty, the text is cleared so a recycled row holds no stale
            // organization.
            if (!Constant.isFromIM()) {
                if (StringUtils.isEmptyText(item.getOrgName())) {
                    userOrgName.setText("");
                } else {
                    userOrgName.setText(Objects.toString("@" + item.getOrgName(), ""));
                }
            } else {
                userOrgName.setText("");
            }
            tvGroupName.setText(SpannableStringUtil.Companion.highlightKeyword(item.getGroupName(), keyword));
            tvGroupName.requestLayout();


            // 设置群头像
            iv_group_head.setTag(R.id.iv_header, item.getGroupId());
            if (StringUtils.isEmptyText(item.getGroupPhoto())) {
                List<String> phtoList = item.getMemberPhotos();
                if (phtoList != null && !phtoList.isEmpty()) {
                    // A cached composite is used directly; otherwise the default group icon shows
                    // until composition finishes.
                    if (bitmapCache.containsKey(item.getGroupId())) {
                        iv_group_head.setImageBitmap(bitmapCache.get(item.getGroupId()));
                    } else {
                        iv_group_head.setImageResource(R.mipmap.icon_default_group_50);
                        GroupAvatarUtil.Companion.composeAvatarBitmap((ArrayList<String>) phtoList, bitmap -> {
                            if (iv_group_head != null) {
                                // The result is applied on the view's UI thread via post. It is
                                // always cached, but drawn only if the tag still matches. If the
                                // row was rebound from group A to group B in the meantime, A's
                                // bitmap goes into the cache and B's row is left alone.
                                iv_group_head.post(() -> {
                                    if (iv_group_head != null) {
                                        bitmapCache.put(item.getGroupId(), bitmap);
                                        if (Objects.equals(item.getGroupId(), iv_group_head.getTag(R.id.iv_header))) {
                                            iv_group_head.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // With no group photo and no member photos, the default group icon stays.
                    iv_group_head.setImageResource(R.mipmap.icon_default_group_50);
                }
            } else {
                ImageLoadHelper.loadGroupImageRounded(mContext, item.getGroupPhoto(), iv_group_head);
            }
            // Any value other than 1 offers joining with a blue button; 1 shows an already-joined
            // label in muted text with no background.
            if (item.isExistGroup() != 1) {
                tvUserName.setText(groupLeaderName);
                btnAddGroup.setBackground(mContext.getResources().getDrawable(R.drawable.btn_bg_blue));
                btnAddGroup.setTextColor(mContext.getResources().getColor(R.color.white));
                btnAddGroup.setText("加入");
            } else if (item.isExistGroup() == 1) {
                tvUserName.setText(groupLeaderName);
                btnAddGroup.setBackground(null);
                btnAddGroup.setTextColor(mContext.getResources().getColor(R.color.color_9E9E9E));
                btnAddGroup.setText("已加入");
            }
        }
        // These are registered even when item is null, so those child views always report clicks
        // to the adapter's child-click listener.
        helper.addOnClickListener(R.id.iv_header);
        helper.addOnClickListener(R.id.btn_add_group);
        helper.addOnClickListener(R.id.name_parent);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
