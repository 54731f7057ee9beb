/*
 * Shows a list of items under an anchor view, with an optional search field, inside a full-screen
 * popup whose transparent area closes it when tapped. Callers pass the list through setItems and
 * then call showBelowView, which sizes and places the list panel from the anchor's measured size
 * and screen position. showSearch reveals the search field and raises the keyboard. Picking a row
 * reports its position and item to the ItemSelectListener and closes the popup. The row text
 * colour follows the Options from setOptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.List;

public class SearchSpinnerPopup<T extends PopItemDescribable> extends PopupWindow implements ThemeAware {
    private BaseRecycleAdapter<T> adapter;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private View divider;
    /**
     * The adapter is built from this field in the constructor, before setItems has run. setItems
     * later hands the list to the adapter.
     */
    private List<? extends T> items;
    private LinearLayout parentLayout;
    private Context context;
    protected Options options;

    public SearchSpinnerPopup(final Context context, ItemSelectListener<T> listener) {
        super(context);
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mContentView = mLayoutInflater.inflate(R.layout.broker_market_search_spinner_pop_layout, null);
        recyclerView = mContentView.findViewById(R.id.recyclerView);
        parentLayout = mContentView.findViewById(R.id.parent);
        parentLayout.setBackground(ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1),DensityUtil2.dpToPx(4),
                context.getResources().getColor(R.color.color_5CC0F6),context.getResources().getColor(R.color.color_2F3B69)));
        divider = mContentView.findViewById(R.id.divider);
        mContentView.findViewById(R.id.mask_tv);
        searchEdit = mContentView.findViewById(R.id.et1);
        // The search field and its divider start hidden and only appear through showSearch.
        searchEdit.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRecycleAdapter<T>(context, (List<T>) items, R.layout.broker_market_search_simple_spinner_item, false) {
            @Override
            protected void initData(BaseRecycleAdapter<T>.MyViewHolder holder, int position, T item) {
                holder.setText(R.id.text1, item.getPopItemDes());
                // Non-default options give the theme colour. Otherwise, including before
                // setOptions is called, a fixed colour is used.
                if(options != null && !options.isDefaultState()){
                    holder.setTextColor(R.id.text1, options.getColor(SearchSpinnerPopup.this.context,R.color.add_notify_base_title));
                }else {
                    holder.setTextColor(R.id.text1, context.getResources().getColor(R.color.color_DCDDE5));
                }
            }

            @Override
            protected void setPositionClick(int position, T item) {
                if (listener != null) {
                    listener.onItemSelected(position, item);
                }
                // The listener runs before the popup closes, and a null listener still closes it.
                SearchSpinnerPopup.this.dismiss();
            }
        };
        recyclerView.setAdapter(adapter);

        // The content fills the screen, so a tap outside the list panel lands here, which closes
        // the popup and hides any keyboard.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                KeyboardUtils.hideKeyboard(context, v);
            }
        });

        this.setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts unfocusable so the keyboard does not open. showSearch turns focus on when the
        // search field is needed.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(2132877601);
        // An alpha of 0 makes the backdrop fully transparent, so only the panel is seen.
        dw.setAlpha(0);
        this.setBackgroundDrawable(dw);

    }


    private int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name under the android package.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @Override
    public void attachThemeStyle() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public EditText getSearchEdit(){
        return searchEdit;
    }


    public void showSearch(){
        if(searchEdit != null){
            divider.setVisibility(View.VISIBLE);
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            // The popup is made focusable as well, so the field can take keyboard input.
            this.setFocusable(true);
            KeyboardUtils.toggleKeyboard(context,searchEdit,true);
        }
    }

    public interface ItemSelectListener<T> {
        void onItemSelected(int pos, T item);
    }


    public void showBelowView(View view) {
        int h = view.getMeasuredHeight();
        int w = view.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // More than eight items caps the panel at eight anchor heights: a 100px anchor with 12
        // items gives 800px. Eight or fewer items wrap their content. The anchor must already be
        // measured.
        int height =(items != null && items.size() > 8) ? 8 * h : RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, height);
        // Puts the panel just under the anchor, counting from below the status bar. A screen y of
        // 300, a status bar of 60, an anchor of 100 and 1dp of 3px give 343.
        layoutParams.topMargin = location[1] - getStatusBarHeight(view.getContext())+h+ ScreenAdapter.dpToPxWithContext(view.getContext(),1);
        layoutParams.leftMargin = location[0];
        parentLayout.setLayoutParams(layoutParams);
        showAsDropDown(view);
    }

    public void setItems(List<? extends T> items) {
        this.items = items;
        // After the list is handed over, every row is rebound.
        adapter.setList((List<T>) items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }
}
