/*
 * Shows a header bar with three filter tabs, and each tab opens its own drop-down popup. A choice
 * from a popup is saved through DerivateLocalStore and passed to filterListener, and then
 * applyFilterStyles restyles all three tabs from the saved config. Opening a tab gives it the
 * active look with the flipped arrow. Closing the popup without a choice puts back the saved
 * styling. The options object chooses between two color palettes, and attachThemeStyle rebuilds
 * the arrows and restyles the tabs when the theme changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.DerivateQueryParams
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.FollowFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.RateFilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter.RateFilterPopup2
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

/**
 * This is a header with three filter tabs. Each tab's color, arrow and font come from the config
 * saved by DerivateLocalStore, not from the popups.
 */
class DerivativeFilterHeaderView(context: Context?, attrs : AttributeSet) : RelativeLayout(context, attrs), ThemeAware{

    private var rateTv : TextView?= null;
    private var varietyTv : TextView?= null;
    private var attentionTv : TextView?= null;

    /**
     * A new rate popup and a new attention popup are made on every open. The variety popup is kept
     * and reloaded instead.
     */
    private var ratePopup : RateFilterPopup ?= null
    private var varietyPopup : RateFilterPopup2?= null;
    private var attentionPopup : FollowFilterPopup ?=null;
    private var filterListener : CommonListener<DerivateQueryParams>?= null;

    /**
     * While options is null, the default palette colors are used.
     */
    private var options : Options ?= null;

    init {

        LayoutInflater.from(context).inflate(R.layout.work_derivative_market_filter_header_layout, this);

        rateTv = findViewById(R.id.filter_rate_tv);
        varietyTv = findViewById(R.id.filter_variety_tv);
        attentionTv = findViewById(R.id.filter_attention_tv);

        SkinUtils.skinThemeAware(context, this)

        rateTv ?.setOnClickListener { this.showRatePopup() }
        varietyTv?.setOnClickListener { showVarietyPopup() }
        attentionTv?.setOnClickListener { showAttentionPopup() }

        // The arrows are built here with whatever options holds at construction time. setOption
        // and setOptions do not rebuild them; attachThemeStyle does.
        createArrowDrawables();
        // Posting the call puts the first restyle on the message queue, so it runs after
        // construction finishes.
        post { this.applyFilterStyles() }

    }

    private var arrowDefault : Drawable ?= null;
    private var arrowSelected : Drawable ?= null;
    private var arrowFlipped : Drawable?= null

    private fun showAttentionPopup() {

        // This flag is shared by the onBack closure and the dismiss listener, and it tells a real
        // choice apart from a cancel. It is reset on every open.
        var selected = false;

        setTextSelectState(attentionTv);
        attentionPopup = FollowFilterPopup(context);
        attentionPopup?.listener = object : CommonListener<DerivateQueryParams> {
            override fun onBack(t: DerivateQueryParams?) {
                selected = true;
                saveAndNotify(t)
                applyFilterStyles(); // 重置箭头
            }
        }
        attentionPopup?.showAsDropDown(attentionTv);
        // If a choice was made, onBack has already restyled the tabs. Otherwise the dismissal puts
        // back the saved styling.
        attentionPopup?.setOnDismissListener {
            if (!selected) {
                applyFilterStyles()
            }
        }
    }

    private fun showVarietyPopup() {

        var selected = false;

        if (varietyPopup == null) {
            varietyPopup = RateFilterPopup2(context)
        } else {
            // A popup that is reused reloads its data on each later open.
            varietyPopup?.loadData();
        }
        varietyPopup?.listener = object : CommonListener<DerivateQueryParams> {
            override fun onBack(t: DerivateQueryParams?) {
                selected = true;
                saveAndNotify(t);
                applyFilterStyles();
            }
        }
        varietyPopup?.setOnDismissListener {
            if (!selected) applyFilterStyles();
        }
        varietyPopup?.showAsDropDown(varietyTv);
        // This tab gets its active style after the popup is shown, while the other two get it
        // before.
        setTextSelectState(varietyTv);

    }

    private fun showRatePopup() {

        var selected = false;

        setTextSelectState(rateTv);
        ratePopup = RateFilterPopup(context)
        ratePopup?.listener = object : CommonListener<DerivateQueryParams> {
            override fun onBack(t: DerivateQueryParams?) {
                selected = true;
                saveAndNotify(t);
                applyFilterStyles();
            }
        }
        ratePopup?.setOnDismissListener {
            if (!selected) applyFilterStyles();
        }
        ratePopup?.showAsDropDown(rateTv);
    }

    private fun applyFilterStyles() {

        val store = DerivateLocalStore.getInstance(context);
        val config = store.loadDeadLineConfig();

        // If there is no saved config, the tabs keep whatever styling they currently have.
        if (config == null || attentionTv == null) {
            return;
        }

        // The regular and selected colors both switch to the alternate palette when options is set
        // and not in its default state.
        var regular = resources.getColor(R.color.color_4A819C);
        options?.let {
            if (!it.isDefaultState) {
                regular = resources.getColor(R.color.color_6D7DAB);
            }
        }

        var selected = resources.getColor(R.color.color_0089CE);
        options?.let {
            if (!it.isDefaultState) {
                selected = resources.getColor(R.color.color_5CC0F6);
            }
        }

        val semibold = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        val regularFont = ResourcesCompat.getFont(context, R.font.source_hansanscn_light);

        // A pageIndex of 0 shows the rate tab as unselected: regular color, default arrow and
        // light font. Any other value shows it as selected.
        if (config.pageIndex == 0) {
            rateTv?.setTextColor(regular)
            rateTv?.setCompoundDrawablesWithIntrinsicBounds(null , null, arrowDefault, null)
            rateTv?.typeface = regularFont;
        } else {
            rateTv?.setTextColor(selected)
            rateTv?.setCompoundDrawablesWithIntrinsicBounds(null, null,  arrowSelected, null)
            rateTv?.typeface = semibold;
        }

        val tenors = config.tenors;
        // A null or empty tenors list counts as no variety filter.
        if (tenors == null || tenors.size == 0) {
            varietyTv?.setTextColor(regular)
            varietyTv?.setCompoundDrawablesWithIntrinsicBounds(null , null, arrowDefault, null)
            varietyTv?.typeface = regularFont;
        } else {
            varietyTv?.setTextColor(selected);
            varietyTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowSelected, null);
            varietyTv?.typeface = semibold;
        }

        // A pageSize of 0 puts back the tab's default label. A value of 1 or 2 picks one of two
        // fixed labels, and any other value shows the selected style with empty text.
        if (config.pageSize == 0) {
            attentionTv?.setTextColor(regular);

            attentionTv?.text = "关注合约"
            attentionTv?.setCompoundDrawablesWithIntrinsicBounds(null , null, arrowDefault, null)
            attentionTv?.typeface = regularFont;

        } else {
            attentionTv?.setTextColor(selected);
            attentionTv?.setCompoundDrawablesWithIntrinsicBounds(null , null, arrowSelected, null)
            attentionTv?.text = if (config.pageSize == 1) "已关注" else if (config.pageSize == 2) "未关注" else "";
            attentionTv?.typeface = semibold;
        }
    }


    private fun createArrowDrawables() {

        // The colors follow the same palette rule as applyFilterStyles.
        var normalColor : Int = resources.getColor(R.color.color_4A819C);
        this.options?.let { options ->
            if (!options.isDefaultState) normalColor = resources.getColor(R.color.color_6D7DAB)
        }

        var selectedColor : Int = resources.getColor(R.color.color_0089CE);
        this.options?.let { options ->
            if (!options.isDefaultState) selectedColor = resources.getColor(R.color.color_5CC0F6)
        }

        var drawable = resources.getDrawable(R.mipmap.backview_right);
        // The base icon is turned 90 degrees for the default and selected arrows. The flipped
        // arrow below uses 270 degrees, so it points the opposite way.
        drawable = BitmapDrawable(resources, DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(drawable), 90));
        // The same rotated drawable is tinted twice to give the unselected and selected variants.
        arrowDefault = DrawableUtils.tintDrawable(context, drawable, normalColor);
        arrowSelected = DrawableUtils.tintDrawable(context, drawable, selectedColor);

        // 选中is旋转180的Drawable
        drawable = resources.getDrawable(R.mipmap.backview_right);
        drawable = BitmapDrawable(resources, DrawableUtils.rotateBitmap(DrawableUtils.drawableToBitmap(drawable), 270));
        arrowFlipped = DrawableUtils.tintDrawable(context, drawable, selectedColor);

    }

    private fun saveAndNotify(params: DerivateQueryParams?) {
        // A null result is ignored: nothing is saved and the listener is not called. The popup
        // callbacks still restyle the tabs afterwards.
        params?.let {
            DerivateLocalStore.getInstance(context).saveDeadLineConfig(it);
            filterListener?.onBack(it);
        }
    }

    private fun setTextSelectState(tv : TextView ?) {
        // The active-tab color comes from literal hex strings here, not from color resources, and
        // it switches with the same options rule.
        var selectedColor = "#0089CE"
        options?.let { options ->
            if (!options.isDefaultState) {
                selectedColor = "#5CC0F6"
            }
        }
        tv?.setTextColor(Color.parseColor(selectedColor));
        tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowFlipped, null);
        tv?.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium);
    }

    /**
     * The arrows are rebuilt before restyling so that their tint follows the current options.
     */
    override fun attachThemeStyle() {
        createArrowDrawables();
        applyFilterStyles();
    }

    fun getCommonListener(): CommonListener<DerivateQueryParams>? {
        return filterListener;
    }

    fun getOption(): Options? {
        return options;
    }

     fun setCommonListener(listener: CommonListener<DerivateQueryParams>?) {
        this.filterListener = listener;
    }

    /**
     * Only the field is stored here; nothing is redrawn until attachThemeStyle or the next restyle
     * runs.
     */
    fun setOption(options: Options?) {
        this.options = options;
    }

    /**
     * Does the same as setOption.
     */
    override fun setOptions(options: Options?) {
        this.options = options;
    }

}
