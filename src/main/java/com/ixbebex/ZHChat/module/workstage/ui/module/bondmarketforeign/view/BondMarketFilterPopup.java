/*
 * Builds a full-width filter popup that is shown at the top of a parent view and wraps a checkbox
 * group of selectable codes. The constructor inflates the layout, styles the title bar, and wires
 * the back pane, the confirm button and the reset button. Confirm dismisses the popup. When a
 * listener is set through setOnSelectListener, confirm also saves the selected codes as one
 * comma-joined string under a per-user key and passes the list to that listener. The same key
 * string is passed to the checkbox group's setSelectCodes during construction.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.List;

public class BondMarketFilterPopup extends BasePopupWindow {

    private BondMarketCheckBoxGroup checkBoxGroup;
    private CommonListener<List<String>> listener;


    public BondMarketFilterPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context mContext) {
        View parent = View.inflate(mContext, R.layout.bond_market_foreign_lending_selected_pop, null);
        TextView tvTitle = parent.findViewById(R.id.tvTitle);
        tvTitle.setText("筛选");
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // Bold text and the custom font apply only when the layout's title view is a BoldTextView;
        // otherwise only text, colour and size are set.
        if (tvTitle instanceof BoldTextView) {
            ((BoldTextView) tvTitle).setBoldText(true);
            tvTitle.setTypeface(ResourcesCompat.getFont(mContext, R.font.sourcehansanscn_normal));
            tvTitle.setIncludeFontPadding(false);
        }
        View titleBar = parent.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        parent.findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        ImageView back = parent.findViewById(R.id.ivLeft);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_title_back);
        // The back icon is tinted a fixed light blue before it is shown.
        Drawable sourceDrawable = DrawableUtils.tintDrawable(mContext, drawable, Color.parseColor("#57BEF5"));
        back.setImageDrawable(sourceDrawable);
        View viewPane = parent.findViewById(R.id.leftPane);
        // Tapping the left pane only dismisses, so no selection is saved or reported.
        viewPane.setOnClickListener(v -> {
            dismiss();
        });
        parent.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            // Without a listener, confirm only dismisses and nothing is written, so the stored
            // selection keeps its earlier value.
            if (listener != null) {
                List<String> selectList = checkBoxGroup.getSelectCodeList();
                // For example, codes A and B for user 42 are stored as "A,B" under
                // "work_bond_market_lend_select_key_42". This key must be built the same way as
                // the one passed to setSelectCodes below.
                PreferenceUtils.putString2("work_bond_market_lend_select_key_" + MyApplication.getInstance().getUserId2(), MiscUtils.joinList(selectList, ","));
                listener.onBack(selectList);
            }
        });
        parent.findViewById(R.id.tv_reset).setOnClickListener(v -> {
            // Reset selects every box but does not dismiss, save or notify. The change persists
            // only if confirm is pressed afterwards.
            checkBoxGroup.selectAll();
        });
        // The click lambdas above read checkBoxGroup only when clicked, so assigning it after they
        // are created is fine.
        checkBoxGroup = parent.findViewById(R.id.checkbox_group);
        checkBoxGroup.setSelectCodes("work_bond_market_lend_select_key_" + MyApplication.getInstance().getUserId2());


        setContentView(parent);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(null);
        this.setFocusable(true);
        this.setLightOffAlpha(1.f);
    }

    /**
     * Returns this, so creation, listener setup and show can be chained in one expression.
     */
    public BondMarketFilterPopup setOnSelectListener(CommonListener<List<String>> listener) {
        this.listener = listener;
        return this;
    }

    public void show(View parent) {
        // The parent view supplies the window, and the popup sits at the top with zero offsets.
        this.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

}
