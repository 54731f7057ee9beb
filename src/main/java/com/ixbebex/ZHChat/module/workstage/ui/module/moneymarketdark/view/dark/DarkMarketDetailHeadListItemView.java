/*
 * Displays one labelled quote cell with a title, a top value and an optional bottom line. Text and
 * text sizes can come from XML attributes at construction, or from setInfo and the setters
 * afterwards. The title and top setters ignore null, so passing null keeps the current text;
 * setBottomText hides the bottom line for empty text. Tapping the top value passes it to
 * BondQuoteSelector's showRemarkIfEllipsized.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class DarkMarketDetailHeadListItemView extends RelativeLayout implements ThemeAware {

    private TextView topText;
    private TextView titleText;
    /**
     * These are public, so callers can reach the bottom line and the top container directly.
     */
    public TextView bottomText;
    public LinearLayout topContent;


    private void initView(Context context, AttributeSet attrs) {

        View view  = LayoutInflater.from(getContext()).inflate(R.layout.dark_market_detail_head_item, this, true);
        topText  = view.findViewById(R.id.tv_top_text);
        titleText  = view.findViewById(R.id.tv_title_text);
        bottomText  = view.findViewById(R.id.tv_bottom_text);

        topContent = view.findViewById(R.id.top_content);
        SkinUtils.skinThemeAware(context, this);

        if (attrs != null) {
            // Attributes are read by index into the styleable array, so the indices follow that
            // array's order. An absent string attribute yields null, which setTitleText and
            // setTopText ignore, keeping the layout's own text.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.DarkMarketDetailHeadListItemView);

            String title = typedArray.getString(3);
            setTitleText(title);

            // 12dp is used when the attribute is absent. A given dimension is applied
            // as pixels.
            setTextSizeFromAttr(titleText, typedArray, 4, 12);

            String dataText = typedArray.getString(5);
            setTopText(dataText);

            setTextSizeFromAttr(topText, typedArray, 6, 12);

            String defaultText = typedArray.getString(0);
            setBottomText(defaultText);

            // The bottom line falls back to 10dp rather than the 12dp used for the title and top
            // text.
            setTextSizeFromAttr(bottomText, typedArray, 2, 10);
            // The array is recycled after the last read and must not be used beyond this point.
            typedArray.recycle();
        }

        topText.setOnClickListener(v->{
            BondQuoteSelector.Companion.showRemarkIfEllipsized(topText);
        });

    }
    public void setBottomText(CharSequence bottomText) {
        if (this.bottomText == null) {
            return;
        }

        // Empty text hides the line with GONE so it takes no space; any non-empty text makes it
        // visible again.
        if (LinkTextUtils.isEmptyText(bottomText)) {
            this.bottomText.setVisibility(View.GONE);
        } else {
            this.bottomText.setText(bottomText);
            this.bottomText.setVisibility(View.VISIBLE);
        }
    }

    public DarkMarketDetailHeadListItemView(Context context) {
        this(context, null);
    }

    public DarkMarketDetailHeadListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkMarketDetailHeadListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Leaves the bottom line as it is and always makes the whole cell visible.
     */
    public void setInfo(CharSequence title, CharSequence top_text){
        setTitleText(title);
        setTopText(top_text);
        this.setVisibility(VISIBLE);
    }

    public void setInfo(CharSequence title, CharSequence top_text, CharSequence bottom_text){
        setTitleText(title);
        setTopText(top_text);
        setBottomText(bottom_text);
        this.setVisibility(VISIBLE);
    }

    /**
     * The size is taken as dp, unlike attribute sizes, which arrive already in pixels.
     */
    public void setTextSize(TextView textView,float size){
        if (textView == null)return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void setTextSizeFromAttr(TextView textView, TypedArray typedArray, int index, float defaultDp) {
        if (textView == null) return;
        if (typedArray.hasValue(index)) {
            // getDimensionPixelSize has already converted the XML dimension to pixels, so it is
            // applied as PX to avoid scaling it a second time by density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(index, 0));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultDp);
        }
    }

    public void setTitleText(CharSequence title) {
        if (title == null) {
            return;
        }

        if (this.titleText != null) {
            this.titleText.setText(title);
        }
    }

    public void setTopText(CharSequence top_text) {
        if (top_text == null) {
            return;
        }

        if (this.topText != null) {
            this.topText.setText(top_text);
        }

    }

     @Override
    public void attachThemeStyle() {

    }

    @Override
    public void setOptions(Options options) {

    }
}
