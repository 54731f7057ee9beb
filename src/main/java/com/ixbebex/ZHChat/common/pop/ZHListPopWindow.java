/*
 * Shows a vertical list menu, optionally with a title, as a popup. The constructor looks up the
 * title, divider and list views after the base class has inflated the layout. show() applies the
 * title and adapter, then follows mOrientation: NONE returns without displaying the popup, and
 * CENTER centres it in the window. AUTO estimates the popup height from the item count, places it
 * above or below the middle of the anchor, and centres it horizontally on the screen. The item
 * binder hides the divider under the last item.
 */
package com.ixbebex.ZHChat.common.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class ZHListPopWindow extends ZHAbstractMenuPopWindow {

    private final View mTitleDivider;
    private final TextView mTitle;
    /**
     * Final fields are assigned in the constructor, which is why initView() stays empty.
     */
    private final RecyclerView mRecyclerView;

    @SuppressLint("ClickableViewAccessibility")
    public ZHListPopWindow(Context context) {
        super(context);

        mTitleDivider = mContentView.findViewById(R.id.title_divider);
        mTitle = mContentView.findViewById(R.id.title);
        mRecyclerView = mContentView.findViewById(R.id.list);
    }

    @Override
    public BuildMenuItemView createBuildMenuItemView() {
        return new BuildMenuItemView() {

            @Override
            public int getItemLayoutId() {
                return R.layout.common_list_menu_item;
            }

            @Override
            public int getTitleViewId() {
                return R.id.title;
            }

            @Override
            public int getIconViewId() {
                return R.id.icon;
            }

            @Override
            public void convert(BaseQuickAdapter adapter, BaseViewHolder holder, MenuItem item) {
                if (item != null) {
                    holder.setText(R.id.title, item.getTitle());
                    Drawable icon = item.getIcon();
                    if (icon == null) {
                        holder.setVisible(R.id.icon, false);
                    } else {
                        holder.setVisible(R.id.icon, true);
                        holder.setImageDrawable(R.id.icon, icon);
                    }

                    boolean isLineVisible = true;
                    // Only the last item hides its divider, so no line appears under the bottom
                    // entry.
                    if (adapter.getItemPosition(item) == adapter.getData().size() - 1) {
                        isLineVisible = false;
                    }
                    holder.setVisible(R.id.divider_line, isLineVisible);
                }
            }
        };
    }

    @Override
    public void show() {
        if (TextUtils.isEmpty(mDialogTitle)) {
            mTitleDivider.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        } else {
            mTitleDivider.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mDialogTitle);
        }

        if (mBaseAdapter != null) {
            if (mBaseAdapter instanceof BaseQuickAdapter) {
                if (mRecyclerView.getAdapter() != mBaseAdapter) {
                    ((BaseQuickAdapter) mBaseAdapter).bindToRecyclerView(mRecyclerView);
                }
                if (mOnItemClickListener != null) {
                    ((BaseQuickAdapter) mBaseAdapter).setOnItemClickListener(mOnItemClickListener);
                }
            } else {
                mRecyclerView.setAdapter(mBaseAdapter);
            }
        }

        // NONE returns after binding, without calling any show method, so the popup is not
        // displayed by this call.
        if (mOrientation == PopOrientationOption.NONE) {
            return;
        }

        if (mOrientation == PopOrientationOption.CENTER) {
            showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
            return;
        }

        int layoutDistance = mAnchorView.getHeight();
        int screenHeight = ScreenAdapter.getInstance(mContext).getScreenHeight();
        int screenWidth = ScreenAdapter.getInstance(mContext).getScreenWidth();
        // The height is estimated as the dip_48 dimension times the item count, rather than
        // measured. For example, 144 px and 4 items give 576.
        int height = (int) (mContext.getResources().getDimension(R.dimen.dip_48) * mBaseAdapter.getItemCount());
        int width = getMeasuredWidth();
        // The estimate is raised to at least a quarter of the screen height. With a 2000 px screen
        // that floor is 500, so a height of 576 stays 576.
        int maxHeight = Math.max(height, screenHeight / 4);

        RectF rectF = MiscUtils.getViewBounds(mAnchorView);

        int gravity;
        // The popup goes above when the space from the anchor's top to the screen bottom is less
        // than maxHeight. For example, a top of 1500 on a 2000 px screen leaves 500, which is less
        // than 576, so it shows on top.
        if (screenHeight - rectF.top < maxHeight) {
            //show top
            gravity = Gravity.TOP;
        } else {
            //show bottom
            gravity = Gravity.BOTTOM;
        }

        // Centres a popup of measured width on the screen. showAtLocation uses this as an absolute
        // x, while showAsDropDown adds it to the anchor's own position.
        int widthDistance = (screenWidth - width) / 2;

        switch (gravity) {
            case Gravity.TOP:
                // Puts the estimated bottom edge at the anchor's vertical middle. For example,
                // 1500 - 576 + 100 / 2 = 974, and 974 + 576 = 1550, which is the middle of a 100
                // px anchor.
                int heightDistance = (int) rectF.top - height + layoutDistance / 2;
                showAtLocation(mAnchorView, Gravity.NO_GRAVITY, widthDistance, heightDistance);
                break;
            case Gravity.BOTTOM:
                // The negative y offset of half the anchor height makes the popup's top start at
                // the anchor's middle rather than at its bottom.
                showAsDropDown(mAnchorView, widthDistance, -layoutDistance / 2, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain title_divider, title and list.
        return R.layout.common_pop_list_layout;
    }

}
