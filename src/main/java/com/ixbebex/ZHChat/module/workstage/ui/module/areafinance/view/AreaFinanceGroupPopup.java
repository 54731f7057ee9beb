/*
 * Popup window that lists OrgProAssociationGroup entries in a RecyclerView and highlights the
 * entry whose group id equals the selection passed in. The constructor builds the whole view at
 * once. The click handler reads the listener field only when a row is tapped, so
 * setItemClickListener may be called after construction. Tapping a row dismisses the popup and
 * then passes the tapped group to the listener. showAsDropDownAt places the popup under an anchor,
 * centred horizontally.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.List;
import java.util.Objects;

public class AreaFinanceGroupPopup extends BasePopupWindow {

    View contentView;
    /**
     * The adapter is given this same list, so adapter positions index straight into it in the
     * click handler.
     */
    private final List<OrgProAssociationGroup> groups;
    private CommonListener<OrgProAssociationGroup> itemClickListener;

    public AreaFinanceGroupPopup(Context context, List<OrgProAssociationGroup> groups,OrgProAssociationGroup selected) {
        super(context);
        this.groups = groups;
        initView(context,selected);
    }

    private void initView(Context context ,OrgProAssociationGroup selectGroup) {
        contentView = View.inflate(context, R.layout.area_finance_select_pop_layout, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        GroupAdapter adapter = new GroupAdapter(groups,selectGroup);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // With a null list the tap is ignored entirely: the popup stays open and no callback
            // fires.
            if (groups == null) return;
            // Dismissed before the callback, so the listener may open other UI without this popup
            // still showing.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onBack(groups.get(position));
            }
        });

        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
    }

    public void setItemClickListener(CommonListener<OrgProAssociationGroup> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void showAsDropDownAt(View anchor){
        if (anchor == null) {
            return;
        }
        // Only a BubbleCornerView root gets an arrow aimed at the anchor; any other root is shown
        // without one.
        if (contentView instanceof BubbleCornerView){
            ((BubbleCornerView) contentView).setBubbleParams(BubbleCornerView.BubbleCornerOrientation.TOP,anchor);
        }
        // The x offset centres the popup under the anchor. For example, a 200px anchor and a 120px
        // measured width give (200 - 120) / 2 = 40px. The offset goes negative when the popup is
        // wider than the anchor.
        showAsDropDown(anchor,(anchor.getWidth() - getMeasuredWidth())/2,0,1);
    }

    private static class GroupAdapter extends BaseQuickAdapter<OrgProAssociationGroup, BaseViewHolder> {


        /**
         * May be null; in that case every row takes the unselected style.
         */
        private final OrgProAssociationGroup selectedGroup;

        public GroupAdapter(List<OrgProAssociationGroup> list,OrgProAssociationGroup selectedGroup) {
            super(R.layout.area_finance_select_group_pop_item, list);
            this.selectedGroup = selectedGroup;
        }

        @Override
        protected void convert(BaseViewHolder helper, OrgProAssociationGroup item) {
            TextView tvContent = helper.getView(R.id.tv_content);
            tvContent.setText(item.getOrgName());
            // Matches by group id through Objects.equals, so two null ids also count as a match.
            if (selectedGroup != null && Objects.equals(item.getGroupId(),selectedGroup.getGroupId())){
                GradientDrawable drawable = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(4.0F), Color.parseColor("#333897F1"));
                helper.getView(R.id.content_item_parent).setBackground(drawable);
                tvContent.setTextColor(mContext.getResources().getColor(R.color.ytx_color_normal));
                tvContent.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                GradientDrawable drawable = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(4.0F), Color.TRANSPARENT);
                helper.getView(R.id.content_item_parent).setBackground(drawable);
                tvContent.setTextColor(mContext.getResources().getColor(R.color.color_32323F));
                tvContent.setTypeface(Typeface.DEFAULT);
            }
        }
    }
}
