/*
 * Shows a top-anchored benchmark filter popup in which an "all" tab, a rate tab and a credit tab
 * are kept in step with a CheckBoxGroup whose boxes are grouped under type codes 100 and 200.
 * Tapping rate or credit checks or unchecks every box of its type, and box changes reported by the
 * group update the matching tab. After each change the "all" tab is highlighted only when no box
 * of either type is checked. Confirming dismisses the popup and passes the checked codes to the
 * callback; reset unchecks everything.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;

import java.util.HashMap;
import java.util.List;

public class ValueAssessmentSelectPopup extends BasePopupWindow {
    /**
     * Receives the checked codes of type 100 followed by those of type 200 on confirm; may stay
     * null.
     */
    private CommonListener<Object[]> callback;
    private TextView allTextView;
    private TextView rateTextView;
    private TextView creditTextView;
    private CheckBoxGroup checkBoxGroup;


    public ValueAssessmentSelectPopup(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {

        View view = View.inflate(context, R.layout.value_assessment_selected_pop, null);

        TextView titleView = view.findViewById(R.id.tvTitle);
        allTextView = view.findViewById(R.id.tv_all);
        rateTextView = view.findViewById(R.id.tv_rate);
        creditTextView = view.findViewById(R.id.tv_credict);
        // The reused title bar is recoloured and its left icon and divider hidden; tapping the
        // left pane only dismisses.
        titleView.setText(context.getString(R.string.work_app_Benchmarks));
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        view.findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        view.findViewById(R.id.ivLeft).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.leftPane).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Starts highlighted because nothing is checked yet.
        allTextView.setSelected(true);
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping "all" while it is already highlighted does nothing.
                if (allTextView.isSelected()) return;
                if (allTextView.isSelected()) {
                    checkBoxGroup.checkAllOfType(100);
                    checkBoxGroup.checkAllOfType(200);
                    rateTextView.setSelected(true);
                    creditTextView.setSelected(true);
                } else {
                    checkBoxGroup.uncheckAllOfType(100);
                    checkBoxGroup.uncheckAllOfType(200);
                    rateTextView.setSelected(false);
                    creditTextView.setSelected(false);
                }

                allTextView.setSelected(!allTextView.isSelected());
            }
        });

        rateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current highlight decides the action: a highlighted rate tab clears all
                // type-100 boxes, otherwise all are checked, and then the highlight flips.
                // Example: rate on, credit off, tapping rate clears type 100, no codes remain, so
                // "all" becomes highlighted.
                if (rateTextView.isSelected()) {
                    checkBoxGroup.uncheckAllOfType(100);
                } else {
                    checkBoxGroup.checkAllOfType(100);
                }
                rateTextView.setSelected(!rateTextView.isSelected());
                boolean allSelected = checkBoxGroup.getCheckedCodes(100).size() > 0 || checkBoxGroup.getCheckedCodes(200).size() > 0;
                allTextView.setSelected(!allSelected);
            }
        });

        creditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the rate tab, applied to type-200 boxes.
                if (creditTextView.isSelected()) {
                    checkBoxGroup.uncheckAllOfType(200);
                } else {
                    checkBoxGroup.checkAllOfType(200);
                }
                creditTextView.setSelected(!creditTextView.isSelected());
                boolean allSelected = checkBoxGroup.getCheckedCodes(100).size() > 0 || checkBoxGroup.getCheckedCodes(200).size() > 0;
                allTextView.setSelected(!allSelected);
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs; without a callback the tap only
                // closes it.
                dismiss();
                if (callback != null) {
                    List codes = checkBoxGroup.getCheckedCodes(100);
                    codes.addAll(checkBoxGroup.getCheckedCodes(200));
                    callback.onBack(codes.toArray());
                }
            }
        });

        view.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both types and returns the tabs to their starting state without calling
                // the callback or dismissing.
                checkBoxGroup.uncheckAllOfType(100);
                checkBoxGroup.uncheckAllOfType(200);
                rateTextView.setSelected(false);
                creditTextView.setSelected(false);
                allTextView.setSelected(true);
            }
        });

        // The click listeners above read this field only when tapped, so assigning it here, after
        // they are set, is enough.
        checkBoxGroup = (CheckBoxGroup) view.findViewById(R.id.checkbox_group1);
        checkBoxGroup.populateBondTypes();
        checkBoxGroup.setCheckListener(new CommonListener<HashMap<String, Integer>>() {
            @Override
            public void onBack(HashMap<String, Integer> obj) {
                // The group reports a map with "type" and "isSelectAll"; isSelectAll 1 highlights
                // the matching tab and any other value clears it, while a type other than 100 or
                // 200 changes only the "all" tab.
                int type = obj.get("type");
                int isClick = obj.get("isSelectAll");
                
                if(type == 100){
                    rateTextView.setSelected(isClick == 1);
                }else if(type == 200){
                    creditTextView.setSelected(isClick == 1);
                }

                boolean allSelected = checkBoxGroup.getCheckedCodes(100).size() > 0 || checkBoxGroup.getCheckedCodes(200).size() > 0;
                allTextView.setSelected(!allSelected);
            }
        });

        // Full-width, content-height window with no background drawable, set focusable and
        // outside-touchable.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setLightOffAlpha(1f);

    }


    /**
     * Returns this so setting the callback can be chained with showing the popup.
     */
    public ValueAssessmentSelectPopup setCallback(CommonListener<Object[]> callback) {
        this.callback = callback;
        return this;
    }

    public void showPopup(View parent, View pullToRefreshView) {
        // Places the popup at the top of parent's window with no offset.
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }
}
