/*
 * Shows a filter header with a variety label and an attention label, each opening its own dropdown
 * popup when tapped. A choice made in a popup is saved through MoneyMarketFilterHelper under
 * topicName and passed on to commonListener, and refreshLabels then reads that saved state to set
 * each label's color, arrow and font. While a popup is open, its label shows the selected color
 * with the up arrow; after dismissal without a choice, refreshLabels restores the saved look. The
 * theme Options in option picks between two color sets, and a theme change rebuilds the arrows
 * before the labels are styled again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

class MoneyFilterHeaderView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ThemeAware {
    /**
     * Null or default state uses the 4A819C and 0089CE colors, otherwise 6D7DAB and 5CC0F6; it is
     * set through setOptions.
     */
    var option: Options? = null
    /**
     * Tinted arrows built by updateIcons, which must run before any label is styled with them.
     */
    private var upArrow: Drawable? = null
    private var selectedDownArrow: Drawable? = null
    private var normalDownArrow: Drawable? = null
    private var varietyPopup: VarietyFilterPopup? = null
    private var attentionPopup: MoneyFilterListPopup? = null
    private var attentionText: TextView? = null

    private var varietyText: TextView? = null
    var commonListener: CommonListener<MoneyMarketFilter>? = null
   /**
    * Names the saved filter state and is passed to each new popup, so it should be set before a
    * label is tapped.
    */
   var topicName = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.work_money_market_filter_header_layout, this)
        varietyText = findViewById(R.id.filter_variety_tv)
        attentionText = findViewById(R.id.filter_attention_tv)

        varietyText?.setOnClickListener {
            showVarietyPopup()
        }

        SkinUtils.skinThemeAware(context, this)

        attentionText?.setOnClickListener {
            showAttentionPopup()
        }
        updateIcons()
        // post runs refreshLabels later from the message queue, after any topicName assigned
        // straight after construction.
        post {
            refreshLabels()
        }
    }

    private fun showVarietyPopup() {
        setTextSelectState(varietyText)
        // A new popup is built on each tap, so it starts from the state saved at that moment.
        varietyPopup = VarietyFilterPopup(context, topicName)
        val popup = varietyPopup ?: return
        // Set once a choice comes back, since onBack has already refreshed the labels and the
        // dismiss listener then skips a second refresh.
        var flag = false
        popup.setListener(object : CommonListener<MoneyMarketFilter> {
            override fun onBack(result: MoneyMarketFilter?) {
                flag = true
                onFilterSelected(result)
                refreshLabels()
            }
        })
        popup.setOnDismissListener { if (!flag) refreshLabels()}
        popup.showAsDropDown(varietyText)
    }

    private fun showAttentionPopup() {
        setTextSelectState(attentionText)
        val monfiterslist=MoneyFilterListPopup(context, topicName)
        attentionPopup = monfiterslist
        var flag = false

        monfiterslist.listener = object: CommonListener<MoneyMarketFilter>{
            override  fun onBack(result:MoneyMarketFilter?)
            {
                flag= true
                onFilterSelected(result)
                refreshLabels()
            }
        }

        attentionPopup?.showAsDropDown(this.attentionText)
        attentionPopup?.setOnDismissListener{
            if (!flag) refreshLabels()
        }


    }

    private fun updateIcons() {
        // With option null, normal is 4A819C and selected is 0089CE; only a non-null option whose
        // isDefaultState is false switches both.
        val normalColor = if (option == null || option?.isDefaultState!!) context.resources.getColor(R.color.color_4A819C) else context.resources.getColor(R.color.color_6D7DAB)
        val selectedColor = if(option == null || option?.isDefaultState==true) context.resources.getColor(R.color.color_0089CE) else context.resources.getColor(R.color.color_5CC0F6)
        // The same bitmap turned 90 degrees feeds both down-arrow fields in two tints, and turned
        // 270 feeds upArrow in the selected tint.
        val rightBitmap = DrawableUtils.rotate(DrawableUtils.toBitmap(resources.getDrawable(R.mipmap.backview_right)), 90)

        val rightDrawable = BitmapDrawable(resources, rightBitmap)
        normalDownArrow = DrawableUtils.tint(context, rightDrawable, normalColor)
        selectedDownArrow = DrawableUtils.tint(context, rightDrawable, selectedColor)

        val upDrawable = BitmapDrawable(resources, DrawableUtils.rotate(DrawableUtils.toBitmap(resources.getDrawable(R.mipmap.backview_right)), 270))
        upArrow = DrawableUtils.tint(context, upDrawable, selectedColor)
    }

    /**
     * A null result saves nothing and does not call commonListener.
     */
    private fun onFilterSelected(state: MoneyMarketFilter?) {
        if (state != null) {
            MoneyMarketFilterHelper.helper.saveSelectedState(context, topicName, state)
            commonListener?.onBack(state)
        }
    }

    private fun setTextSelectState(textView: TextView?) {

        // Same color choice as updateIcons, here taken from hex strings rather than color
        // resources.
        val selectedColor = if(option == null || option?.isDefaultState==true) Color.parseColor("#0089CE") else Color.parseColor("#5CC0F6")
        textView?.apply {
            setTextColor(selectedColor)
            setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null)
            typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        }
    }

    /**
     * Icons are rebuilt first because refreshLabels applies the arrow drawables made there.
     */
    override fun attachThemeStyle() {
        updateIcons()
        refreshLabels()
    }
    fun refreshLabels() {
        val selectedState = MoneyMarketFilterHelper.helper.loadSelectedState(context, topicName)
        // Returns without styling either label if the attention label was not found in the layout.
        val attention = attentionText ?: return

        val selectedTf = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        val normalTf = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        val normalColor =  if (option == null || option?.isDefaultState!!) context.resources.getColor(R.color.color_4A819C) else context.resources.getColor(R.color.color_6D7DAB)
        val selectedColor = if(option == null || option?.isDefaultState==true) context.resources.getColor(R.color.color_0089CE) else context.resources.getColor(R.color.color_5CC0F6)

        var idList = selectedState.typeList
        val filterList= MoneyMarketFilterHelper.helper.collectVarieties(topicName, true)
        // Only the list size is compared: with 5 varieties, 5 selected shows the normal style,
        // while 3 selected or a null list shows the highlighted one.
        if (idList != null && idList.size == filterList.size) {
           varietyText?.setTextColor(normalColor)
            varietyText?.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDownArrow, null)
            varietyText?.typeface = normalTf
        } else {
            varietyText?.setTextColor(selectedColor)
            varietyText?.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDownArrow, null)
            varietyText?.typeface = selectedTf
        }


        // Position 0 is the first popup option and keeps the fixed default label in normal style;
        // 1 and 2 show their option text highlighted, and any other value shows an empty label.
        if (selectedState.position == 0) {
            attentionText?.apply {
                text="关注合约"
                setTextColor(normalColor)
                setCompoundDrawablesWithIntrinsicBounds(null, null, normalDownArrow, null)
                typeface = normalTf
            }

        } else {
            attentionText?.apply{
                setTextColor(selectedColor)
                setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDownArrow, null)
                text=when(selectedState.position)
                {
                    1->"已关注"
                    2->"未关注"

                    else->""
                }
                typeface = selectedTf
            }
        }


    }
    /**
     * Only stores the options; labels and arrows change when attachThemeStyle runs.
     */
    override fun setOptions(options: Options?) {
        this.option = options
    }

}
