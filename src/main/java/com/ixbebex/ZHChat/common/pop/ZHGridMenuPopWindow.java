/*
 * Shows a bubble-shaped menu next to an anchor view, holding its items in a grid of up to five
 * columns or in one horizontal row. initView(), called from the base constructor, looks up the
 * views. setAdapter() picks the layout manager from listType, which the constructor stores only
 * after the base constructor returns. show() binds the title and adapter, then places the popup
 * above the anchor when there is room and below it otherwise. It also passes the side to the
 * BubbleCornerView root. The item binder hides separator lines after the last item and at the end
 * of each row of five, and it raises an item titled "…" with CenterVerticalSpan.
 */
package com.ixbebex.ZHChat.common.pop;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.BubbleCornerView.BubbleCornerOrientation;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;

public class ZHGridMenuPopWindow extends ZHAbstractMenuPopWindow {

    private View mTitleDivider;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    /**
     * Used as the number of items per grid row and as the row length for hiding separators.
     */
    private final int MAX_ROW = 5;
    /**
     * Item titles equal to this string, compared by characters, get CenterVerticalSpan.
     */
    public static String MENU_MORE = "…";
    /**
     * Hides the inherited mOrientation of type PopOrientationOption; show() writes this one, and
     * the inherited option is never read in this class.
     */
    private BubbleCornerOrientation mOrientation = BubbleCornerOrientation.BOTTOM;

    /**
     * Assigned after the base constructor has already called initView(), so it is only read later,
     * in setAdapter().
     */
    private final ZHContentMenuPopHelper.ListType listType;

    public ZHGridMenuPopWindow(Context context, ZHContentMenuPopHelper.ListType listType) {
        super(context);
        this.listType = listType;
    }

    @Override
    public BuildMenuItemView createBuildMenuItemView() {
        return new BuildMenuItemView() {

            @Override
            public int getItemLayoutId() {
                return R.layout.common_list_grid_menu_item;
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

                    Spannable title = new SpannableString(item.getTitle());

                    if (MENU_MORE.contentEquals(item.getTitle())) {
                        title.setSpan(new CenterVerticalSpan(), 0, title.length(), 0);
                    }

                    holder.setText(R.id.title, title);
                    Drawable icon = item.getIcon();
                    if (icon == null) {
                        holder.setVisible(R.id.icon, false);
                    } else {
                        holder.setVisible(R.id.icon, true);
                        holder.setImageDrawable(R.id.icon, icon);
                    }

                    // Separators are hidden at the last position and at each row end. With 7 items
                    // and rows of 5, positions 4 and 6 hide their line and the other five keep it.
                    int position = adapter.getItemPosition(item);

                    boolean isLineVisible = true;
                    if (position == adapter.getData().size() - 1) {
                        isLineVisible = false;
                    } else if (position % MAX_ROW == MAX_ROW - 1) {
                        isLineVisible = false;
                    }

                    holder.setVisible(R.id.line, isLineVisible);
                }
            }
        };
    }

    @Override
    public void initView() {
        mTitleDivider = mContentView.findViewById(R.id.title_divider);
        mTitle = mContentView.findViewById(R.id.title);
        mRecyclerView = mContentView.findViewById(R.id.list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_pop_grid_menu_list_layout;
    }


    @Override
    public void setAdapter(RecyclerView.Adapter<BaseViewHolder> adapter) {
        super.setAdapter(adapter);

        if (adapter != null) {
            if (this.listType == ZHContentMenuPopHelper.ListType.GRID) {
                // Columns are capped at the item count, so 3 items give 3 columns instead of 5
                // with 2 empty. The adapter must hold at least one item here, because
                // GridLayoutManager rejects a span count of 0. The count is read once, so later
                // data changes do not change the column count.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, Math.min(MAX_ROW, adapter.getItemCount()));
                mRecyclerView.setLayoutManager(gridLayoutManager);
            } else {
                // Any listType other than GRID lays the items out in one horizontal scrolling row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);
            }

        }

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

        // The threshold is the sum of getMeasureHeight() and the status bar height. For example,
        // 200 plus 60 gives 260, so an anchor whose top is at 300 gets the popup above it, while
        // one at 250 gets it below.
        int halfStatusBarHeight = getMeasureHeight() + StatusBarUtils.getStatusBarHeight(mContext);

        int gravity;
        RectF rectF = MiscUtils.getViewBounds(mAnchorView);

        if (rectF.top > halfStatusBarHeight) {
            gravity = Gravity.TOP;
        } else {
            gravity = Gravity.BOTTOM;
        }

        // A popup above the anchor uses the BOTTOM corner orientation, and one below uses TOP.
        switch (gravity) {
            case Gravity.TOP:
                mOrientation = BubbleCornerOrientation.BOTTOM;
                break;
            case Gravity.BOTTOM:
                mOrientation = BubbleCornerOrientation.TOP;
                break;
        }

        // Only a BubbleCornerView root takes the bubble parameters; it is rebuilt after they
        // change.
        if (mContentView instanceof BubbleCornerView) {
            ((BubbleCornerView) mContentView).setBubbleParams(mOrientation, mAnchorView);
            ((BubbleCornerView) mContentView).requestRebuild();
        }

        // Centres the popup horizontally on the anchor. For example, an anchor 100 px wide and a
        // popup 300 px wide give (100 - 300) / 2 = -100, so the popup starts 100 px left of the
        // anchor.
        int halfWidthDistance = (mAnchorView.getWidth() - getMeasuredWidth()) / 2;
        int halfHeightDistance = (mAnchorView.getHeight() - getMeasureHeight()) / 2;


        switch (gravity) {
            case Gravity.TOP:
                // The y value is the anchor's top minus the popup height, so the popup's bottom
                // edge meets the anchor's top.
                showAtLocation(mAnchorView, Gravity.NO_GRAVITY, (int) rectF.left + halfWidthDistance, (int) rectF.top - getMeasureHeight());
                break;
            case Gravity.BOTTOM:
                // A y offset of 0 puts the popup directly under the anchor, shifted horizontally
                // by the same centring offset.
                showAsDropDown(mAnchorView, halfWidthDistance, 0, Gravity.CENTER_HORIZONTAL);
                break;
        }
    }

    /**
     * Raises text by half the font descent. For example, a descent of 10 px gives a baseline shift
     * of -5, and a negative shift moves the glyphs up. The shift is applied in both measuring and
     * drawing, so the measured layout matches what is drawn.
     */
    public static class CenterVerticalSpan extends MetricAffectingSpan {

        private int getBaseLineShift(TextPaint tp) {
            final int ex = (int) (-tp.descent() / 2);
            return ex;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.baselineShift = ds.baselineShift + getBaseLineShift(ds);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            p.baselineShift = p.baselineShift + getBaseLineShift(p);
        }

    }
}
