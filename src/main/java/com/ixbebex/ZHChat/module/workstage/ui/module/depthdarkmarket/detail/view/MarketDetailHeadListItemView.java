/*
 * A compound view with a top label, a center change indicator and a bottom label; the indicator is
 * text plus an icon inside a container that starts hidden. All constructors lead to initViews,
 * which inflates the layout. When XML attributes are present, it also applies the initial texts,
 * sizes and icon, read from the styleable by index. setCenterText is the only setter that shows
 * the center block. It hands formatting to DepthMarketUtils.bindChangeIndicator together with the
 * stored Options.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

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

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class MarketDetailHeadListItemView extends RelativeLayout implements ThemeAware{
    private TextView topTextView ,centerTextView ,bottomTextView;
    private LinearLayout centerParentView;
    private ImageView centerIconView;
    /**
     * Null until setOptions is called; it is passed as-is to bindChangeIndicator.
     */
    private Options options;

    public MarketDetailHeadListItemView(Context context) {
        this(context,null);
    }

    public MarketDetailHeadListItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MarketDetailHeadListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_market_detail_head_item, this,true);
        topTextView = view.findViewById(R.id.tv_top_text);
        centerTextView = view.findViewById(R.id.tv_center_text);
        centerIconView = view.findViewById(R.id.iv_center_text_icon);
        centerParentView= view.findViewById(R.id.ll_center_text_parent_view);
        bottomTextView = view.findViewById(R.id.tv_bootom_text);

        if (attrs != null) {
            // Attributes are read by fixed index: 5 and 6 for top, 2 to 4 for center, 0 and 1 for
            // bottom. These indexes must match the order generated for this styleable.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.MarketDetailHeadListItemView);
            // getDimension returns pixels, so dividing by scaledDensity gives sp back for the
            // sp-based setters. For example, the default 13 * scaledDensity / scaledDensity gives
            // 13sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // getString gives null for a missing attribute. The text setters ignore null, so the
            // layout's own text stays.
            setTopText(typedArray.getString(5));
            setTopTextSize(typedArray.getDimension(6,13 * scaledDensity) / scaledDensity);

            // This call shows the center block, but the line after the attribute block hides it
            // again. Center text from XML therefore stays hidden until setCenterText is called at
            // runtime.
            setCenterText(typedArray.getString(2));
            setCenterTextSize(typedArray.getDimension(4,12 * scaledDensity) / scaledDensity);
            setCenterTextIcon(typedArray.getResourceId(3,0));

            setBootomText(typedArray.getString(0));
            setBootomTextSize(typedArray.getDimension(1,11 * scaledDensity) / scaledDensity);
            typedArray.recycle();
        }
        centerParentView.setVisibility(GONE);
    }


    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    public void setTopText(CharSequence topText) {
        if (topText == null) {
            return;
        }
        if (topTextView != null) {
            topTextView.setText(topText);
        }
    }

    public void setTopTextSize(float topTextSize) {
        if (topTextView != null) {
            topTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,topTextSize);
        }
    }

    public void setCenterText(String centerText) {
        setCenterText(centerText,-1);
    }

    /**
     * The one-argument overload passes -1 as the symbol code. Every "-" is stripped before
     * binding, so "-1.2" binds as "1.2". Null is passed through unchanged.
     */
    public void setCenterText(String centerText ,int isSymbol) {
        // 显示
        if (centerTextView != null) {
            setLLCenterTextParentViewVisibility(true);
            if(centerText != null){
                centerText = centerText.replace("-","");
            }
                DepthMarketUtils.bindChangeIndicator(centerTextView,centerText,centerIconView,isSymbol,options);

        }
    }

    public void setCenterTextSize(float centerTextSize) {
        if (centerTextView != null) {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,centerTextSize);
        }
    }

    /**
     * 文字颜色
     *
     * @param color
     */
    public void setCenterTextColor(int color) {
        if (centerTextView != null) {
            centerTextView.setTextColor(color);
        }
    }

    public void setCenterTextIcon(int resId) {
        if (centerIconView != null) {
            centerIconView.setImageResource(resId);
        }
    }

    /**
     * Writes visibility only when the state actually changes, so repeated calls with the same
     * value do nothing.
     */
    public void setLLCenterTextParentViewVisibility(boolean isVisible) {
        if (isVisible) {
            if (!getLLCenterTextParentViewVisibility()) {
                centerParentView.setVisibility(VISIBLE);
            }
        } else {
            if (getLLCenterTextParentViewVisibility()) {
                centerParentView.setVisibility(GONE);
            }
        }

    }

    public boolean getLLCenterTextParentViewVisibility() {
        return centerParentView.getVisibility() == VISIBLE;
    }


    /**
     * Null is ignored and keeps the current text. An empty string clears it.
     */
    public void setBootomText(CharSequence bootomText) {
        if (bootomText == null) {
            return;
        }
        if (bottomTextView != null) {
            bottomTextView.setText(bootomText);
        }
    }

    public void setBootomTextSize(float bootomTextSize) {
        if (bottomTextView != null) {
            bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,bootomTextSize);
        }
    }



    @Override
    public void attachThemeStyle() {

    }
}
