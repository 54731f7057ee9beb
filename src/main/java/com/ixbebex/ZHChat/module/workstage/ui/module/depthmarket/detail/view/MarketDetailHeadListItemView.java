/*
 * Builds one three-line market cell (top text, an optional centre value with an icon, and bottom
 * text) from an inflated layout, with setters for each part. Initial text, sizes and icon come
 * from styleable XML attributes read by index, and the centre row is always hidden when
 * construction ends. Later setCenterText calls reveal the row again and render the value through
 * the shared change-indicator helper, using whatever Options setOptions last stored.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class MarketDetailHeadListItemView extends RelativeLayout implements ThemeAware {
    private TextView topText, centerText, bottomText;
    private ImageView centerIcon;
    private LinearLayout centerParentView;
    /**
     * This stays null until setOptions is called, so centre text set during construction is
     * rendered without options.
     */
    private Options options;

    public MarketDetailHeadListItemView(Context context) {
        this(context, null);
    }

    public MarketDetailHeadListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDetailHeadListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_detail_head_item, this, true);
        topText = view.findViewById(R.id.tv_top_text);
        centerText = view.findViewById(R.id.tv_center_text);
        centerIcon = view.findViewById(R.id.iv_center_text_icon);
        centerParentView = view.findViewById(R.id.ll_center_text_parent_view);
        bottomText = view.findViewById(R.id.tv_bootom_text);


        if (attrs != null) {
            // Attribute indexes used: 0 bottom text, 1 bottom size, 2 centre text, 3 centre icon,
            // 4 centre size, 5 top text, 6 top size.
            TypedArray array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.MarketDetailHeadListItemView);
            //得到配置文件属性
            final String cBootomText = array.getString(0);
            final String cCenterText = array.getString(2);
            final String cTopText = array.getString(5);

            // The sizes are converted from pixels to sp, which the setters then apply.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            // With a scaledDensity of 3, a missing bottom size defaults to 33 px, which divides
            // back to 11 sp. A declared 36 px size becomes 12 sp.
            final float cBootomTextSize = array.getDimension(1, 11 * scale) / scale;
            final float cCenterTextSize = array.getDimension(4, 12 * scale) / scale;
            final float cTopTextSize = array.getDimension(6, 13 * scale) / scale;

            // When no icon attribute is set, 0 is used and passed straight to setImageResource.
            final int centerTextIcon = array.getResourceId(3, 0);
            array.recycle();
            // The text setters ignore null strings from missing attributes, so the layout's own
            // text is kept.
            setTopText(cTopText);
            setTopTextSize(cTopTextSize);

            // This call makes the centre row visible, but the hide step after the attribute block
            // runs later and wins.
            setCenterText(cCenterText);
            setCenterTextSize(cCenterTextSize);

            setCenterTextIcon(centerTextIcon);

            setBootomText(cBootomText);
            setBootomTextSize(cBootomTextSize);
        }
        // This runs last, so the centre row starts hidden even when XML supplied centre text. Only
        // a later setCenterText call makes it visible.
        centerParentView.setVisibility(View.GONE);
    }


    public boolean getLLCenterTextParentViewVisibility() {
        return centerParentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Null is ignored and the current text is kept, while an empty string does clear it.
     */
    public void setBootomText(CharSequence text) {
        if(text==null)return;
        if (bottomText != null) {
            bottomText.setText(text);
        }
    }

    public void setBootomTextSize(float size) {
        if (bottomText != null) {
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Type -1 is passed when the caller gives no indicator type.
     */
    public void setCenterText(String text) {
        setCenterText(text, -1);
    }

    /**
     * Each call forces the centre row visible before rendering, whatever the text is.
     */
    public void setCenterText(String text, int type) {
        if (centerText != null) {
            setLLCenterTextParentViewVisibility(true);
            DepthMarketUtils.bindChangeIndicator(centerText, text, centerIcon, type, options);
        }
    }

    public void setCenterTextColor(int color) {
        if (centerText != null) {
            centerText.setTextColor(color);
        }
    }

    public void setCenterTextIcon(int icon) {
        if (centerIcon != null) {
            centerIcon.setImageResource(icon);
        }
    }

    public void setCenterTextSize(float size) {
        if (centerText != null) {
            centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Visibility changes only when the requested state differs from the current one. An INVISIBLE
     * row counts as not visible, so true makes it VISIBLE while false leaves it INVISIBLE.
     */
    public void setLLCenterTextParentViewVisibility(boolean visible) {
        if (visible) {
            if (!getLLCenterTextParentViewVisibility()) {
                centerParentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (getLLCenterTextParentViewVisibility()) {
                centerParentView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * The same null rule as setBootomText applies: null keeps the current text.
     */
    public void setTopText(CharSequence text) {
        if(text==null)return;
        if (topText != null) {
            topText.setText(text);
        }
    }

    public void setTopTextSize(float size) {
        if (topText != null) {
            topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    @Override
    public void attachThemeStyle() {
    }
}
