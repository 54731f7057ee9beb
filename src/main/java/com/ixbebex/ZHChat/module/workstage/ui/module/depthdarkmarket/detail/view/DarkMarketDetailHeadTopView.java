/*
 * A header view that shows the bid and ofr quotes with their volumes, a latest price with up and
 * down changes, an open-state marker and an update time. initViews inflates the layout and builds
 * the two open-marker drawables. Callers then pick a layout with showNormalState,
 * showHighlightedState or showAllVisible; each toggles sections and resets the container's aspect
 * ratio. Callers fill values through the setters. Two pieces of shared state change how later
 * setters colour text, arrows and backgrounds: the highlighted flag and the Options from
 * setOptions. Bid and ofr text goes through applyFormattedText, which enlarges part of the number
 * according to a mode code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.text.SimpleDateFormat;

/**
 * 深度市场详情页头部：展示 bid、ofr 与最新价
 */
public class DarkMarketDetailHeadTopView extends RelativeLayout implements ThemeAware {
    /**
     * Set to true only by showHighlightedState and never cleared in this class. While true, text
     * turns white, arrows use white triangles, and setLastestParentState recolours the
     * latest-price background.
     */
    private boolean highlighted;
    public TextView marketUptimeView;
    public ImageView latestDownIcon;
    public TextView bidDescView;
    public TextView bidVolumeView;
    public TextView bidView;
    public TextView ofrDescView;
    public TextView ofrVolumeView;
    public TextView ofrView;
    public TextView latestPriceView;
    public TextView latestUpView;
    public TextView latestDownView;
    public ImageView latestUpIcon;
    public ImageView bidArrowIcon;
    public ImageView ofrArrowIcon;
    /**
     * Stays null until setOptions is called. isDarkTheme reads it and returns false while it is
     * null.
     */
    private Options themeOptions;
    private View openStateView;
    private ConstraintLayout containerLayout;
    private View bidParentView;
    private View ofrParentView;
    private View latestParentView;
    private RelativeLayout upDownLayout;
    private View latestLeftWeightView;
    private View latestBottomWeightView;
    private View latestLeftGapView;
    /**
     * Built once in initViews. setOpenState switches between this drawable and openBgInactive.
     */
    private Drawable openBgActive;
    private Drawable openBgInactive;
    /**
     * Defaults to 0 and changes only through setMarketType. A value of 1 makes setBidParentState
     * and setOfrParentState reformat with mode 1. Values 6 or 7 hide the up/down block and set the
     * latest price to 17dip.
     */
    private int marketType = 0;

    public DarkMarketDetailHeadTopView(Context context) {
        this(context, null);
    }

    public DarkMarketDetailHeadTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dark_market_detail_head_top_view2, this, true);
        openStateView = view.findViewById(R.id.open_state);
        marketUptimeView = view.findViewById(R.id.market_uptime);

        bidParentView = view.findViewById(R.id.bid_parent);
        bidDescView = view.findViewById(R.id.tv_bid_desc);
        bidVolumeView = view.findViewById(R.id.tv_bid_volume);
        bidView = view.findViewById(R.id.tv_bid);
        latestParentView = view.findViewById(R.id.latest_price_parent);
        latestPriceView = view.findViewById(R.id.tv_latest_price);
        latestUpView = view.findViewById(R.id.tv_latest_up);
        latestDownView = view.findViewById(R.id.tv_latest_down);
        latestUpIcon = view.findViewById(R.id.iv_latest_up);
        latestDownIcon = view.findViewById(R.id.iv_latest_down);

        ofrParentView = view.findViewById(R.id.ofr_parent);
        ofrDescView = view.findViewById(R.id.tv_ofr_desc);
        ofrVolumeView = view.findViewById(R.id.tv_ofr_volume);
        ofrView = view.findViewById(R.id.tv_ofr);
        bidArrowIcon = view.findViewById(R.id.iv_arrow_bid);
        ofrArrowIcon = view.findViewById(R.id.iv_arrow_ofr);
        latestLeftWeightView = view.findViewById(R.id.v_latest_left_weight);
        latestBottomWeightView = view.findViewById(R.id.tv_bootom_latest_weight);
        latestLeftGapView = view.findViewById(R.id.v_latest_left_gap);
        upDownLayout = view.findViewById(R.id.rl_up_and_down);
        containerLayout = view.findViewById(R.id.constraint_container_view);

        int strokeWidth = DensityUtil2.dpToPx(10);
        // setOptions cannot have run yet during construction, so themeOptions is null here.
        // isDarkTheme() is therefore false, and the active marker gets the "#5EC0F5" colour.
        final boolean isDarkTheme = this.isDarkTheme();
        final int i = Color.parseColor(isDarkTheme ? "#0089CE" : "#5EC0F5");
        openBgActive = ViewDrawableHelper.createStrokedDrawable(0, strokeWidth, 0, i);
        openBgInactive = ViewDrawableHelper.createStrokedDrawable(0, strokeWidth, 0, Color.parseColor("#474E6C"));
        if (marketType == 6 || marketType == 7) {
            hideUpDownLayout();
        }
    }

    /**
     * Only modes 1, 2 and 3 change anything. Any other mode, such as the 0 passed by
     * setBidParentState, leaves the plain text already set by setBid or setOfr. In modes 1 to 3,
     * empty text or text containing "- -" becomes the "- -" placeholder.
     */
    private void applyFormattedText(TextView textView, CharSequence charSequence, int i) {
        SpannableStringBuilder bidAmbig = null;
        if (i == 1 || i == 2 || i == 3) {

            if (TextUtils.isEmpty(charSequence) || charSequence.toString().contains("- -")) {
                setTextOrDash(textView, null);
            } else {
                final String charSeq = charSequence.toString();

                if (i == 1) {
                    // Mode 1 styles the last two characters with scale 1.87, so "2.3456" styles
                    // "56". For a one-character string, Math.max clamps the start to 0.
                    bidAmbig = TextFormatUtils2.applyColorResSpanStyled(charSeq, getContext(), R.color.white,
                            Math.max(charSeq.length() - 2, 0), charSeq.length(), 1.87f, true, false);
                } else if (i == 2) {
                    //  point表示小数点角标
                    int point = Math.max(charSeq.indexOf("."), 0);

                    // With no dot, indexOf gives -1 and Math.max turns it into 0, so the range
                    // 0..0 is empty. "98.765" gives the range 0..2, which styles "98".
                    if (point >= 0) {
                        bidAmbig = TextFormatUtils2.applyColorResSpanStyled(charSeq, getContext(), R.color.white,
                                0, point, 1.87f, true, false);
                    }

                } else if (i == 3) {
                    // Mode 3 returns right after setting text, so it never reaches the fallback
                    // below. A string with no enlargeable decimals falls back to plain text with
                    // the dash placeholder.
                    final int[] decimalSpan = findDecimalSpan(charSeq);
                    if (decimalSpan != null) {
                        textView.setText(sizeDecimalPart(charSeq, decimalSpan[0], decimalSpan[1]));
                    } else {
                        setTextOrDash(textView, charSeq);
                    }
                    return;
                }
                // If the span helper returned null, the raw string is shown instead, with "- -"
                // when it is empty.
                if (bidAmbig != null) {
                    setTextOrPlaceholder(textView, bidAmbig);
                } else {
                    setTextOrDash(textView, charSeq);
                }
            }
        }
    }

    /**
     * Chooses the arrow from the direction: "1" is up and "2" is down. White triangles are used
     * when highlighted, red or green otherwise. Any other type, including null, clears the image
     * but keeps the view INVISIBLE rather than GONE, and sets its minimum width to the green
     * triangle's width. The row therefore keeps the same layout width whether or not an arrow
     * shows.
     */
    private void updateArrowIcon(ImageView icon, String verticalType) {
        Drawable arrowDrawable;
        if (highlighted) {
            if (TextUtils.equals("1", verticalType)) {
                arrowDrawable = getResources().getDrawable(R.mipmap.icon_triangle_white_up);
            } else if (TextUtils.equals("2", verticalType)) {
                arrowDrawable = getResources().getDrawable(R.mipmap.icon_triangle_white_down);
            } else {
                arrowDrawable = null;
                icon.setMinimumWidth(getResources().getDrawable(R.mipmap.icon_triangle_green).getMinimumWidth());
            }
        } else if (TextUtils.equals("1", verticalType)) {
            arrowDrawable = getResources().getDrawable(R.mipmap.icon_triangle_red);
        } else if (TextUtils.equals("2", verticalType)) {
            arrowDrawable = getResources().getDrawable(R.mipmap.icon_triangle_green);
        } else {
            arrowDrawable = null;
            icon.setMinimumWidth(getResources().getDrawable(R.mipmap.icon_triangle_green).getMinimumWidth());
        }
        icon.setImageDrawable(arrowDrawable);
        icon.setVisibility(arrowDrawable != null ? VISIBLE : INVISIBLE);
    }

    /**
     * The highlighted state overrides the direction entirely. Only the neutral case depends on the
     * theme.
     */
    private void updateTextColor(TextView textView, String verticalType) {
        if (highlighted) {
            textView.setTextColor(this.getResources().getColor(R.color.white));
        } else if (TextUtils.equals("1", verticalType)) {
            textView.setTextColor(getResources().getColor(R.color.color_FE2F3E));
        } else if (TextUtils.equals("2", verticalType)) {
            textView.setTextColor(getResources().getColor(R.color.color_34C451));
        } else {
            if (isDarkTheme()) {
                textView.setTextColor(getResources().getColor(R.color.color_323435));
            } else {
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The placeholder is "- -" with a space; the list adapter uses "--". Treating null and empty
     * alike here means a span builder that produced no text still shows the placeholder.
     */
    private void setTextOrPlaceholder(TextView textView, SpannableStringBuilder text) {
        if (text == null || TextUtils.isEmpty(text.toString())) {
            textView.setText("- -");
        } else {
            textView.setText(text);
        }
    }

    private void setTextOrDash(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("- -");
        } else {
            textView.setText(text);
        }
    }

    /**
     * Clones the current constraints, changes only the ratio of rl_percent_layout, and applies the
     * result back to the container. The other constraints set in the layout are therefore kept.
     */
    private void setDimensionRatio(String ratio) {
        ConstraintSet set = new ConstraintSet();
        set.clone(containerLayout);
        set.setDimensionRatio(R.id.rl_percent_layout, ratio);
        set.applyTo(containerLayout);
    }

    @Override
    public void attachThemeStyle() {
        if (marketUptimeView == null)
            return;
        if (isDarkTheme()) {
            marketUptimeView.setTextColor(getResources().getColor(R.color.color_49545A));
            latestParentView.setBackgroundColor(Color.WHITE);
            bidDescView.setTextColor(getResources().getColor(R.color.color_3E474C));
            ofrDescView.setTextColor(getResources().getColor(R.color.color_3E474C));
            bidVolumeView.setTextColor(getResources().getColor(R.color.color_3E474C));
            ofrVolumeView.setTextColor(getResources().getColor(R.color.color_3E474C));
        } else {
            marketUptimeView.setTextColor(getResources().getColor(R.color.color_474E6C));
            latestParentView.setBackgroundColor(Color.parseColor("#101527"));
            bidDescView.setTextColor(getResources().getColor(R.color.color_21294F));
            ofrDescView.setTextColor(getResources().getColor(R.color.color_21294F));
            bidVolumeView.setTextColor(getResources().getColor(R.color.color_21294F));
            ofrVolumeView.setTextColor(getResources().getColor(R.color.color_21294F));
        }
    }

    public void hideUpDownLayout() {
        if (upDownLayout != null) {
            upDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * "Dark" here means Options.isDefaultState() returns true. Null options count as not dark.
     */
    public boolean isDarkTheme() {
        return themeOptions != null && themeOptions.isDefaultState();
    }

    /**
     * Hides the latest-price section and uses ratio "W,132:374". The highlighted flag is not
     * reset, so colours stay white if showHighlightedState ran earlier.
     */
    public void showNormalState() {
        bidParentView.setVisibility(VISIBLE);
        ofrParentView.setVisibility(VISIBLE);
        latestParentView.setVisibility(GONE);
        latestLeftWeightView.setVisibility(VISIBLE);
        latestBottomWeightView.setVisibility(VISIBLE);
        latestLeftGapView.setVisibility(VISIBLE);
        setDimensionRatio("W,132:374");
    }

    /**
     * Collapses bid, ofr and the spacer views so only the latest-price block remains, on a shorter
     * "W,76:374" ratio. The flag set here affects every later colour and arrow call.
     */
    public void showHighlightedState() {
        highlighted = true;
        bidParentView.setVisibility(View.GONE);
        ofrParentView.setVisibility(View.GONE);
        latestParentView.setBackgroundColor(Color.parseColor("#8087B3"));
        latestParentView.setVisibility(VISIBLE);
        latestLeftWeightView.setVisibility(View.GONE);
        latestBottomWeightView.setVisibility(View.GONE);
        latestLeftGapView.setVisibility(View.GONE);
        setDimensionRatio("W,76:374");
    }


    public void showAllVisible() {
        bidParentView.setVisibility(VISIBLE);
        ofrParentView.setVisibility(VISIBLE);
        latestParentView.setVisibility(VISIBLE);
        latestLeftWeightView.setVisibility(VISIBLE);
        latestBottomWeightView.setVisibility(VISIBLE);
        latestLeftGapView.setVisibility(VISIBLE);
        setDimensionRatio("W,132:374");
    }

    /**
     * Uses format mode 1, which styles the last two characters.
     */
    public void setBid(CharSequence text, String verticalType) {
        setBid(text, verticalType, 1);
    }

    public void setBidOfrDesc(String bidText, String ofrText) {
        if (bidDescView != null) {
            bidDescView.setText(bidText);
        }
        if (ofrDescView != null) {
            ofrDescView.setText(ofrText);
        }
    }

    public void setBidOfrTextSize(int textSize) {
        if (bidView != null) {
            bidView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        if (ofrView != null) {
            ofrView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * Re-renders the bid that is already shown, with a new direction. The text is read back as a
     * plain String, so earlier spans are dropped. They are reapplied only when marketType is 1;
     * other types pass mode 0 and stay plain.
     */
    public void setBidParentState(String verticalType) {
        if (marketType == 1) {
            setBid(bidView.getText().toString(), verticalType);
        } else {
            setBid(bidView.getText().toString(), verticalType,0);
        }
    }

    /**
     * Sets the value as given, so an empty string shows blank. setBidVolume1 shows "- -" instead.
     */
    public void setBidVolume(String volume) {
        if (bidVolumeView != null) {
            bidVolumeView.setText(volume);
        }
    }

    public void setBidVolume1(String volume) {
        if (bidVolumeView != null) {
            if (TextUtils.isEmpty(volume)) {
                bidVolumeView.setText("- -");
            } else {
                bidVolumeView.setText(volume);
            }
        }
    }

    /**
     * Acts only while highlighted. Types other than "1" and "2" restore the 0xFF8087B3 background
     * that showHighlightedState set.
     */
    public void setLastestParentState(String verticalType) {
        if (highlighted) {
            if (TextUtils.equals("1", verticalType)) {
                this.latestParentView.setBackgroundColor(0xFFFE2F3E);
            } else if (TextUtils.equals("2", verticalType)) {
                this.latestParentView.setBackgroundColor(0xFF34C451);
            } else {
                this.latestParentView.setBackgroundColor(0xFF8087B3);
            }
        }
    }


    /**
     * Every "-" is stripped, so the sign is shown only by colour and arrow: "-0.25" shows "0.25".
     * The colour uses the caller's direction. When valueNull is false, the arrow direction is
     * forced to "3", which leaves the icon invisible.
     */
    public void setLatestDown(String text, String verticalType, boolean valueNull) {
        if (latestDownView != null) {
            if(text != null){
                text = text.replace("-","");
            }
            setTextOrDash(latestDownView, text);
            updateTextColor(latestDownView, verticalType);
            if (!valueNull) {
                verticalType = "3";
            }
            updateArrowIcon(latestDownIcon, verticalType);
        }
    }


    /**
     * Only marketType 6 or 7 changes the size, to 17dip. Other types keep whatever size the view
     * already had.
     */
    public void setLatestPrice(String text, String verticalType) {
        if (latestPriceView != null) {
            setTextOrDash(latestPriceView, text);
            updateTextColor(latestPriceView, verticalType);
            if (marketType == 6 || marketType == 7 || marketType == 6 ) {
                latestPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }
        }
    }

    /**
     * Same rules as setLatestDown: signs are stripped, the colour follows verticalType, and
     * valueNull false hides the arrow.
     */
    public void setLatestUp(String text, String verticalType, boolean valueNull) {
        if (latestUpView != null) {
            if(text != null){
                text = text.replace("-","");
            }
            setTextOrDash(latestUpView, text);
            updateTextColor(latestUpView, verticalType);
            if (!valueNull) {
                verticalType = "3";
            }
            updateArrowIcon(latestUpIcon, verticalType);
        }
    }

    /**
     * Only hides the up/down block. Switching later to a type other than 6 or 7 does not show it
     * again.
     */
    public void setMarketType(int type) {
        this.marketType = type;
        if(marketType == 6 || marketType == 7)
        {
            hideUpDownLayout();
        }
    }

    /**
     * Uses a fixed minute-precision pattern. The overload below takes a caller-supplied pattern.
     */
    public void setMarketUptime(long uptime) {
        if (marketUptimeView != null)
            marketUptimeView.setText(DateUtils.format(uptime, "yyyy-MM-dd HH:mm"));
    }

    public void setOfr(CharSequence text, String verticalType) {
        setOfr(text, verticalType,1);
    }

    /**
     * Mirrors setBidParentState: mode 1 formatting only when marketType is 1, plain text
     * otherwise.
     */
    public void setOfrParentState(String verticalType) {
        if (marketType == 1) {
            setOfr(ofrView.getText().toString(), verticalType);
        } else {
            setOfr(ofrView.getText().toString(), verticalType, 0);
        }
    }

    public void setOfrVolume(String volume) {
        if (ofrVolumeView != null) {
            ofrVolumeView.setText(volume);
        }
    }

    public void setOfrVolume1(String volume) {
        if (ofrVolumeView != null) {
            if (TextUtils.isEmpty(volume)) {
                ofrVolumeView.setText("- -");
            } else {
                ofrVolumeView.setText(volume);
            }
        }
    }

    /**
     * Always makes the marker visible, whichever state is passed.
     */
    public void setOpenState(boolean open) {
        if (openStateView != null) {
            openStateView.setBackground(open ? openBgActive : openBgInactive);
            openStateView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setOptions(Options options) {
        themeOptions = options;
    }

    /*
     * 放大 [start1, end1) 区间内的数字
     */
    private SpannableString sizeDecimalPart(CharSequence text1, int start1, int end1) {
        SpannableString spString = new SpannableString(text1);
        // The 28sp size is converted to pixels and applied as an absolute size.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span from growing.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenAdapter.spToPx(getContext(), 28));
        spString.setSpan(absoluteSizeSpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * The raw text is set first, so modes outside 1 to 3 still display it. Direction "1" gives a
     * red background with the arrow at 0°, and "2" gives green with the arrow at 180°. Any other
     * direction hides the arrow and uses the grey background, tinted "#A7BFCE" in dark theme.
     * applyFormattedText may then replace the text with a styled version.
     */
    public void setBid(CharSequence text, String verticalType, int x) {
        if (bidView != null) {
            bidView.setText(text);
            if (TextUtils.equals("1", verticalType)) {
                bidParentView.setBackgroundResource(R.mipmap.market_head_bid_red_bg);
                bidArrowIcon.setVisibility(VISIBLE);
                bidArrowIcon.setRotation(0);
            } else if (TextUtils.equals("2", verticalType)) {
                bidParentView.setBackgroundResource(R.mipmap.market_head_bid_green_bg);
                bidArrowIcon.setVisibility(VISIBLE);
                bidArrowIcon.setRotation(180);
            } else {
                bidArrowIcon.setVisibility(INVISIBLE);
                if (isDarkTheme()) {
                    final Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.mipmap.market_head_bid_gery_bg);
                    Drawable drawable = DrawableUtils.tintDrawable(getContext(), drawable1, Color.parseColor("#A7BFCE"));
                    bidParentView.setBackground(drawable);
                } else {
                    bidParentView.setBackgroundResource(R.mipmap.market_head_bid_gery_bg);
                }
            }


            applyFormattedText(bidView, text, x);

        }
    }

    /**
     * Same flow as setBid, but with ofr backgrounds and the arrow rotated -90° for "1" and 90° for
     * "2".
     */
    public void setOfr(CharSequence text, String verticalType, int x) {
        if (ofrView != null) {
            ofrView.setText(text);
            if (TextUtils.equals("1", verticalType)) {
                ofrParentView.setBackgroundResource(R.mipmap.market_head_ofr_red_bg);
                ofrArrowIcon.setVisibility(VISIBLE);
                ofrArrowIcon.setRotation(-90);
            } else if (TextUtils.equals("2", verticalType)) {
                ofrArrowIcon.setVisibility(VISIBLE);
                ofrArrowIcon.setRotation(90);
                ofrParentView.setBackgroundResource(R.mipmap.market_head_ofr_bule_bg);
            } else {
                ofrArrowIcon.setVisibility(INVISIBLE);
                if (isDarkTheme()) {
                    final Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.mipmap.market_head_ofr_gery_bg);
                    Drawable drawable = DrawableUtils.tintDrawable(getContext(), drawable1, Color.parseColor("#A7BFCE"));
                    ofrParentView.setBackground(drawable);
                } else {
                    ofrParentView.setBackgroundResource(R.mipmap.market_head_ofr_gery_bg);
                }
            }
            applyFormattedText(ofrView, text, x);
        }
    }


    /**
     * Returns the [start, end) range of the decimal digits to enlarge, or null for empty text, no
     * dot, or nothing after the dot ("12."). One decimal enlarges it: "1.5" gives [2,3]. Two to
     * four decimals enlarge the last two: "2.3456" gives [4,6], which is "56". More than four
     * decimals enlarge the third and fourth: "2.345678" gives [4,6], which is "45".
     */
    public int[] findDecimalSpan(String t) {
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        int dot = t.indexOf(".");
        if (dot == -1) {
            return null;
        }

        String remain = t.substring(dot + 1);
        int count = remain.length();
        if (count > 0) {
            if (count == 1) {
                return new int[]{t.length() - 1, t.length()};
            } else if (count <= 4) {
                return new int[]{t.length() - 2, t.length()};
            } else {
                return new int[]{dot + 3, dot + 5};
            }
        } else {
            return null;
        }
    }

    public void setMarketUptime(long timeInMillis, String timeFormat) {
        // A new SimpleDateFormat is built on each call. An invalid pattern makes its constructor
        // throw IllegalArgumentException before any text is set.
        final String timeStr = DateUtils.formatDate(timeInMillis, new SimpleDateFormat(timeFormat));
        if (marketUptimeView != null)
            marketUptimeView.setText(timeStr);
    }

    /**
     * Same as the two-argument overload, but also fixes both labels at 12dip.
     */
    public void setBidOfrDesc(String bidText, String ofr, int x) {
        if (bidDescView != null) {
            bidDescView.setText(bidText);
            bidDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        if (ofrDescView != null) {
            ofrDescView.setText(ofr);
            ofrDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

}
