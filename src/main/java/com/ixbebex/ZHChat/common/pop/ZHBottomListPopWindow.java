/*
 * Shows a full-width menu anchored to the bottom of the window. It has a dimming mask, a bottom
 * slide animation, an optional title, a list and a cancel button. Because its view fields are
 * final, the constructor finds the views right after the base class has inflated the layout, and
 * initView() is left empty. show() first applies the title and attaches the adapter, then displays
 * the popup at the bottom centre of the window that holds mAnchorView. The cancel button runs the
 * caller's listener if one is set, and otherwise dismisses the popup.
 */
package com.ixbebex.ZHChat.common.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

public class ZHBottomListPopWindow extends ZHAbstractMenuPopWindow {

    private final View mTitleDivider;
    private final TextView mTitle;
    private final RecyclerView mRecyclerView;
    private final TextView mCancel;
    private final View mCancelDivider;
    private View.OnClickListener mCancelListener;

    @SuppressLint("ClickableViewAccessibility")
    public ZHBottomListPopWindow(Context context) {
        super(context);

        // Runs after the base constructor, so this replaces its no-mask setting and its
        // AlphaScaleAnim animation.
        setShowMask(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);

        mTitleDivider = mContentView.findViewById(R.id.title_divider);
        mTitle = mContentView.findViewById(R.id.title);
        mRecyclerView = mContentView.findViewById(R.id.list);

        mCancel = mContentView.findViewById(R.id.cancel);
        mCancelDivider = mContentView.findViewById(R.id.cancel_divider);
        // When a custom cancel listener is set, the popup is not dismissed automatically; that
        // listener must call dismiss() itself.
        mCancel.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    /**
     * 底部菜单中的取消按钮
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        // Passing null restores the default behaviour, where cancel just dismisses the popup.
        this.mCancelListener = cancelListener;
    }
    /**
     * 设置是否显示取消按钮
     */
    public void setShowCancel(boolean isShowCancel) {
        // The divider above cancel is toggled along with the button, so no stray separator remains
        // when cancel is hidden.
        if (isShowCancel) {
            mCancelDivider.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancelDivider.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the base constructor; the returned callback touches no fields of this class, so
     * it is usable at that point.
     */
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
                // A null item leaves the holder untouched.
                if (item != null) {
                    holder.setText(R.id.title, item.getTitle());
                    Drawable icon = item.getIcon();
                    // Items without an icon hide the icon view, so only the title shows.
                    if (icon == null) {
                        holder.setVisible(R.id.icon, false);
                    } else {
                        holder.setVisible(R.id.icon, true);
                        holder.setImageDrawable(R.id.icon, icon);
                    }
                }
            }
        };
    }

    @Override
    public void show() {
        // isEmpty treats both null and a zero-length title as no title.
        if (TextUtils.isEmpty(mDialogTitle)) {
            mTitleDivider.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
        } else {
            mTitleDivider.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(mDialogTitle);
        }

        // With no adapter set, the list keeps whatever adapter it already had.
        if (mBaseAdapter != null) {
            if (mBaseAdapter instanceof BaseQuickAdapter) {
                // Binding happens only when the list does not already hold this adapter. Later
                // show() calls with the same adapter reuse it.
                if (mRecyclerView.getAdapter() != mBaseAdapter) {
                    ((BaseQuickAdapter) mBaseAdapter).bindToRecyclerView(mRecyclerView);
                }
                // The listener is re-applied on every show(); a null listener leaves any one set
                // earlier on the adapter in place.
                if (mOnItemClickListener != null) {
                    ((BaseQuickAdapter) mBaseAdapter).setOnItemClickListener(mOnItemClickListener);
                }
            } else {
                // Adapters that are not BaseQuickAdapter are set on the list on every show().
                mRecyclerView.setAdapter(mBaseAdapter);
            }
        }

        // mAnchorView must be set before show(); here it only supplies the window, and the popup
        // sits at the bottom centre of that window with zero offsets.
        showAtLocation(mAnchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Left empty because the view fields are final and must be assigned in the constructor, which
     * runs after this method has already been called by the base constructor.
     */
    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain title_divider, title, list, cancel and cancel_divider.
        return R.layout.common_pop_bottom_list_layout;
    }
}
