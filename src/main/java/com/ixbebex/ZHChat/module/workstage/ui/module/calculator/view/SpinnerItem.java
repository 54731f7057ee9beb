/*
 * Builds a labelled row with a value field that opens a dropdown, plus a right-hand panel holding
 * add and reduce buttons, an editable result field and a description. setSpinnerDatas must run
 * before the dropdown can open, since it creates the SpinnerDropdown over the given list. Choosing
 * an entry updates selectIndex, the shown text and the highlight, then notifies the
 * SpinnerItemListener. Clicks, focus changes and choices are all reported to that listener, which
 * may be null. The add/reduce mode changes only through toggleCalculator, and length limits on the
 * result field apply only after setResultLength is called.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.List;

/**
 * @ClassName SpinnerItem
 * @Description 下拉列表自定义控件
 */
public class SpinnerItem extends RelativeLayout implements View.OnClickListener {

    /**
     * 名称
     */
    private TextView nameView;

    /**
     * 值
     */
    private TextView valueView;

    /**
     * 右边的布局,根据bool值是否隐藏右边的布局
     */
    private LinearLayout rightLayout;
    /**
     * 右边布局的上边的加数布局
     */
    private ImageView addButton;

    /**
     * 右边布局的下边的减数布局
     */
    private ImageView reduceButton;

    /**
     * 计算结果
     */
    private EditText resultEdit;

    /**
     * 结果描述
     */
    private TextView resultDescView;

    /**
     * 下拉列表
     */
    private SpinnerDropdown<String> dropdown;
    /**
     * 下拉列表的值
     */
    private List<String> datas;

    /**
     * 选中索引
     */
    private int selectIndex = 0;

    /**
     * 两种计算器，1表示加，2表示减
     */
    private int calculatorMode = 1;

    public SpinnerItem(Context context) {
        this(context, null);
    }

    public SpinnerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Optional; each place that calls back checks it for null first.
     */
    private SpinnerItemListener listener;

    public interface SpinnerItemListener {

        /**
         * 点击下拉列表展开
         */
        void onDropdownOpen();

        /**
         * @Metho 点击加号
         */
        void onAddClick();

        /**
         * @Method 点击减号
         */
        void onReduceClick();

        /**
         * @Method
         * @desc 输入框获焦失焦监听
         */
        void onInputFocusChange(boolean hasFocus);

        /**
         * 选择下拉值后的回调
         */
        void onItemChosen();
    }

    public void setListener(SpinnerItemListener listener) {
        this.listener = listener;
    }

    private void initView(final Context context, AttributeSet attrs) {
        // Inflated with this view as parent and attachToRoot set to true, so the layout's views
        // become children of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner_item_layout, this, true);
        nameView = (TextView) view.findViewById(R.id.tv_spinner_name);
        valueView = (TextView) view.findViewById(R.id.tv_spinner_value);

        rightLayout = (LinearLayout) view.findViewById(R.id.ll_right_view);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        reduceButton = (ImageView) view.findViewById(R.id.iv_reduction);
        resultEdit = (EditText) view.findViewById(R.id.tv_result);
        resultDescView = (TextView) view.findViewById(R.id.tv_result_desc);

        valueView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        resultEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listener != null) {
                    listener.onInputFocusChange(hasFocus);
                }
            }
        });
        // The keyboard shows a search action. Pressing it, or a done action, hides the keyboard
        // and clears the field's focus, and the focus listener above then reports the loss of
        // focus.
        resultEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        resultEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    hideSoftInput(resultEdit);
                    hideInputAndClearFocus();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        // attrs is null when the one-argument constructor is used.
        if (null != attrs) {
            // 属性索引：0 结果，1 结果描述，2 是否显示右边布局，3 名称
            TypedArray array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.SpinnerItem);
            setSpinnerName(array.getString(3));
            // Defaults to true, so the right panel stays visible when the attribute is missing.
            // Missing string attributes come back as null, and the setters below ignore them.
            setRightVisibility(
                    array.getBoolean(2, true));
            setResult(array.getString(0));
            setResultDesc(array.getString(1));
            array.recycle();
        }

    }

    /**
     * 隐藏软键盘
     * @param et
     */
    private void hideSoftInput(EditText et) {
        // With no window token the view is not attached, so there is no keyboard to hide.
        if (et.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @param resId 表示设置的图片资源id
     */
    private void setTextImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws using the drawable's own bounds, so these are set to its
        // minimum size first. The icon goes to the right of the value text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        valueView.setCompoundDrawables(null,null, drawable, null);
    }

    /**
     * 获取当前计算器模式，即加减等
     * @return
     */
    public int getCurrentCalculator() {
        // 1 means add and 2 means reduce; the mode starts at 1.
        return calculatorMode;
    }

    /**
     * 获取模块计算结果
     * @return
     */
    public String getResult() {
        String result = resultEdit.getText().toString();
        // 移除末尾的小数点
        if (result.endsWith(".")) {
            // For example, "12." is returned as "12". An empty field gives "".
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * 获取下拉选择值
     *
     * @return
     */
    public String getSelectIndexText() {
        if (datas == null) {
            return null;
        }
        // selectIndex starts at 0 and is set only from the dropdown click handler or from
        // setSelectItem.
        return datas.get(selectIndex);
    }

    /**
     * 清除计算结果
     */
    public void clearResult() {
        resultEdit.setText("");
    }

    /**
     * 隐藏软键盘和清除焦点
     */
    public void hideInputAndClearFocus() {
        hideSoftInput(resultEdit);
        resultEdit.clearFocus();
    }

    /**
     * 两种计算器切换的方法<br>
     * 显示一种计算模式后，自动切换成另一种
     */
    public void toggleCalculator() {
        // Flips between the two modes and swaps both button icons. Any other mode value is left as
        // it is.
        if (1 == calculatorMode) {
            reduceButton.setImageResource(R.mipmap.ic_reduction_select);
            addButton.setImageResource(R.mipmap.ic_add_no_select);
            calculatorMode = 2;
        } else if (2 == calculatorMode) {
            addButton.setImageResource(R.mipmap.ic_add_select);
            reduceButton.setImageResource(R.mipmap.ic_reduction_no_select);
            calculatorMode = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spinner_value:
                // dropdown stays null until setSpinnerDatas receives a non-empty list, so taps
                // before that do nothing.
                if (dropdown != null) {
                    if (listener != null) {
                        listener.onDropdownOpen();
                    }

                    // The width is matched to the value view so the list lines up under it. The
                    // closed icon set here is switched back to the expand icon by the dismiss
                    // listener added in setSpinnerDatas.
                    dropdown.setWidth(valueView.getWidth());
                    dropdown.showAsDropDown(valueView);
                    setTextImage(R.mipmap.ic_closed);
                }
                break;
            case R.id.iv_add:
                if (listener != null) {
                    listener.onAddClick();
                }
                break;

            case R.id.iv_reduction:
                if (listener != null) {
                    listener.onReduceClick();
                }
                break;
            default:
                break;

        }
    }

    class DropdownItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes datas directly, because the dropdown's adapter is built over that
            // same list.
            selectIndex = position;
            dropdown.selectPosition(position);
            // Dismissing fires the dismiss listener, which restores the expand icon.
            dropdown.dismiss();
            valueView.setText(datas.get(position));
            if (listener != null) {
                listener.onItemChosen();
            }
        }
    }

    public void setResult(CharSequence result) {
        if (result == null) {
            return;
        }
        resultEdit.setText(result);
        // Places the cursor after the last character.
        resultEdit.setSelection(result.length());
    }

    public void setResultDesc(CharSequence desc) {
        if (desc == null) {
            return;
        }
        resultDescView.setText(desc);
    }

    public void setResultLength(final int integerLength, final int decimalLength) {
        // Limits the field to integerLength digits before a decimal point and decimalLength after
        // it. It does this by trimming the text and by resetting the field's length filter on
        // every change.
        resultEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
                // 金额小数点
                String result = charSequence.toString().trim();
                if (result.length() == 1) {
                    // A lone "." is cleared.
                    if (result.equals(".")) {
                        resultEdit.setText("");
                        return;
                    }
                } else if (result.length() == 2) {
                    // A leading zero followed by a digit is dropped, so "05" becomes "5" and "00"
                    // becomes "0", while "0." is let through. Setting the text here runs this
                    // watcher again with the new value.
                    if (result.startsWith("0")) {
                        String endStr = result.substring(1);
                        if (endStr.equals(".")) {
                            // 允许输入小数点
                        } else {
                            if (Integer.parseInt(endStr) > 0) {
                                resultEdit.setText(endStr);
                            } else {
                                resultEdit.setText("0");
                            }
                            resultEdit.setSelection(1);
                            return;
                        }
                    }
                }
                int len = integerLength;
                if (result.contains(".")) {
                    // For example, with decimalLength 2, "12.3" gives len 2 + 1 + 2 = 5, so at
                    // most "12.34" fits.
                    len = result.indexOf(".") + 1 + decimalLength;
                    resultEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                } else if (result.length() <= len) {
                    // One spare character is allowed so a point can follow a full integer part.
                    // With integerLength 3, "123" sets a limit of 4, so "123." fits.
                    resultEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerLength + 1)});
                    return;
                } else { // 超过指定长度的部分删除
                    // Without a point, a fourth digit in that example passes the filter but is
                    // removed here, so "1234" goes back to "123".
                    String newStr = result.substring(0, result.length() - 1);
                    resultEdit.setText(newStr);
                    resultEdit.setSelection(newStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * @Method
     * @desc 设置右边的复选框和文本框是否可见
     */
    public void setRightVisibility(boolean result) {
        // GONE rather than INVISIBLE, so the hidden panel takes up no space.
        rightLayout.setVisibility(result ? VISIBLE : GONE);
    }

    /**
     * @Method
     * @desc 设置选中的item
     */
    public void setSelectItem(int position) {
        // Positions past the end are ignored. dropdown is non-null whenever datas is, because
        // setSpinnerDatas sets both together.
        if (datas == null || position > datas.size()-1) return;
        selectIndex = position;
        dropdown.selectPosition(position);
        valueView.setText(datas.get(selectIndex));
    }

    /**
     * @Method
     * @desc 设置下拉列表的数据
     */
    public void setSpinnerDatas(List<String> data) {
        // A null or empty list is ignored, keeping any previous list and dropdown.
        if (data == null || data.isEmpty()) {
            return;
        }
        datas = data;
        dropdown = new SpinnerDropdown<>(getContext(), datas, new DropdownItemClickListener());
        // 下拉框关闭的时候,复原textView
        dropdown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextImage(R.mipmap.ic_expand);
            }
        });
        if (datas != null ) {
            // Applies the current selectIndex to the new list. If it is past the new list's end,
            // setSelectItem ignores it and the value text stays as it was.
            setSelectItem(selectIndex);
        }
    }

    /**
     * @Method
     * @desc 通过外界设置的值改变名称
     */
    public void setSpinnerName(CharSequence text) {
        // null keeps the current name, so a missing name attribute leaves the layout's text in
        // place.
        if (text == null) {
            return;
        }
        nameView.setText(text);
    }

}
