/*
 * Dark-themed section of a notification settings form that hosts one row in its container, chosen
 * by an init method: type picker (mode 1), trigger value with optional unit (mode 2), frequency
 * picker (mode 3) or remark text (mode 4). Each init sets the mode, fills dataList, sets the
 * default selection and then calls an add method that sets the title, inflates the row and wires
 * its listeners. Picks from SearchSpinnerPopup update defaultValue or defaultUnit, which callers
 * read back through the getters, while typed text is read by view id. Each spinner tap first runs
 * dismissPopups, so at most one popup is open at a time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_UNIT;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.DescribedItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectContainerDark<T extends DescribedItem> extends LinearLayout {

    private FrameLayout container;
    /**
     * Items offered by every value popup; setItems appends to it and setGetterList replaces it.
     */
    private List<T> dataList;
    /**
     * Current selection of the value spinner; set by the init methods and overwritten by popup
     * callbacks.
     */
    private T defaultValue;
    /**
     * Unit chosen for the trigger value; set from addTriggerItem's unit argument and by the unit
     * popup.
     */
    private TRIGGER_UNIT defaultUnit;
    private TextView titleView;
    /**
     * 1 to 4; selects the title in updateTitle and whether getSelectedParams returns anything.
     */
    private int mode;
    /**
     * Kept as fields so dismissPopups can close whichever popup is open; a fresh popup replaces
     * them on each tap.
     */
    private SearchSpinnerPopup<T> valuePopup;
    private SearchSpinnerPopup<TRIGGER_UNIT> unitPopup;
    private CustomListener selectedListener;
    private NOTIFY_DIMENSION dimension;
    private ImageView notifyIcon;

    /**
     * Frequency row; unlike the type and trigger rows its pick does not call selectedListener.
     */
    private SelectContainerDark addFrequencyItem() {

        updateTitle();

        View rootView = View.inflate(context, R.layout.notify_frequence_layout_dark, null);

        TextView spinnerView = rootView.findViewById(R.id.spinner);

        if(defaultValue != null){
            spinnerView.setText(defaultValue.getDec());
        }

        spinnerView.setOnClickListener(v -> {

            // A tap while a popup is open only closes it, so a second tap is needed to open the
            // list.
            if(dismissPopups()){
                return;
            }

            valuePopup = new SearchSpinnerPopup<T>(context, (i, object) -> {

                defaultValue = object;

                spinnerView.setText(object.getDec());

            });

            SkinUtils.skinThemeAware(context, valuePopup);
            valuePopup.setParentBackground(R.drawable.pop_select_border_bg);
            valuePopup.setItems(dataList);
            valuePopup.show(v);

        });

        // The info icon is made visible only for the frequency row; it opens a tip popup offset
        // from the top by the bottom edge that MiscUtils.getViewBounds reports for the icon,
        // placing the tip below it.
        notifyIcon.setVisibility(View.VISIBLE);
        notifyIcon.setOnClickListener(v -> {
            NotifyFrequencyTipPopup frequencyTipPopup = new NotifyFrequencyTipPopup(context);
            RectF rect = MiscUtils.getViewBounds(v);
            int yoff = (int)rect.bottom;
            frequencyTipPopup.showAtLocation(v,Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, yoff);
        });

        container.addView(rootView);

        return this;

    }

    private SelectContainerDark addRemarkItem(String remark) {

        updateTitle();

        View rootView = View.inflate(context, R.layout.notify_remark_layout_dark, null);

        // Caps the remark at 40 width units, counting chars below 128 as 1 and all others as 2.
        // The first loop sums the kept text, skipping the chars in [dstart, dend) that this edit
        // replaces; both loops stop as soon as the total passes 40.
        InputFilter filter=(source, start, end, dest, dstart, dend) -> {
            int origin=0;
            int index=0;
            while (index<dest.length() && origin<=40) {
                char c=dest.charAt(index++);
                if (index>dstart && index<=dend)
                    continue;
                if (c<128)
                    origin=origin+1;
                else
                    origin=origin+2;
            }
            if (origin>40){
                return dest.subSequence(0, index - 1);
            }
            // 原字符+输入字符的长度
            index=0;
            // Traced: with 38 units kept and "ab c" typed, a gives 39, b 40, space 41, so the loop
            // stops at index 3, the decrement makes it 2 and only "ab" is inserted; with 39 kept,
            // typing a non-ASCII char gives 41 and nothing is inserted.
            while (index<source.length() && origin<=40) {
                char c=source.charAt(index++);
                if (c<128)
                    origin=origin+1;
                else
                    origin=origin+2;
            }
            if (origin>40){
                index--;
            }
            // 如果加入的字符不够一个的话次inputfilter将不起作用  总不能把字符砍成两半吧？所以需要截取
            return source.subSequence(0, index);
        };

        EditText editText = rootView.findViewById(R.id.et_remark);
        editText.setFilters(new InputFilter[]{filter});
        if(!TextUtils.isEmpty(remark)){
            editText.setText(remark);
        }

        TextView tips = rootView.findViewById(R.id.remark_tips);
        // Newlines in the string resource become <br /> before Html.fromHtml, because HTML
        // rendering collapses raw line breaks.
        tips.setText(Html.fromHtml(getContext().getString(R.string.notify_remark).replaceAll("\n","<br />")));

        container.addView(rootView);

        return this;

    }

    /**
     * Any mode outside 1 to 4 leaves the title as it is; case 4 has no break but only reaches the
     * empty default.
     */
    private SelectContainerDark updateTitle() {

        switch (mode) {
            case 1:
                titleView.setText("提醒类型");
                break;
            case 2:
                titleView.setText("触发值");
                break;
            case 3:
                titleView.setText("提醒频率");
                break;
            case 4:
                titleView.setText("提醒备注");
            default:
                break;
        }

        return this;

    }

    /**
     * The defaultValue parameter is the unit and shadows the field; this.defaultValue is the
     * spinner item. remarkValue prefills the number input. precision, maxInputLength and
     * inputLimit go straight to NumberEditText's limits.
     */
    private SelectContainerDark addTriggerItem(int precision, int maxInputLength, TRIGGER_UNIT defaultValue, String remarkValue, TRIGGER_UNIT[] units, int inputLimit) {

        updateTitle();

        LinearLayout rootView = (LinearLayout) View.inflate(context ,R.layout.notify_trigger_layout_dark, null);

        TextView spinnerView = rootView.findViewById(R.id.spinner);

        View mView= rootView.findViewById(R.id.mask_edit);

        TextView tv_unit=rootView.findViewById(R.id.tv_unit);

        View rl_unit_layout = rootView.findViewById(R.id.rl_unit_layout);

        NumberEditText editText = rootView.findViewById(R.id.edit_text);
        editText.setIntegerLimit(maxInputLength);
        editText.setPointLimit(precision);
        editText.setInputLimit(inputLimit);

        // Gaining focus hides the warning. On losing it, "-" is cleared, "-0" and "-0." become a
        // zero padded to precision, and other non-empty text except "-." and "." is rewritten by
        // normalizeDecimal; "-." and "." stay as typed.
        editText.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {

                hideWarnTips();

            } else {

                String txt = editText.getText().toString();

                if (TextUtils.equals(txt, "-")) {
                    editText.setText("");
                } else if (TextUtils.equals(txt, "-0.")
                    || TextUtils.equals(txt, "-0")
                ) {
                    editText.setText(com.ixbebex.ZHChat.utils.TextFormatUtils2.padDecimalPlaces(precision, "0"));
                } else {

                    if(txt.length() > 0
                        && !TextUtils.equals(txt, "-")
                        && !TextUtils.equals(txt, "-.")
                        && !TextUtils.equals(txt, ".")
                    ){

                        txt = com.ixbebex.ZHChat.utils.TextFormatUtils2.normalizeDecimal(precision, txt);
                        editText.setText(txt);

                    }

                }
            }

        });

        // The overlay tap focuses the input, selects all of its text and shows the keyboard, so
        // the first keystroke replaces the whole value.
        mView.setOnClickListener(new OnClickListener() {
            //this onClick() method can be placed where you need the EditText to become focusable
            @Override
            public void onClick(View v) {
                editText.setFocusable(true);
                editText.requestFocus();
                Selection.selectAll(editText.getText());
                KeyboardUtils.showKeyboard(SelectContainerDark.this.getContext(),editText);
            }
        });

        if(!TextUtils.isEmpty(remarkValue)){
            editText.setText(remarkValue);
        }

        if(this.defaultValue != null){
            spinnerView.setText(this.defaultValue.getDec());
        }

        // Without items the value spinner is hidden and only the number input and unit remain.
        if(dataList == null || dataList.size() <= 0){
            spinnerView.setVisibility(View.GONE);
        }

        if(defaultValue != null){
            this.defaultUnit = defaultValue;
            tv_unit.setText(defaultValue.getDec());
        }

        // With no units the label is hidden and rl_unit_layout gets no click listener, so the unit
        // stays defaultUnit.
        if (units == null) {
            tv_unit.setVisibility(View.GONE);
        } else {

            rl_unit_layout.setOnClickListener(v -> {

                if(dismissPopups()){
                    return;
                }

                unitPopup = new SearchSpinnerPopup<TRIGGER_UNIT>(context, (i, object) -> {

                    defaultUnit = object;

                    tv_unit.setText(object.getDec());

                    hideWarnTips();

                });

                SkinUtils.skinThemeAware(context, unitPopup);
                unitPopup.setParentBackground(R.drawable.pop_select_border_bg);
                unitPopup.setItems(Arrays.asList(units));
                unitPopup.show(rl_unit_layout);

            });

        }

        // A pick here stores the item, tells selectedListener and clears the warning, so outside
        // code can react to the new item.
        spinnerView.setOnClickListener(v -> {

            if(dismissPopups()){
                return;
            }

            valuePopup = new SearchSpinnerPopup<T>(context, (i, object) -> {

                this.defaultValue = object;

                spinnerView.setText(object.getDec());

                if(selectedListener != null){
                    selectedListener.onBack(this.defaultValue);
                }

                hideWarnTips();

            });

            SkinUtils.skinThemeAware(context, valuePopup);
            valuePopup.setParentBackground(R.drawable.pop_select_border_bg);
            valuePopup.setItems(dataList);
            valuePopup.show(v);

        });

        container.addView(rootView);

        return this;

    }

    /**
     * Both tip rows start hidden; UP_DOWN_TRACK shows both and four other dimensions show only the
     * first, while any other dimension, including null, leaves both hidden. The tip icons are
     * tinted white.
     */
    private SelectContainerDark addTypeItem() {

        updateTitle();

        View rootView = View.inflate(context, R.layout.notify_type_spinner_dark, null);

        TextView spinnerView = rootView.findViewById(R.id.spinner);
        LinearLayout tip_ll = rootView.findViewById(R.id.icon_tip_ll);
        ImageView tip_img = rootView.findViewById(R.id.icon_tip_img);
        TextView tip_txt = rootView.findViewById(R.id.icon_tip);
        tip_img.setImageDrawable(DrawableUtils.tintDrawable(getContext(),ContextCompat.getDrawable(getContext(),R.mipmap.icon_notify_tip_black),Color.parseColor("#ffffff")));

        LinearLayout tip_ll2 = rootView.findViewById(R.id.icon_tip_ll2);
        ImageView tip_img2 = rootView.findViewById(R.id.icon_tip_img2);
        TextView tip_txt2 = rootView.findViewById(R.id.icon_tip2);
        tip_img2.setImageDrawable(DrawableUtils.tintDrawable(getContext(),ContextCompat.getDrawable(getContext(),R.mipmap.icon_notify_tip_black),Color.parseColor("#ffffff")));
        tip_ll.setVisibility(View.GONE);
        tip_ll2.setVisibility(View.GONE);
        if(dimension == NOTIFY_DIMENSION.DEAL_TRACK){
            tip_txt.setText("最新成交价由低到高突破/由高到低跌破触发值时进行提醒");
            tip_ll.setVisibility(View.VISIBLE);
        }else if(dimension == NOTIFY_DIMENSION.UP_DOWN_TRACK){
            tip_txt.setText("涨幅、跌幅均指基准货币");
            tip_txt2.setText("实时涨跌幅（%、pips）由低到高突破/由高到低跌破触发值时进行提醒");
            tip_ll.setVisibility(View.VISIBLE);
            tip_ll2.setVisibility(View.VISIBLE);
        }else if(dimension == NOTIFY_DIMENSION.QUOTATION_TRACK){
            tip_txt.setText("报买价/报卖价由低到高突破/由高到低跌破触发值时进行提醒");
            tip_ll.setVisibility(View.VISIBLE);
        }else if(dimension == NOTIFY_DIMENSION.STOP_PROFIT_TRACK){
            tip_txt.setText("报买价/报卖价/最新成交价由低到高到达止盈价格或由高到低到达止损价格时进行提醒");
            tip_ll.setVisibility(View.VISIBLE);
        }else if(dimension == NOTIFY_DIMENSION.BASE_PRICE_NOTIFY){
            tip_txt.setText("中间价/收盘价（16:30）出现报价时进行提醒");
            tip_ll.setVisibility(View.VISIBLE);
        }


        if(defaultValue != null){
            spinnerView.setText(defaultValue.getDec());
        }

        spinnerView.setOnClickListener(v -> {

            if(dismissPopups()){
                return;
            }

            valuePopup = new SearchSpinnerPopup<T>(context, (i, object) -> {

                defaultValue = object;

                spinnerView.setText(object.getDec());

                if(selectedListener != null){
                    selectedListener.onBack(object);
                }

            });

            SkinUtils.skinThemeAware(context, valuePopup);
            valuePopup.setParentBackground(R.drawable.pop_select_border_bg);
            valuePopup.setItems(dataList);
            valuePopup.show(v);

        });

        container.addView(rootView);

        return this;

    }

    /**
     * Set in the constructor before initView; every inflation and popup in this class uses it.
     */
    private Context context;

    private void initView() {

        // Inflated with this as root so the title, icon and container become children of this
        // view.
        View view = View.inflate(context, R.layout.select_container_layout_dark, this);

        titleView = view.findViewById(R.id.tvTitle);

        notifyIcon = view.findViewById(R.id.iv_notify_msg);

        container = view.findViewById(R.id.container);


    }

    public void setCardBackgroundColor(ColorStateList colorStateList){

    }

    public SelectContainerDark setDimension(NOTIFY_DIMENSION dimension) {

        this.dimension = dimension;

        return this;
    }

    /**
     * Looks the warning view up by id among all descendants, so it acts only if the added row's
     * layout has tv_warn_tips; the view grows from 0.87 to full height.
     */
    public void showWarnTips(String txt) {

        TextView tv_warn_tips = findViewById(R.id.tv_warn_tips);

        if (tv_warn_tips != null) {
            tv_warn_tips.setText(txt);
            tv_warn_tips.setVisibility(View.VISIBLE);
            tv_warn_tips.setScaleY(0.87f);
            tv_warn_tips.animate().scaleY(1F).start();
        }
    }

    /**
     * Appends rather than replaces: calling it twice with the same array lists each item twice. A
     * null array throws in the for loop.
     */
    public SelectContainerDark setItems(T[] items) {

        if(dataList == null){
            dataList = new ArrayList<>();
        }

        for (T item: items) {
            dataList.add(item);
        }

        return this;

    }

    /**
     * The default is set before the row exists, so setDefaultValue finds no spinner and
     * addFrequencyItem writes the spinner text itself.
     */
    public SelectContainerDark<T> initFrequency(T[] items, DescribedItem defaultValue) {

        setMode(3);
        setItems(items);
        setDefaultValue((T) defaultValue);
        addFrequencyItem();

        return this;

    }

    @Override
    public void clearFocus() {
        EditText editText = findViewById(R.id.edit_text);

        if (editText != null) {
            editText.clearFocus();
        }
    }

    public SelectContainerDark<T> initRemark(String remarkValue) {

        setMode(4);
        addRemarkItem(remarkValue);

        return this;
    }

    public TRIGGER_UNIT getDefaultUnit() {
        return defaultUnit;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public String getInputValue() {

        NumberEditText editText = findViewById(R.id.edit_text);

        if (editText != null) {
            return editText.getText().toString();
        }

        return null;

    }

    public String getRemarkValue() {

        EditText editText = findViewById(R.id.et_remark);

        if (editText != null) {
            return editText.getText().toString();
        }

        return null;

    }

    /**
     * Modes 1 to 3 return the current selection; mode 4 or an unset mode returns null.
     */
    public T getSelectedParams() {

        switch (mode) {
            case 1:
                return defaultValue;
            case 3:
                return defaultValue;
            case 2:
                return defaultValue;
            default:
                break;
        }

        return null;
    }

    public TextView getSipinnerTextView() {

        return findViewById(R.id.spinner);

    }

    public SelectContainerDark<T> initTrigger(T[] items, DescribedItem defaultValue, int precision, int maxInputLength, TRIGGER_UNIT defaultUnit, String remarkValue, TRIGGER_UNIT[] units, int inputLimit) {

        setMode(2);
        setItems(items);
        setDefaultValue((T) defaultValue);
        addTriggerItem(precision, maxInputLength, defaultUnit, remarkValue, units, inputLimit);

        return this;

    }

    public SelectContainerDark<T> initType(DescribedItem[] items, DescribedItem defaultValue, NOTIFY_DIMENSION dimension) {

        setMode(1);
        setItems((T[]) items);
        setDimension(dimension);
        setDefaultValue((T) defaultValue);
        addTypeItem();

        return this;

    }

    /**
     * Closes at most one popup per call, the value popup first, and returns true when it closed
     * one so tap handlers stop there.
     */
    public boolean dismissPopups() {

        if (valuePopup != null && valuePopup.isShowing()) {

            valuePopup.dismiss();

            return true;
        }

        if (unitPopup != null && unitPopup.isShowing()) {

            unitPopup.dismiss();

            return true;
        }

        return false;
    }

    /** Closes the soft keyboard of the trigger input. */
    public void hideInput() {
        EditText editText = findViewById(R.id.edit_text);
        if (editText != null) {
            KeyboardUtils.hideSoftInput(context, editText);
        }
    }

    public void hideWarnTips() {

        TextView tv_warn_tips = findViewById(R.id.tv_warn_tips);

        if (tv_warn_tips != null) {
            tv_warn_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the caller's list itself, so later setItems calls append into that list.
     */
    public void setGetterList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setSelectedListener(CustomListener selectedListener) {

        this.selectedListener = selectedListener;

    }

    public SelectContainerDark setMode(int mode) {

        this.mode = mode;

        return this;
    }

    /**
     * Also updates the spinner text when a row with a spinner already exists and the value is not
     * null.
     */
    public SelectContainerDark setDefaultValue(T defaultValue) {

        this.defaultValue = defaultValue;

        if(getSipinnerTextView() != null && defaultValue != null) getSipinnerTextView().setText(defaultValue.getDec());

        return this;

    }

    /**
     * The only constructor; it stores the context before initView, which needs it for inflation.
     */
    public SelectContainerDark(Context context) {
        super(context);

        this.context = context;

        initView();

    }

}
