/*
 * Binds each GroupViewInfo row of the contact grouping list. The not-set group, matched by id,
 * gets a fixed label, an 8dp top margin, an invisible divider and a hidden slide menu. Every other
 * group shows its own name with no top margin, a visible divider and the slide menu. Both kinds
 * show the count in full-width parentheses and register the rename and delete children for clicks.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import kotlin.text.StringsKt;

/*
 *@描述：	联系人界面，分组的列表适配器
 */
public final class GroupingAdapter extends BaseQuickAdapter<GroupViewInfo, BaseViewHolder> {

    public GroupingAdapter() {
        super(R.layout.item_contact_grouping_layout);
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable
    GroupViewInfo item) {
        String groupViewId;
        // The comparison with the not-set id is case-sensitive because ignoreCase is false. A null
        // item or null id takes the normal branch.
        if (item != null && (groupViewId = item.getGroupViewId()) != null
                && StringsKt.equals(groupViewId, FriendGroupViewInfo.Companion.getNOT_SET_ID(), false)) {
            if (helper != null) {
                helper.setText(R.id.grouping_name, "未设置分组的用户");
            }
            // The cast requires the row's layout params to be RecyclerView.LayoutParams. Each
            // branch sets the margin explicitly so a reused holder never keeps the other branch's
            // value.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (helper != null && helper.itemView != null ? helper.itemView.getLayoutParams() : null);
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil2.dpToPx(8.0F);
            }
            if (helper != null) {
                View line = helper.getView(R.id.line);
                if (line != null) {
                    line.setVisibility(View.INVISIBLE);
                }
            }
            if (helper != null) {
                helper.setVisible(R.id.groups_slide_menu, false);
            }
        } else {
            if (helper != null) {
                helper.setText(R.id.grouping_name, item != null ? item.getGroupViewName() : null);
            }
            // Resets the margin to 0 so a holder that earlier showed the not-set group loses its
            // 8dp.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) (helper != null && helper.itemView != null ? helper.itemView.getLayoutParams() : null);
            if (layoutParams != null) {
                layoutParams.topMargin = DensityUtil2.dpToPx(0.0F);
            }
            if (helper != null) {
                View line = helper.getView(R.id.line);
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
            }
            if (helper != null) {
                helper.setVisible(R.id.groups_slide_menu, true);
            }
        }
        if (helper != null) {
            // With a null item the text inside the parentheses reads null.
            helper.setText(R.id.grouping_count, "（" + (item != null ? item.getCount() : null) + "）");
        }
        if (helper != null) {
            // Rename and delete are registered for every row, including the not-set group whose
            // slide menu is hidden.
            helper.addOnClickListener(R.id.grouping_rename);
        }
        if (helper != null) {
            helper.addOnClickListener(R.id.grouping_delete);
        }
    }
}
