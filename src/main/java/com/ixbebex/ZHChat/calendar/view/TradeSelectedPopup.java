/*
 * Popup that lets the user pick currencies from TradeHolidayCCyEnum.queryList, shown in a
 * BaseCheckBoxGroup. The confirm button closes it and hands the checked type-0 codes to the
 * listener set through setSelectListener. Reset unchecks those items and checks only the first,
 * and setCheckedCodes restores an earlier selection. The layout and check group are built in the
 * constructor, so setCheckedCodes can run before show.
 */
package com.ixbebex.ZHChat.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayCCyEnum;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;

import java.util.List;

public class TradeSelectedPopup extends BasePopupWindow {
    private CommonListener<List<Integer>> selectListener;
    private BaseCheckBoxGroup checkBoxGroup;

    /**
     * Returns this so the listener can be chained onto the constructor call.
     */
    public TradeSelectedPopup setSelectListener(CommonListener<List<Integer>> selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public void setCheckedCodes(List<Integer> codes) {
        for (BondCheckItem item : checkBoxGroup.getAdapter().getData()) {
            // Every item is set explicitly, so codes missing from the list become unchecked and an
            // empty list clears all.
            item.setChecked(codes.contains(item.getBond().code()));
        }
        checkBoxGroup.getAdapter().notifyDataSetChanged();
    }

    public void show(View mView) {
        showAtLocation(mView, Gravity.TOP, 0, 0);
    }

    public TradeSelectedPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.trade_selected_pop, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("");
        tvTitle.setTextColor(context.getResources().getColor(R.color.white));

        view.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        view.findViewById(R.id.ivLeft).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.leftPane).setOnClickListener(view1 -> {
            dismiss();
        });

        // The popup is dismissed before the listener runs, and only items of bond type 0 are
        // reported. Without a listener the click just closes it.
        view.findViewById(R.id.tv_sure).setOnClickListener(view1 -> {
            dismiss();
            if (selectListener != null) {
                selectListener.onBack(checkBoxGroup.getCheckedCodes(0));
            }
        });
        view.findViewById(R.id.tv_reset).setOnClickListener(view1 -> {
            checkBoxGroup.clearBondChecks(0);
            // Re-checks the first item after clearing, so reset requires a non-empty list; get(0)
            // throws otherwise.
            checkBoxGroup.getAdapter().getData().get(0).setChecked(true);
            checkBoxGroup.getAdapter().notifyDataSetChanged();
        });

        checkBoxGroup = view.findViewById(R.id.checkbox_group1);
        // Loading the bonds here applies the default checks from setNewBonds before any
        // setCheckedCodes call.
        checkBoxGroup.setNewBonds(TradeHolidayCCyEnum.queryList());

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setLightOffAlpha(1f);
    }

}
