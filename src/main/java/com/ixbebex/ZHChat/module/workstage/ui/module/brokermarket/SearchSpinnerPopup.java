/*
 * Full-screen, transparent PopupWindow that shows a list of PopItemDescribable items as a dropdown
 * under an anchor view. setup inflates the layout, hides the search field and divider, and builds
 * a RecyclerView adapter. A row click notifies the constructor's listener, then any listener set
 * later, and dismisses the popup. Items reach the adapter through setItems. show picks the
 * placement: from Android O on, the list's margins are computed from the anchor's screen position;
 * below it, a simpler anchored layout is used. Options that are set and not in default state
 * recolor rows and backgrounds, and attachThemeStyle rebinds every row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.List;

public class SearchSpinnerPopup<T extends PopItemDescribable> extends PopupWindow implements ThemeAware {

    /**
     * Skin options. When null or in default state, the plain resources are used everywhere.
     */
    protected Options options; 
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private View divider;
    private LinearLayout parentLayout;
    private BaseRecycleAdapter<T> adapter;
    private Context context;
    /**
     * The list the adapter shows, kept here to cap the list height and to find the last row; only
     * setItems assigns it.
     */
    private List<? extends T> items;
    /**
     * Optional second listener, set after construction and called after the constructor's
     * listener.
     */
    OnItemSelectListener<T> selectListener;

    public SearchSpinnerPopup(Context context, OnItemSelectListener<T> listener) {
        super(context);
        // Style 0 gives plain rows with no separators.
        setup(context, listener, 0);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name. showWithOffset subtracts it
        // to turn screen coordinates into positions inside the full-screen window.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 下拉列表形式：
     * 0-普通列表项（默认）
     * 1-带分隔线的列表项，灰色圆角背景
     */
    private void setup(Context context, OnItemSelectListener<T> clickListener, int style) {
        this.context = context;
        // Inflating with a null parent means the root's own layout params are not applied; the
        // window size is set further down.
        View popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_spinner_pop_layout, null);

        recyclerView = popView.findViewById(R.id.recyclerView);
        parentLayout = popView.findViewById(R.id.parent);
        divider = popView.findViewById(R.id.divider);
        popView.findViewById(R.id.mask_tv);
        searchEdit = popView.findViewById(R.id.et1);
        // The search field and divider stay hidden, so the popup acts as a plain dropdown.
        searchEdit.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        int layoutId = 0;
        // Style 1 swaps the row layout for one with a separator and gives the list container a
        // gray rounded background.
        if (style == 0) {
            layoutId = R.layout.search_simple_spinner_item;
        } else if (style == 1) {
            layoutId = R.layout.search_simple_spinner_item_divider;
            parentLayout.setBackgroundResource(R.drawable.bg_spinner_gray_round);
        }
        // items is still unset when this runs from the constructor; the real list arrives later
        // through setItems.
        adapter = new BaseRecycleAdapter<T>(context, (List<T>) items, layoutId, false) {
            @Override
            protected void setPositionClick(int pos, T item) {
                if (clickListener != null) {
                    clickListener.onItemSelected(pos, item);
                }
                if (selectListener != null) {
                    selectListener.onItemSelected(pos, item);
                }
                // Both listeners receive the same position and item before the popup closes
                // itself.
                SearchSpinnerPopup.this.dismiss();
            }

            @Override
            protected void initData(MyViewHolder holder, int pos, T data) {
                holder.setText(R.id.text1, data.getPopItemDes());
                // Row text color and background come from the skin when options are set and not in
                // default state, and from the plain resources otherwise.
                if (options == null || options.isDefaultState()) {
                    holder.setTextColor(R.id.text1, context.getResources().getColor(R.color.add_notify_base_title));
                    holder.setBackgroundResource(R.id.text1, R.drawable.pop_spinner_item_bg);//更改背景样式
                } else {
                    holder.setTextColor(R.id.text1, options.getColor(context, R.color.add_notify_base_title));
                    holder.setBackgroundResource(R.id.text1, options.getIdentifier(R.drawable.pop_spinner_item_bg));//更改背景样式
                }
                // In style 1 only the last row hides its separator; with 5 items, position 4 loses
                // its line. Rows are recycled, so the other positions must set it back to visible.
                if (pos == items.size() - 1) {
                    if (style == 1) {
                        holder.itemView.findViewById(R.id.v_line).setVisibility(View.GONE);
                    }
                } else {
                    if (style == 1) {
                        holder.itemView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        recyclerView.setAdapter(adapter);

        // A tap on the full-screen content outside the list closes the popup and hides the
        // keyboard.
        popView.setOnClickListener(view -> {
            SearchSpinnerPopup.this.dismiss();
            KeyboardUtils.hideKeyboard(context, view);
        });

        setContentView(popView);
        // The window fills the screen, and the list is placed inside it by its margins rather than
        // by the window's position.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        ColorDrawable colorDrawable = new ColorDrawable(0x7F212121);
        colorDrawable.setAlpha(0);
        // With alpha 0 the background is fully transparent, but the window still gets a non-null
        // background drawable.
        setBackgroundDrawable(colorDrawable);
    }

    /**
     * Android 8.0 以下使用
     */
    private void showBelowAnchor(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // The list takes the anchor's width and is pulled 5dp up. Only the left margin follows the
        // anchor's screen x; the vertical drop is left to showAsDropDown.
        int width = parent.getMeasuredWidth();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams relLayout_Params = new RelativeLayout.LayoutParams(width, height);
        relLayout_Params.topMargin = -ScreenAdapter.dpToPxWithContext(context, 5.0F);
        relLayout_Params.leftMargin = location[0];

        parentLayout.setLayoutParams(relLayout_Params);

        showAsDropDown(parent);
    }

    //皮肤变化时刷新列表
    @Override
    public void attachThemeStyle() {
        // notifyDataSetChanged rebinds every row, so initData reapplies colors and backgrounds
        // from the current options.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemSelectListener<T> {
        void onItemSelected(int index, T item);
    }

    public void setOnItemSelectListener(OnItemSelectListener<T> listener) {
        selectListener = listener;
    }

    public void setParentBackground(int resId) {
        if (parentLayout != null) {
            // Same skin rule as the rows: a skinned resource id replaces resId only for a
            // non-default theme.
            if (options != null && !options.isDefaultState()) {
                final int back = options.getIdentifier(resId);
                parentLayout.setBackgroundResource(back);
            } else {
                parentLayout.setBackgroundResource(resId);
            }
        }
    }

    public SearchSpinnerPopup(Context context, OnItemSelectListener<T> listener, int style) {
        super(context);
        // Same setup as the two-argument constructor, but with the row style chosen by the caller.
        setup(context, listener, style);
    }

    public void showAsDropDownAtView(View anchor) {
        // No horizontal shift, no vertical offset and no width change.
        showWithOffset(anchor, 0, 0, 0);
    }

    /**
     * 附着在anchor的下方
     *
     * @param offsetX 与anchor左边的距离
     */
    public void showWithOffset(View anchor, int offsetX, int offsetY, int widthCompensate) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int anchorHeight = anchor.getMeasuredHeight();
        int width = anchor.getMeasuredWidth();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // More than 8 items caps the list at 8 anchor heights; 10 items under a 40px anchor give a
        // 320px list. Otherwise it wraps its content.
        if (items != null && items.size() > 8) {
            height = anchorHeight * 8;
        }

        // The width shrinks by offsetX while the left margin grows by it, so with widthCompensate
        // 0 the right edge stays aligned with the anchor. For example, 400 - 20 + 10 = 390 shifts
        // the left edge 20px and extends the right edge 10px.
        RelativeLayout.LayoutParams relLayout_Params = new RelativeLayout.LayoutParams(width - offsetX + widthCompensate, height);
        // This puts the list 1dp below the anchor's bottom, inside a window that starts below the
        // status bar. An anchor at y=300 with a 75px status bar and a 40px height gives 300 - 75 +
        // 40 + 1dp.
        relLayout_Params.topMargin = location[1] - getStatusBarHeight(anchor.getContext()) + anchorHeight
                + ScreenAdapter.dpToPxWithContext(anchor.getContext(), 1.0F);
        relLayout_Params.leftMargin = location[0] + offsetX;

        parentLayout.setLayoutParams(relLayout_Params);

        // Only offsetY is passed to the window; horizontal placement comes entirely from the
        // margins set above.
        showAsDropDown(anchor, 0, offsetY);
    }

    public void show(View anchor) {
        // Android O and later use the margin-based placement; older versions use the anchored
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showAsDropDownAtView(anchor);
        } else {
            showBelowAnchor(anchor);
        }
    }

    public void show(View anchor, int gapWidth, int offsetY, int widthCompensate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showWithOffset(anchor, gapWidth, offsetY, widthCompensate);
        } else {
            showBelowAnchor(anchor);
        }
    }

    public void setItems(List<? extends T> items) {
        // The stored list and the adapter's list are the same reference, so the height cap and the
        // last-row check match what is shown. Rows rebind immediately.
        this.items = items;
        adapter.setList((List<T>) items);
        adapter.notifyDataSetChanged();
    }


    /**
     * Only stores the options; rows pick them up at their next bind, for example after
     * attachThemeStyle.
     */
    @Override
    public void setOptions(Options options) {
        this.options = options;
    }
}
