/*
 * Compound view that inflates calculator_layout, wires six SpinnerItem rows and an ExpandLayout,
 * and forwards user actions to one ResultListener. Rows 1–3 take typed input; their listeners
 * share activeItemIndex, set on focus, so an add or reduce click either reports onResult with a
 * calculating code (1 reduce, 2 add, 3 focus lost) or first unfocuses the active row. Rows 4–6
 * react only to a new selection and to their dropdown opening. The getItemNSelect methods turn
 * spinner positions into numeric codes that depend on the option order set in populateSpinners.
 * The expand button, expandResults and collapseResults drive the ExpandLayout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnSucceedListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.CalculatorUtils;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇率计算器的控件
 */
public class Calculator extends RelativeLayout {

    /**
     * Collapsible area opened and closed by the expand button, by expandResults and
     * collapseResults, and by MyRelativeLayout's swipe handling through getmExpandLayout.
     */
    private ExpandLayout expandLayout;
    private TextView dateText;
    private LinearLayout expandButtonParent;
    private TextView expandButtonText;

    /**
     * Handles row 1's events; Item2Listener and Item3Listener repeat the same logic for rows 2 and
     * 3, differing only in the row they read and the index they store or report.
     */
    public class Item1Listener implements SpinnerItem.SpinnerItemListener {

        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputChanged();
            }
        }

        /**
         * Focus gained records this row as active; focus lost resets activeItemIndex to -1 and
         * reports the row's text with calculating code 3, but only when the text is not empty.
         */
        @Override
        public void onInputFocusChange(boolean hasFocus) {
            if (hasFocus) {
                activeItemIndex = 1;
            } else {
                activeItemIndex = -1;
                if (!StringUtils.isEmptyText(item1.getResult())) {
                    reportResult();
                }
            }
        }

        @Override
        public void onAddClick() {
            // With no row focused, the click forces row 1's calculator to 2 (toggling only when it
            // differs) and reports onResult(2, 1, text); while any row is focused, the click only
            // unfocuses that row and nothing is reported. Without a ResultListener nothing
            // happens, not even the toggle.
            if (activeItemIndex < 0) {
                if (resultListener != null) {
                    if (item1.getCurrentCalculator() != 2)
                        item1.toggleCalculator();
                    resultListener.onResult(2, 1, item1.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onReduceClick() {
            // Mirror of onAddClick using calculator 1 and calculating code 1.
            if (activeItemIndex < 0) {
                if (resultListener != null) {
                    if (item1.getCurrentCalculator() != 1)
                        item1.toggleCalculator();
                    resultListener.onResult(1, 1, item1.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onDropdownOpen() {
            // Opening the dropdown first drops input from whichever of rows 1–3 is active.
            updateActiveItem();
        }

        public void reportResult() {
            if (resultListener != null) {
                resultListener.onResult(3, 1, item1.getResult());
            }
        }

    }

    public class Item2Listener implements SpinnerItem.SpinnerItemListener {

        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputChanged();
            }
        }

        @Override
        public void onInputFocusChange(boolean hasFocus) {
            if (hasFocus) {
                // Only rows 1–3 write this field, each its own index, so activeItemIndex always
                // stays within -1 to 3.
                activeItemIndex = 2;
            } else {
                activeItemIndex = -1;
                if (!StringUtils.isEmptyText(item2.getResult())) {
                    reportResult();
                }
            }
        }

        @Override
        public void onAddClick() {
            if (activeItemIndex < 0) {
                if (resultListener != null) {
                    if (item2.getCurrentCalculator() != 2)
                        item2.toggleCalculator();
                    resultListener.onResult(2, 2, item2.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onReduceClick() {
            if (activeItemIndex < 0) {

                if (resultListener != null) {
                    if (item2.getCurrentCalculator() != 1)
                        item2.toggleCalculator();
                    resultListener.onResult(1, 2, item2.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onDropdownOpen() {
            updateActiveItem();
        }

        public void reportResult() {
            if (resultListener != null) {
                resultListener.onResult(3, 2, item2.getResult());
            }
        }

    }

    public class Item3Listener implements SpinnerItem.SpinnerItemListener {

        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputChanged();
            }
        }

        @Override
        public void onInputFocusChange(boolean hasFocus) {
            if (hasFocus) {
                activeItemIndex = 3;
            } else {
                activeItemIndex = -1;
                if (!StringUtils.isEmptyText(item3.getResult())) {
                    reportResult();
                }
            }

        }

        @Override
        public void onAddClick() {
            if (activeItemIndex < 0) {
                if (resultListener != null) {
                    if (item3.getCurrentCalculator() != 2)
                        item3.toggleCalculator();
                    resultListener.onResult(2, 3, item3.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onReduceClick() {
            if (activeItemIndex < 0) {
                if (resultListener != null) {
                    if (item3.getCurrentCalculator() != 1)
                        item3.toggleCalculator();
                    resultListener.onResult(1, 3, item3.getResult());
                }
            } else {
                updateActiveItem();
            }
        }

        @Override
        public void onDropdownOpen() {
            updateActiveItem();
        }

        public void reportResult() {
            if (resultListener != null) {
                resultListener.onResult(3, 3, item3.getResult());
            }
        }

    }

    /**
     * Row 4 takes no typed input: focus and add/reduce callbacks are ignored and a new selection
     * only raises onInputChanged.
     */
    public class Item4Listener implements SpinnerItem.SpinnerItemListener {

        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputChanged();
            }
        }

        @Override
        public void onInputFocusChange(boolean hasFocus) {

        }

        @Override
        public void onAddClick() {

        }

        @Override
        public void onReduceClick() {

        }

        @Override
        public void onDropdownOpen() {
            updateActiveItem();
        }

    }

    public class Item5Listener implements SpinnerItem.SpinnerItemListener {


        /**
         * Unlike rows 4 and 6, a new choice in row 5 raises onInputCleared rather than
         * onInputChanged.
         */
        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputCleared();
            }
        }

        @Override
        public void onInputFocusChange(boolean hasFocus) {

        }

        @Override
        public void onAddClick() {

        }

        @Override
        public void onReduceClick() {

        }

        @Override
        public void onDropdownOpen() {
            updateActiveItem();
        }

    }

    public class Item6Listener implements SpinnerItem.SpinnerItemListener {

        @Override
        public void onItemChosen() {
            if (resultListener != null) {
                resultListener.onInputChanged();
            }
        }

        @Override
        public void onInputFocusChange(boolean hasFocus) {

        }

        @Override
        public void onAddClick() {

        }

        @Override
        public void onReduceClick() {

        }

        @Override
        public void onDropdownOpen() {
            updateActiveItem();
        }

    }

    /**
     * Receiver for the rows' events; in onResult, calculating is 1 for reduce, 2 for add and 3 for
     * focus loss, index is the row (1–3), and result is that row's getResult text.
     */
    public interface ResultListener {

        void onResult(int calculating, int index, String result);

        void onInputCleared();

        void onInputChanged();

    }

    /**
     * Null attrs and style 0 mean no XML attributes or default style apply.
     */
    public Calculator(Context context) {
        this(context, null);
    }

    public Calculator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initViews has inflated and wired the rows before any public
     * method can be called.
     */
    public Calculator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Rows 1 to 6 in layout order; only rows 1–3 take typed input and feed onResult.
     */
    private SpinnerItem item1;
    private SpinnerItem item2;
    private SpinnerItem item3;
    private SpinnerItem item4;
    private SpinnerItem item5;
    private SpinnerItem item6;

    /**
     * Returns row 1's current calculator, the value add and reduce clicks force to 2 or 1.
     */
    public int getItem1CalculateMothod() {
        return item1.getCurrentCalculator();
    }

    /**
     * Returns true when row 1's text is not empty according to StringUtils.isEmptyText.
     */
    public boolean getItem1EdtIsEmpty() {
        return !StringUtils.isEmptyText(item1.getResult());
    }

    /**
     * Maps row 1's spinner position to a code: position 0 gives 3, position 1 gives 4, and any
     * other position or a missing row gives -1. Positions follow the option order in
     * populateSpinners, so reordering those lists changes the codes.
     */
    public int getItem1Select() {
        if (item1 != null) {
            int selectIndex = item1.getSelectIndex();
            switch (selectIndex) {
                case 0://默认外汇掉期曲线
                    return 3;
                case 1:
                    return 4;
            }
        }
        return -1;
    }

    public int getItem2CalculateMothod() {
        return item2.getCurrentCalculator();
    }

    public boolean getItem2EdtIsEmpty() {
        return !StringUtils.isEmptyText(item2.getResult());
    }

    /**
     * Same pattern for row 2, but codes are not in position order: position 2 returns 1 and
     * position 4 returns 7.
     */
    public int getItem2Select() {
        if (item2 != null) {
            int selectIndex = item2.getSelectIndex();
            switch (selectIndex) {
                case 0:
                    return 4;
                case 1:
                    return 5;
                case 2:
                    return 1;
                case 3:
                    return 6;
                case 4:
                    return 7;
            }
        }
        return -1;
    }

    public int getItem3CalculateMothod() {
        return item3.getCurrentCalculator();
    }

    public boolean getItem3EdtIsEmpty() {
        return !StringUtils.isEmptyText(item3.getResult());
    }

    public int getItem3Select() {
        if (item3 != null) {
            int selectIndex = item3.getSelectIndex();
            switch (selectIndex) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
            }
        }
        return -1;
    }

    /**
     * Row 4 codes skip values: positions 0 to 3 give 1, 3, 5 and 6.
     */
    public int getItem4Select() {
        if (item4 != null) {
            int selectIndex = item4.getSelectIndex();
            switch (selectIndex) {
                case 0:
                    return 1;
                case 1:
                    return 3;
                case 2:
                    return 5;
                case 3:
                    return 6;
            }
        }
        return -1;
    }

    /**
     * Row 6: position n gives n + 1 for n from 0 to 2.
     */
    public int getItem6Select() {
        if (item6 != null) {
            int selectIndex = item6.getSelectIndex();
            switch (selectIndex) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
            }
        }
        return -1;
    }


    /**
     * @return 第五项的选择类型，hasBlanket 为 true 时返回 40/50/60，否则返回 1/2/3
     */
    public int getItem5Select(boolean hasBlanket) {
        // A position outside 0–2, or a missing row, returns -1 whatever hasBlanket is.
        if (item5 != null) {
            int selectIndex = item5.getSelectIndex();
            switch (selectIndex) {
                case 0:
                    return hasBlanket ? 40 : 1;
                case 1:
                    return hasBlanket ? 50 : 2;
                case 2:
                    return hasBlanket ? 60 : 3;
            }
        }
        return -1;
    }

    /**
     * Returns the row for a 1-based index; any other value, including 0, gives null, so callers
     * must check.
     */
    public SpinnerItem getItemByIndex(int index) {
        switch (index) {
            case 1:
                return this.item1;
            case 2:
                return this.item2;
            case 3:
                return this.item3;
            case 4:
                return this.item4;
            case 5:
                return this.item5;
            case 6:
                return this.item6;
            default:
                return null;
        }
    }

    /**
     * Each row gets its own listener instance; this dereferences the rows, so it must run after
     * initViews has looked them up.
     */
    private void bindItemListeners() {
        // 分别绑定接口
        item1.setListener(new Item1Listener());
        item2.setListener(new Item2Listener());
        item3.setListener(new Item3Listener());
        item4.setListener(new Item4Listener());
        item5.setListener(new Item5Listener());
        item6.setListener(new Item6Listener());

    }

    /**
     * Set through setResultListener; while null, the listeners still track focus and unfocus the
     * active row but report nothing.
     */
    private ResultListener resultListener;
    // 当前获得焦点的输入项序号，-1 表示没有
    private int activeItemIndex = -1;

    /**
     * Hides input and clears focus on the row named by activeItemIndex; indexes above 3 fall to
     * the default branch and do nothing. activeItemIndex itself is not changed here.
     */
    private void updateActiveItem() {
        if (activeItemIndex < 0) return;

        switch (activeItemIndex) {
            case 1:
                item1.hideInputAndClearFocus();
                break;
            case 2:
                item2.hideInputAndClearFocus();
                break;
            case 3:
                item3.hideInputAndClearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Exposed so MyRelativeLayout can read isExpanded and isAnimating before reacting to a swipe.
     */
    public ExpandLayout getmExpandLayout() {
        return expandLayout;
    }

    /**
     * Forwards to the ExpandLayout, which calls the listener when each expand or collapse
     * animation reaches its last frame.
     */
    public void setOnFinishAnimation(OnSucceedListener listener) {
        getmExpandLayout().setOnFinishAnimation(listener);
    }


    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**************************************************************
     * <p>初始化view</p>
     *************************************************************/

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true adds the layout as children of this view and returns
        // this view, so contentView is the Calculator itself.
        View contentView = inflater.inflate(R.layout.calculator_layout, this, true);
        item1 = contentView.findViewById(R.id.si_item_1);
        item2 = contentView.findViewById(R.id.si_item_2);
        item3 = contentView.findViewById(R.id.si_item_3);
        item4 = contentView.findViewById(R.id.si_item_4);
        item5 = contentView.findViewById(R.id.si_item_5);
        item6 = contentView.findViewById(R.id.si_item_6);

        expandLayout = contentView.findViewById(R.id.expand_layout);
        dateText = contentView.findViewById(R.id.tv_date);
        expandButtonParent = contentView.findViewById(R.id.ll_expand_btn_parent);
        expandButtonText = contentView.findViewById(R.id.tv_expand_btn);

        bindItemListeners();

        item1.setResultLength(10, 2);
        item2.setResultLength(4, 4);
        item3.setResultLength(4, 4);

        populateSpinners();

        // The click picks the direction from the layout's expanded state; expandResults and
        // collapseResults update the label and icon.
        expandButtonText.setOnClickListener(v -> {
            if (!expandLayout.isExpanded()) {
                expandResults();
            } else {
                collapseResults();
            }
        });
        dateText.setText(CalculatorUtils.formatDate(null));
    }

    /**
     * Option order defines spinner positions, which the getItemNSelect methods translate into
     * codes; for example Shibor is position 2 of row 2 and so maps to 1.
     */
    private void populateSpinners() {
        List<String> options1 = new ArrayList<>();
        options1.add("外汇掉期曲线");
        options1.add("C-Swap最优报价");
        item1.setSpinnerDatas(options1);
        item1.setResultDesc("bp");

        List<String> options2 = new ArrayList<>();
        options2.add("Shibor3M利率互换曲线");
        options2.add("FR007利率互换曲线");
        options2.add("Shibor");
        options2.add("同业存单（AAA）曲线");
        options2.add("同业存单（AA+）曲线");

        item2.setSpinnerDatas(options2);
        item2.setResultDesc("%");

        List<String> options3 = new ArrayList<>();
        options3.add("外币拆借加权平均利率");
        options3.add("CIROR");
        options3.add("境内银银间美元拆借加权成交利率");
        item3.setSpinnerDatas(options3);
        item3.setResultDesc("%");

        List<String> options4 = new ArrayList<>();
        options4.add("中间价");
        options4.add("ODM最优报价");
        options4.add("参考汇率");
        options4.add("收盘价");
        item4.setSpinnerDatas(options4);
        // Preselects the second option of row 4; getItem4Select maps position 1 to 3.
        item4.setSelectItem(1);

        List<String> options5 = new ArrayList<>();
        options5.add("隐含美元利率");
        options5.add("隐含人民币利率");
        options5.add("隐含掉期点");
        item5.setSpinnerDatas(options5);

        List<String> options6 = new ArrayList<>();
        options6.add("MID");
        options6.add("BID");
        options6.add("ASK");
        item6.setSpinnerDatas(options6);


    }


    /**
     * Clears each of rows 1–3 whose getItemNEdtIsEmpty returns true, meaning its text is not
     * empty, then unfocuses the active row if one is set.
     */
    public void resetEmptyItems() {
        if (getItem1EdtIsEmpty()) {
            item1.clearResult();
        }
        if (getItem2EdtIsEmpty()) {
            item2.clearResult();
        }
        if (getItem3EdtIsEmpty()) {
            item3.clearResult();
        }

        if (activeItemIndex > 0) {
            updateActiveItem();
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; the icon goes in the right-hand slot.
     */
    private void setTextImage(int resId) {
        Drawable top = getResources().getDrawable(resId);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        expandButtonText.setCompoundDrawables(null, null, top, null);
    }

    public void collapseResults() {
        // Returns early when already collapsed, since toggle would otherwise open the layout
        // instead.
        if (!expandLayout.isExpanded()) return;

        expandLayout.toggle();
        expandButtonText.setText("展开");
        setTextImage(R.mipmap.ic_down);
        // The selected state on the parent lets state-based drawables show whether the results are
        // open.
        expandButtonParent.setSelected(false);
    }

    public void expandResults() {
        // Same guard: without it, toggle would collapse an already expanded layout.
        if (expandLayout.isExpanded()) return;

        expandLayout.toggle();
        expandButtonText.setText("收起");
        setTextImage(R.mipmap.ic_up);
        expandButtonParent.setSelected(true);
    }

}
