/*
 * Shows a bottom sheet popup that creates a new intention quote on a bond, or edits an existing
 * one. The quote has a direction, a yield or net price, an amount, a settlement speed and an
 * anonymity flag. The constructor inflates the layout, caches the views, applies the skin and sets
 * up the BottomSheetBehavior, then calls setupListeners before bindQuoteData, so the input filters
 * and watchers are in place when saved values are written into the fields. TextWatchers keep the
 * yield, net price and amount fields in a bounded numeric form or a bid/ofr keyword, and touch
 * listeners make yield and net price exclusive of each other. On confirm the form is validated and
 * compared with the loaded quote. postQuote then sends it through ApiClient as an add when no
 * quote was passed and as an update otherwise; on success the response goes to the listener and
 * the popup closes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixbebex.ZHChat.module.workstage.ui.bond.quote.CompositeScreenDetailFragment.RoundedOutlineProvider
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.model.BondBaseInfo
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondIntentionQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.IntentionQuoteAddResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

/**
 * A null quoteInfo means a new quote is being created; a non-null one means that quote is being
 * edited, which also unlocks the direction toggle. After a successful submit, listener.onBack
 * receives the response's qtCd.
 */
class IntentionQuoteEditPopup(searchContext: Context, buy: Boolean, quoteInfo: BondIntentionQuoteInfo?, listener: CommonListener<List<String>>?) : BasePopupWindow(searchContext), ThemeAware {
    /**
     * Supplies resources, fonts and the input method service, and hosts the nested popup and
     * dialogs.
     */
    var searchContext: Context
        private set
    /**
     * Public and mutable because the direction toggle flips it. attachThemeStyle, the digit
     * filters, postQuote's dir value, isFormUnchanged and the direction check in okBtn all read
     * its current value rather than the one given at construction.
     */
    var buy: Boolean
    /**
     * Assigned only in init. It stays null for a new quote, and every edit-only path tests it for
     * null.
     */
    var quoteInfo: BondIntentionQuoteInfo?
        private set
    var listener: CommonListener<List<String>>?
        private set
    /**
     * Keys a buy-side price field accepts: digits, the dot, and the letters of "bid" in either
     * case, so the keyword can be typed instead of a number.
     */
    private val buyDigits = "0123456789.BbIiDd"
    /**
     * Sell-side counterpart, where the letters of "ofr" replace those of "bid".
     */
    private val sellDigits = "0123456789.OoFfRr"
    /**
     * Set from the bond picked in the dropdown or from the edited quote. okBtn requires the search
     * field to show exactly these two values joined by a space, and postQuote sends them as they
     * are.
     */
    var showCode: String? = ""
    var bondShortName: String? = ""
    private var titleText: TextView? = null
    private var detail_parent: View? = null
    private var dirText: TextView? = null
    private var searchEdit: EditText? = null
    private var yield_parent: View? = null
    private var yieldEdit: EditText? = null
    private var priceTypeBtn: Button? = null
    private var yield_add_img: ImageView? = null
    private var yield_minus_img: ImageView? = null
    private var net_price_parent: View? = null
    private var netPriceEdit: EditText? = null
    private var amountEdit: EditText? = null
    private var amountAddImg: ImageView? = null
    private var amountMinusImg: ImageView? = null
    private var amount2kText: TextView? = null
    private var amount3kText: TextView? = null
    private var amount4kText: TextView? = null
    private var amount5kText: TextView? = null
    private var speed_parent: RadioGroup? = null
    private var speed_none: RadioButton? = null
    private var speed_t0: RadioButton? = null
    private var speed_t1: RadioButton? = null
    private var speed_tom1: RadioButton? = null
    private var anonymityYesText: TextView? = null
    private var anonymityNoText: TextView? = null
    private var okBtn: TextView? = null
    private var cancelBtn: TextView? = null
    private var bond_recycler_view: RecyclerView? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Stored by setOptions. Wherever it is read, a null value or an isDefaultState other than true
     * selects the non-default resources.
     */
    private var options: Options? = null

    /**
     * Used with Pattern.matches, so the whole string must match: any text holding at least one
     * ASCII letter counts as a keyword rather than a number, e.g. "bid" or "2a".
     */
    private val letterPattern = ".*[a-zA-Z]+.*"

    /**
     * Only stores the value; restyling happens when attachThemeStyle runs.
     */
    override fun setOptions(options: Options?) {
        this.options = options
    }

    /**
     * The direction badge colour depends only on buy. Everything else switches between two
     * complete resource sets chosen by options. The direction toggle calls this again so the badge
     * follows the new direction.
     */
    override fun attachThemeStyle() {
        if (buy) {
            dirText?.setBackgroundResource(R.drawable.bg_r2_solid_color_ec9515)
        } else {
            dirText?.setBackgroundResource(R.drawable.bg_r2_solid_color_5cc0f6)
        }
        // Only the non-default branch below tints the plus and minus images; the default branch
        // leaves them as the layout sets them.
        if (options?.isDefaultState == true) {
            dirText?.setTextColor(Color.WHITE)
            searchEdit?.setHintTextColor(Color.parseColor("#8032323f"))
            val amountTextViewList = arrayOf<TextView?>(amount2kText, amount3kText, amount4kText, amount5kText)
            for (textView in amountTextViewList) {
                textView?.setBackgroundResource(R.drawable.bond_market_intention_quote_bg3)
                textView?.setTextColor(searchContext.getResources().getColorStateList(R.color.bond_market_intention_color))
            }
            val radioButtons = arrayOf<RadioButton?>(speed_none, speed_t0, speed_t1, speed_tom1)
            for (button in radioButtons) {
                button?.setBackgroundResource(R.drawable.bond_market_intention_quote_bg3)
                button?.setTextColor(searchContext.getResources().getColorStateList(R.color.bond_market_intention_color3))
            }
            anonymityYesText?.setBackgroundResource(R.drawable.bond_market_intention_anonymity_bg)
            anonymityYesText?.setTextColor(searchContext.getResources().getColorStateList(R.color.bond_market_intention_color2))
            anonymityNoText?.setBackgroundResource(R.drawable.bond_market_intention_anonymity_bg)
            anonymityNoText?.setTextColor(searchContext.getResources().getColorStateList(R.color.bond_market_intention_color2))
        } else {
            dirText?.setTextColor(searchContext.getResources().getColor(R.color.color_32323F))
            searchEdit?.setHintTextColor(Color.parseColor("#80FFFFFF"))
            // One tinted drawable instance is shared by both plus buttons, and another by both
            // minus buttons.
            val drawable = DrawableUtils.tintDrawable(searchContext, ContextCompat.getDrawable(searchContext, R.mipmap.bond_market_intention_add), Color.parseColor("#6D7DAB"))
            yield_add_img?.setImageDrawable(drawable)
            amountAddImg?.setImageDrawable(drawable)
            val drawable1 = DrawableUtils.tintDrawable(searchContext, ContextCompat.getDrawable(searchContext, R.mipmap.bond_market_intention_minus), Color.parseColor("#6D7DAB"))
            yield_minus_img?.setImageDrawable(drawable1)
            amountMinusImg?.setImageDrawable(drawable1)
            val amountTextViewList = arrayOf<TextView?>(amount2kText, amount3kText, amount4kText, amount5kText)
            for (textView in amountTextViewList) {
                textView?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_quote_bg3)
                textView?.setTextColor(searchContext.getResources().getColorStateList(R.color.depth_black_bond_market_intention_color))
            }
            val radioButtons = arrayOf<RadioButton?>(speed_none, speed_t0, speed_t1, speed_tom1)
            for (button in radioButtons) {
                button?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_quote_bg3)
                button?.setTextColor(searchContext.getResources().getColorStateList(R.color.depth_black_bond_market_intention_color3))
            }
            anonymityYesText?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_anonymity_bg)
            anonymityYesText?.setTextColor(searchContext.getResources().getColorStateList(R.color.depth_black_bond_market_intention_color2))
            anonymityNoText?.setBackgroundResource(R.drawable.depth_black_bond_market_intention_anonymity_bg)
            anonymityNoText?.setTextColor(searchContext.getResources().getColorStateList(R.color.depth_black_bond_market_intention_color2))
        }
    }

    /**
     * Returns false for a null or non-EditText view, so with no field focused the keyboard is left
     * alone. The inequalities are strict, so a touch exactly on an edge counts as outside.
     * Example: a field at window position (100, 200) sized 300x50 gives false for a touch at (150,
     * 220) and true for one at (150, 260).
     */
    private fun isTouchOutside(view: View?, event: MotionEvent): Boolean {
        if (view == null || view !is EditText) {
            return false
        }
        val l = intArrayOf(0, 0)
        view.getLocationInWindow(l)
        val left = l[0]
        val top = l[1]
        val bottom = top + view.height
        val right = left + view.width
        return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
    }

    /**
     * Builds a request body of login fields plus a quotes list holding one map. That map carries
     * the bond, settlement speed, direction, amount, a price chosen by priority, the anonymity
     * flag and the edited quote's code.
     */
    private fun postQuote(info: BondIntentionQuoteInfo?) {
        // Captured before the asynchronous call, so the add or update choice is fixed for this
        // request.
        val isNew = info == null
        val allMap = HashMap<String, Any>()
        allMap["userlogin"] = MyApplication.getInstance().loginName
        allMap["token"] = MyApplication.getInstance().token
        allMap["userFrom"] = Constant.USER_FROM
        val quotesList = ArrayList<Map<String, Any?>>()
        allMap["quotes"] = quotesList

        val quoteMap = HashMap<String, Any?>()
        quotesList.add(quoteMap)
        quoteMap["bondShortName"] = bondShortName
        quoteMap["showCode"] = showCode
        quoteMap["bondCode"] = ""

        // Maps the checked radio button to a code: t0 gives "0", t1 gives "1", tom1 gives "2", and
        // speed_none or no checked button gives "3".
        quoteMap["settlementSpeed"] = if (speed_t0?.isChecked == true) {
            "0"
        } else if (speed_t1?.isChecked == true) {
            "1"
        } else if (speed_tom1?.isChecked == true) {
            "2"
        } else {
            "3"
        }
        // Uses the same "1"/"2" encoding that isFormUnchanged and okBtn compare against
        // quoteInfo.dir.
        quoteMap["dir"] = if (buy) "1" else "2"
        // Sent as the field's raw text rather than a parsed number, so an empty field sends an
        // empty string.
        quoteMap["amount"] = amountEdit?.text.toString()

        val yieldText = yieldEdit?.text?.toString()
        val price = netPriceEdit?.text?.toString()
        // 仅按价格判断：有收益率优先，否则有净价，否则默认
        if (!yieldText.isNullOrEmpty()) {
            // Yield wins when both fields hold text, so the net price is then ignored. Example:
            // "2.35" with the type button showing "到期" sends price "2.35", quoteType "3" and
            // quoteSubType "3". "BID" lowercases to "bid" and sends quoteType "0", and "行权" on the
            // button turns a numeric yield into quoteType "5".
            quoteMap["price"] = yieldText
            quoteMap["quoteType"] = when (yieldText.lowercase()) {
                "bid" -> "0"
                "ofr" -> "0"
                else  -> if (priceTypeBtn?.text == "行权") "5" else "3"
            }
            quoteMap["quoteSubType"] = "3"
        } else if (!price.isNullOrEmpty()) {
            // Net price branch: the bid/ofr keyword gives quoteType "0", and any number gives "1",
            // with quoteSubType "1".
            quoteMap["price"] = price
            quoteMap["quoteType"] = when (price.lowercase()) {
                "bid" -> "0"
                "ofr" -> "0"
                else  -> "1"
            }
            quoteMap["quoteSubType"] = "1"
        } else {
            // With both fields empty, the price and subtype are sent empty and quoteType is "0".
            quoteMap["price"] = ""
            quoteMap["quoteType"] = "0"
            quoteMap["quoteSubType"] = ""
        }
        quoteMap["anonymousIndicator"] = if (anonymityYesText?.isSelected == true) "1" else "0"
        // Identifies the quote to update; it is an empty string for a new quote.
        quoteMap["quoteCode"] = info?.quoteCode ?: ""

        // A single anonymous subscriber is built and then passed, in the also block, to either the
        // add or the update call, so both requests share the same callbacks.
        object: ApiSubscriber<IntentionQuoteAddResponse>(){
            override fun onSuccess(bean: IntentionQuoteAddResponse?) {
                // A null response is ignored without a message, and the popup stays open.
                if (bean == null) {
                    return
                }
                // Code 0 is treated as success: the toast depends on whether a quote was being
                // edited, the listener gets qtCd, and then the popup closes. Any other code shows
                // the server message if there is one and leaves the form open so it can be
                // corrected.
                if (bean.code == 0) {
                    if (info != null) {
                        ToastUtils.showToast("修改成功")
                    } else {
                        ToastUtils.showToast("发布成功")
                    }
                    listener?.onBack(bean.qtCd)
                    this@IntentionQuoteEditPopup.dismiss()
                } else {
                    val message = bean.message
                    if (message != null) {
                        ToastUtils.showToast(message)
                    }
                }
            }

            /**
             * Logs under the subscriber's class name and shows the error. The popup stays open so
             * the user can retry.
             */
            override fun onError(errorMsg: String) {
                AppLogger.error(javaClass.name, errorMsg)
                ToastUtils.showToast(errorMsg)
            }

        }.also {
            if(isNew) {
                ApiClient.getInstance().addIntentionQuote(allMap, it)
            } else {
                ApiClient.getInstance().updateIntentionQuote(allMap, it)
            }
        }
    }

    /**
     * Affects only priceTypeBtn, setting its selected and enabled state and the matching
     * background, text colour and arrow icon for the current theme. It is called with true while a
     * numeric yield is being entered and with false in net price mode or when the yield holds a
     * keyword, so the yield type can be picked only for a numeric yield.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            priceTypeBtn?.isSelected = true
            priceTypeBtn?.isEnabled = true
            if (options?.isDefaultState == true) {
                priceTypeBtn?.setBackgroundResource(R.drawable.bg_select_bond_market_intention_btn)
                priceTypeBtn?.setTextColor(searchContext.resources.getColor(R.color.white))
                val drawable = DrawableUtils.tintDrawable(searchContext, ContextCompat.getDrawable(searchContext, R.mipmap.icon_black_down), -1)
                priceTypeBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                priceTypeBtn?.setBackgroundResource(R.drawable.bg_select_bond_market_intention_black_btn)
                priceTypeBtn?.setTextColor(searchContext.resources.getColor(R.color.color_21294F))
                // In the non-default enabled state the arrow icon is used untinted.
                val drawable = searchContext.getDrawable(R.mipmap.icon_black_down)
                priceTypeBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            priceTypeBtn?.isSelected = false
            priceTypeBtn?.isEnabled = false
            if (options?.isDefaultState == true) {
                priceTypeBtn?.setBackgroundResource(R.drawable.bg_select_bond_market_intention_btn)
                priceTypeBtn?.setTextColor(searchContext.resources.getColor(R.color.color_2d5163))
                val drawable = DrawableUtils.tintDrawable(searchContext, ContextCompat.getDrawable(searchContext, R.mipmap.icon_black_down), Color.parseColor("#2d5163"))
                priceTypeBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            } else {
                priceTypeBtn?.setBackgroundResource(R.drawable.bg_select_bond_market_intention_black_btn)
                priceTypeBtn?.setTextColor(searchContext.resources.getColor(R.color.color_6D7DAB))
                val drawable = DrawableUtils.tintDrawable(searchContext, ContextCompat.getDrawable(searchContext, R.mipmap.icon_black_down), Color.parseColor("#6D7DAB"))
                priceTypeBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    /**
     * Meaningful only when quoteInfo is non-null, which okBtn checks before calling it. Each check
     * returns false at the first difference, comparing bond, direction, price, amount, speed and
     * anonymity against the side of quoteInfo chosen by the current buy.
     */
    private fun isFormUnchanged(): Boolean {
        if (showCode != quoteInfo?.showCode) {
            return false
        }
        // buy must match whether dir is "1", so using the direction toggle always counts as a
        // change.
        if (buy != ("1" == quoteInfo?.dir)) {
            return false
        }
        val yieldText = yieldEdit?.text.toString()
        val netPrice = netPriceEdit?.text.toString()
        val amountStr = amountEdit?.text.toString()
        val originPrice: String
        val originAmount: String
        val originSpeed: String?
        if (buy) {
            // The stored price, amount and speed come from the bid fields when buying and from the
            // ofr fields when selling; a missing price or amount is compared as an empty string.
            originPrice = quoteInfo?.bidPrice ?: ""
            originAmount = quoteInfo?.bidAmount ?: ""
            originSpeed = quoteInfo?.bidSettlementSpeed
        } else {
            originPrice = quoteInfo?.ofrPrice ?: ""
            originAmount = quoteInfo?.ofrAmount ?: ""
            originSpeed = quoteInfo?.ofrSettlementSpeed
        }
        // For a yield quote, both the yield text and the button label must match. The expected
        // label is "行权" when the stored price type is "5" and "到期" otherwise.
        if (quoteInfo?.quoteSubType == "3") {
            if (yieldText != originPrice) {
                return false
            }
            val priceType = if (buy) quoteInfo?.bidPriceType else quoteInfo?.ofrPriceType
            val expectedText = if ("5" == priceType) "行权" else "到期"
            if (expectedText != priceTypeBtn?.text) {
                return false
            }
        } else if (quoteInfo?.quoteSubType == "1") {
            if (netPrice != originPrice) {
                return false
            }
        } else {
            // For any other stored subtype, the form is unchanged only if both price fields are
            // still empty.
            if (yieldText.isNotEmpty()) return false
            if (netPrice.isNotEmpty()) return false
        }
        if (amountStr != originAmount) {
            return false
        }
        // Uses the same codes bindQuoteData reads: t0 "1", t1 "2", tom1 "3", else "4". Example: a
        // stored "2" checks speed_t1 on bind, this yields "2" again, and the comparison passes.
        val currentSpeed = if (speed_t0?.isChecked == true) {
            "1"
        } else if (speed_t1?.isChecked == true) {
            "2"
        } else if (speed_tom1?.isChecked == true) {
            "3"
        } else {
            "4"
        }
        if (currentSpeed != originSpeed) {
            return false
        }
        // Encoded as "1" when the yes option is selected and "0" otherwise, the same way postQuote
        // encodes it.
        val currentAnonymity = if (anonymityYesText?.isSelected == true) "1" else "0"
        return currentAnonymity == quoteInfo?.anonymousIndicator
    }

    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable so the EditTexts inside the popup can take keyboard input.
        setFocusable(true)
        setAnimationStyle(R.style.AnimBottom)
        // Pans the window so the focused field stays visible above the soft keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setBackgroundDrawable(null)
        // The properties have no initializers, so they must be assigned here from the constructor
        // parameters before any listener or bind code reads them.
        this.searchContext = searchContext
        this.buy = buy
        this.quoteInfo = quoteInfo
        this.listener = listener
        val inflater = LayoutInflater.from(searchContext)
        val view = inflater.inflate(R.layout.fragment_bond_market_topic_intention_quote_edit, null)
        setContentView(view)

        titleText = findViewById<TextView>(R.id.detail_bond_title)
        detail_parent = findViewById<View>(R.id.intention_edit_detail_parent)

        dirText = findViewById<TextView>(R.id.intention_dir_tv)
        searchEdit = findViewById<EditText>(R.id.intention_search_edit)
        yield_parent = findViewById<View>(R.id.intention_yield_parent)
        yieldEdit = findViewById<EditText>(R.id.intention_yield_edit)
        priceTypeBtn = findViewById<Button>(R.id.intention_price_type)
        yield_add_img = findViewById<ImageView>(R.id.intention_yield_add_img)
        yield_minus_img = findViewById<ImageView>(R.id.intention_yield_minus_img)
        net_price_parent = findViewById<View>(R.id.intention_net_price_parent)
        netPriceEdit = findViewById<EditText>(R.id.intention_net_price_edit)
        amountEdit = findViewById<EditText>(R.id.intention_amount_edit)
        amountAddImg = findViewById<ImageView>(R.id.intention_amount_add_img)
        amountMinusImg = findViewById<ImageView>(R.id.intention_amount_minus_img)
        amount2kText = findViewById<TextView>(R.id.intention_amount_2k)
        amount3kText = findViewById<TextView>(R.id.intention_amount_3k)
        amount4kText = findViewById<TextView>(R.id.intention_amount_4k)
        amount5kText = findViewById<TextView>(R.id.intention_amount_5k)
        speed_parent = findViewById<RadioGroup>(R.id.intention_speed_parent)
        speed_none = findViewById<RadioButton>(R.id.intention_speed_none)
        speed_t0 = findViewById<RadioButton>(R.id.intention_speed_t0)
        speed_t1 = findViewById<RadioButton>(R.id.intention_speed_t1)
        speed_tom1 = findViewById<RadioButton>(R.id.intention_speed_tom1)
        anonymityYesText = findViewById<TextView>(R.id.anonymity_yes)
        anonymityNoText = findViewById<TextView>(R.id.anonymity_no)
        okBtn = findViewById<TextView>(R.id.btn_ok)
        // This id comes from the cn.bertsir.zbar R class rather than the app's own R class.
        cancelBtn = findViewById<TextView>(cn.bertsir.zbar.R.id.btn_cancel)
        bond_recycler_view = findViewById<RecyclerView>(R.id.recyclerView)

        // Runs only after every view field has been looked up, because attachThemeStyle styles the
        // cached views; any that are still null are skipped by the safe calls.
        SkinUtils.skinThemeAware(searchContext, this)

        // The tag colour is decided once, from options as it stands at this point in init.
        val tagColor = if (options?.isDefaultState == true) Color.parseColor("#D8D8D8") else Color.parseColor("#151C39")
        val strokeDrawable = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3f), 0, tagColor)
        findViewById<View?>(R.id.detail_tag)?.background = strokeDrawable
        // Tapping the tag area closes the popup.
        findViewById<View?>(R.id.detail_tag_parent)?.setOnClickListener { dismiss() }

        // Rounds the sheet's outline to a 15dp radius, using the outline provider from the
        // composite screen fragment.
        val radius = DensityUtil2.dpToPx(15f)
        val provider = RoundedOutlineProvider(radius)

        detail_parent?.setOutlineProvider(provider)

        // Hide the soft keyboard when a touch lands outside the focused input
        detail_parent?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Picks whichever of the four inputs has focus. With none focused, null reaches
                // isTouchOutside, which returns false, so the keyboard is not hidden.
                val editText = if (searchEdit?.isFocused == true) {
                    searchEdit
                } else if (netPriceEdit?.isFocused == true) {
                    netPriceEdit
                } else if (yieldEdit?.isFocused == true) {
                    yieldEdit
                } else if (amountEdit?.isFocused == true) {
                    amountEdit
                } else {
                    null
                }
                if (isTouchOutside(editText, event)) {
                    val imm = this.searchContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
            // Returns false so the touch is not consumed and child views still receive it.
            false
        }

        // 获得BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from<View>(detail_parent!!)
        // The behavior fetched above requires detail_parent to sit in a CoordinatorLayout with a
        // bottom sheet behavior; the !! makes construction throw if the view is missing. A zero
        // peek height and skipCollapsed leave the sheet either expanded or gone, and it opens
        // expanded.
        bottomSheetBehavior?.setPeekHeight(0)
        bottomSheetBehavior?.setSkipCollapsed(true)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Holds the last offset reported by onSlide, where 1 means fully expanded.
            private var slideOffset = 0f
            override fun onSlide(bottomSheet: View, offset: Float) {
                slideOffset = offset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // When any state other than dragging is reported, a sheet pulled below half height
                // closes and one above it snaps back open. Example: released at 0.3 dismisses; at
                // 0.7 it returns to expanded.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    if (slideOffset < 0.5) dismiss()
                    else bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    dismiss()
                }
            }
        })

        // setupListeners must run first, so bindQuoteData's setText calls pass through the
        // watchers. For example, a stored amount of 3000 selects the 3k preset.
        setupListeners()
        bindQuoteData()
    }

    /**
     * For a new quote, it sets the title and anonymity "no", puts yield in front, and returns
     * early. For an edit, it fills the form from the bid or ofr side chosen by buy and locks the
     * bond field.
     */
    private fun bindQuoteData() {
        dirText?.setText(if (buy) "买" else "卖")

        val quoteInfo = quoteInfo
        if (quoteInfo != null) {
            titleText?.setText("修改报价")
        } else {
            titleText?.setText(if (buy) "我要报买" else "我要报卖")
        }

        if (quoteInfo == null) {
            anonymityNoText?.setSelected(true)

            net_price_parent?.alpha = 0.65f
            netPriceEdit?.setText("")

            yield_parent?.alpha = 1f

            setSubmitEnabled(true)
            return
        } else {
            showCode = quoteInfo.showCode
            bondShortName = quoteInfo.bondShortName
            // Builds the same "code name" string that okBtn later rebuilds and compares, so an
            // untouched edit passes that check.
            val bondHint = BondQuoteManager.getInstance().displayOrDash(bondShortName)
            val codeHint = BondQuoteManager.getInstance().displayOrDash(showCode)
            searchEdit?.setText("$codeHint $bondHint")
            // The bond cannot be changed while editing; only its other fields can.
            searchEdit?.isEnabled = false
            searchEdit?.alpha = 0.5f
        }

        if (buy) {
            amountEdit?.setText(quoteInfo.bidAmount)
        } else {
            amountEdit?.setText(quoteInfo.ofrAmount)
        }

        val quotePrice = if (buy) quoteInfo.bidPrice else quoteInfo.ofrPrice
        // The stored subtype decides which field receives the price. Subtype "1" fills the net
        // price, resets the button to "到期" and disables it. Any value other than "3" or "1" leaves
        // both fields empty with yield in front.
        when (quoteInfo.quoteSubType) {
            "3" -> {
                yieldEdit?.setText(quotePrice)
                net_price_parent?.alpha = 0.65f
                yield_parent?.alpha = 1f
                setSubmitEnabled(true)
            }
            "1" -> {
                netPriceEdit?.setText(quotePrice)
                yield_parent?.alpha = 0.65f
                net_price_parent?.alpha = 1f
                setSubmitEnabled(false)
                priceTypeBtn?.text = "到期"
            }
            else -> {
                net_price_parent?.alpha = 0.65f
                yield_parent?.alpha = 1f
                setSubmitEnabled(true)
            }
        }

        // Runs after the when block, so a stored type of "5" sets "行权" even after the net price
        // branch set "到期".
        val priceType = if (buy) quoteInfo.bidPriceType else quoteInfo.ofrPriceType
        if ("5" == priceType) {
            priceTypeBtn?.text = "行权"
        }

        // Checks the button matching the stored code; null or any unknown code falls back to
        // speed_none. The group's listener is already attached, so the padding and fonts update
        // too.
        val speed = if (buy) quoteInfo.bidSettlementSpeed else quoteInfo.ofrSettlementSpeed
        when (speed) {
            "1" -> speed_t0?.isChecked = true
            "2" -> speed_t1?.isChecked = true
            "3" -> speed_tom1?.isChecked = true
            else -> speed_none?.isChecked = true
        }

        if ("1" == quoteInfo.anonymousIndicator) {
            anonymityYesText?.setSelected(true)
        } else {
            anonymityNoText?.setSelected(true)
        }
    }

    /**
     * Wires every control: the direction toggle, bond search, the price, amount and speed inputs
     * with their plus and minus buttons and presets, anonymity, cancel and confirm.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupListeners() {
        dirText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The direction can be switched only while editing; a new quote keeps the
                // direction it was built with.
                if (quoteInfo == null) {
                    return
                }
                // Flipping the direction clears the price and amount fields and swaps both price
                // fields' digit filters to the new side. It also checks the group's first child,
                // selects anonymity "no" and restyles the badge. Example: after sell becomes buy,
                // the fields accept the letters of "bid" and no longer those of "ofr".
                buy = !buy;
                dirText?.text = if (buy) "买" else "卖";
                yieldEdit?.setText("")
                netPriceEdit?.setText("")
                amountEdit?.setText("")
                netPriceEdit?.keyListener = DigitsKeyListener.getInstance(if (buy) buyDigits else sellDigits);
                yieldEdit?.keyListener = DigitsKeyListener.getInstance(if (buy) buyDigits else sellDigits);
                // Resets the speed to the first child of the group, checked by its id.
                speed_parent?.getChildAt(0)?.let {
                    speed_parent?.check(it.id)
                }
                anonymityYesText?.setSelected(false)
                anonymityNoText?.setSelected(true)
                attachThemeStyle();
            }
        })

        // 将下拉列表设置为叠放在最上层
        bond_recycler_view?.bringToFront()
        val recyclerView = bond_recycler_view
        if (recyclerView != null) {
            // searchEdit!! makes this throw if the search field is missing. The selection callback
            // stores the bond's code and short name and writes the display string that okBtn
            // compares against.
            val bondSearchDropdown = BondSearchDropdown(recyclerView, searchEdit!!)
            bondSearchDropdown.listener = object : BondSearchDropdown.OnBondSelectedListener {
                override fun onBondSelected(bondInfo: BondBaseInfo) {
                    showCode = bondInfo?.showCode
                    bondShortName = bondInfo?.bondShortName

                    val bondHint = BondQuoteManager.getInstance().displayOrDash(bondShortName)
                    val codeHint = BondQuoteManager.getInstance().displayOrDash(showCode)
                    searchEdit?.setText("$codeHint $bondHint")
                    // Hides the result list once a bond is picked.
                    bond_recycler_view?.visibility = View.GONE
                }
            }
        }

        // Uses the value of buy at setup time; the direction toggle replaces this filter later.
        yieldEdit?.keyListener = DigitsKeyListener.getInstance(if (buy) buyDigits else sellDigits);
        // Touching the yield field switches to yield mode: the net price is cleared and dimmed,
        // and the type button is enabled. Returning false lets the EditText still handle the touch
        // and take focus.
        yieldEdit?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                    net_price_parent?.alpha = 0.65f
                    netPriceEdit?.setText("");
                    yield_parent?.alpha = 1f
                    setSubmitEnabled(true);
                }
                return false
            }
        })
        // Each s.replace fires afterTextChanged again with the new text, which is why every branch
        // returns right after a replace and the next pass applies the remaining rules.
        yieldEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                var decimalPart: String? = ""
                if (text.isNotEmpty()) {
                    // A leading letter means a bid/ofr keyword, otherwise a numeric yield
                    if (Pattern.matches(letterPattern, text.substring(0, 1))) {
                        // Keyword mode disables the type button and strips the digits 1 to 9 and
                        // dots, but not 0. Example: "b1d" becomes "bd".
                        setSubmitEnabled(false)
                        val pattern = Pattern.compile("[1-9.]")
                        if (pattern.matcher(text).find()) {
                            s?.replace(0, s.length, pattern.matcher(text).replaceAll(""))
                            return
                        }
                    } else {
                        // Number mode re-enables the type button and strips any letter, e.g. "2a"
                        // becomes "2".
                        setSubmitEnabled(true)
                        val pattern = Pattern.compile("[a-zA-Z]")
                        if (pattern.matcher(text).find()) {
                            s?.replace(0, s.length, pattern.matcher(text).replaceAll(""))
                            return
                        }
                    }
                } else {
                    setSubmitEnabled(true)
                }
                // The numeric limits apply only when the text has no letters at all.
                if (!Pattern.matches(letterPattern, text)) {
                    // A leading dot gets a zero in front, so ".5" becomes "0.5".
                    if (text.startsWith(".")) {
                        s?.replace(0, s.length, "0$text")
                        return
                    }
                    val parts = text.split(".")
                    if (parts.isNotEmpty()) {
                        // A second dot is removed by cutting at the last dot: "1.2." splits into
                        // three parts and becomes "1.2".
                        if (parts.size >= 3) {
                            s?.replace(0, s.length, text.substring(0, text.lastIndexOf(".")))
                            return
                        }
                        val integerPart = parts[0]
                        // A leading zero followed by more digits resets the whole field to "0",
                        // e.g. "05" becomes "0", not "5".
                        if (integerPart.startsWith("0") && integerPart.length > 1 && !integerPart.startsWith("0.")) {
                            s?.replace(0, s.length, "0")
                            return
                        }
                        // At most 3 integer digits and 4 decimal places
                        if (parts[0].length > 3) {
                            // Example: "12345.6" keeps "123" plus ".6" to give "123.6". Without a
                            // dot, decimalPart stays empty, so "1234" becomes "123".
                            val head = s?.subSequence(0, 3)?.toString()
                            if (text.contains(".")) {
                                decimalPart = s?.subSequence(text.indexOf("."), text.length)?.toString()
                            }
                            s?.replace(0, s.length, head + decimalPart)
                        } else if (parts.size >= 2 && parts[1].length > 4) {
                            // Keeps the dot plus four digits: "1.23456" is cut at index 1 + 5 to
                            // give "1.2345".
                            val trimmed = s?.subSequence(0, text.indexOf(".") + 5)?.toString()
                            s?.replace(0, s.length, trimmed)
                        }
                    }
                }
            }
        })

        // The amount field accepts only digits and the dot, and has no keyword mode.
        amountEdit?.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL
        amountEdit?.keyListener = DigitsKeyListener.getInstance("0123456789.")//设置只能输入数字和小数点
        amountEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                var text = s.toString()
                var decimalPart: String? = null
                // Same leading-dot rule as the price fields: ".5" becomes "0.5".
                if (text.startsWith(".")) {
                    s?.replace(0, s.length, "0$text")
                    return
                }
                // Same extra-dot and leading-zero rules as the price fields, but with a 9-digit
                // integer part and one decimal place.
                val parts = text.split(".")
                if (parts.isNotEmpty()) {
                    if (parts.size >= 3) {
                        s?.replace(0, s.length, text.substring(0, text.lastIndexOf(".")))
                        return
                    }
                    val integerPart = parts[0]
                    if (integerPart.startsWith("0") && integerPart.length > 1 && !integerPart.startsWith("0.")) {
                        s?.replace(0, s.length, "0")
                        return
                    }
                    // At most 9 integer digits and 1 decimal place
                    if (parts[0].length > 9) {
                        // Example: "1234567890" becomes "123456789", and "1234567890.5" becomes
                        // "123456789.5".
                        val head = s?.subSequence(0, 9)?.toString()
                        if (text.contains(".")) {
                            if (s != null) {
                                decimalPart = s.subSequence(text.indexOf("."), text.length).toString()
                            }
                        } else {
                            decimalPart = ""
                        }
                        text = head + decimalPart
                        s?.replace(0, s.length, head + decimalPart)
                    } else if (parts.size >= 2 && parts[1].length > 1) {
                        // Keeps one decimal place: "12.34" is cut at index 2 + 2 to give "12.3".
                        text = s?.subSequence(0, text.indexOf(".") + 2).toString()
                        s?.replace(0, s.length, text)
                    }
                }
                // Runs on the text after any trimming in this pass. A preset is highlighted only
                // when the value equals it, so "3000" and "3000.0" both select 3k; an empty field
                // reads as 0 and clears them all.
                val amount = if (text.isNotEmpty()) text.toFloat() else 0f
                amount2kText?.isSelected = 2000f == amount
                amount3kText?.isSelected = 3000f == amount
                amount4kText?.isSelected = 4000f == amount
                amount5kText?.isSelected = 5000f == amount
            }
        })

        // Adds 1000 using BigDecimal, so decimal digits do not drift. A result above 999999999.9
        // is dropped and the field stays as it was. Example: "999999000" plus 1000 gives
        // 1000000000, which exceeds the cap, so nothing changes. An empty field is left alone.
        amountAddImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val amountStr = amountEdit?.text.toString()
                if (amountStr.isNotEmpty()) {
                    var result = BigDecimal(amountStr)
                    result = result.add(1000.toBigDecimal())
                    result.setScale(1)
                    if (result.compareTo(BigDecimal(9.999999999E8.toString())) > 0) {
                        return
                    }
                    amountEdit?.setText(result.toString())
                }
            }
        })
        // Values below 1000 are left unchanged, e.g. "500" stays "500", while "1500" becomes
        // "500". The new text then passes through the amount watcher.
        amountMinusImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val amountStr = amountEdit?.text.toString()
                if (amountStr.isNotEmpty()) {
                    val step = 1000
                    if (BigDecimal(amountStr).compareTo(step.toBigDecimal()) < 0) {
                        return
                    }
                    val result = BigDecimal(amountStr).subtract(step.toBigDecimal())
                    result.setScale(1)
                    amountEdit?.setText(result.toString())
                }
            }
        })
        // A keyword in the field is ignored. Numbers go up by 0.0001 in BigDecimal, e.g. "2.35"
        // becomes "2.3501", and a result above the cap, built from the float 999.9999 through its
        // string form, is dropped.
        yield_add_img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val yieldText = yieldEdit?.text.toString()
                if (yieldText.isNotEmpty()) {
                    if (Pattern.matches(letterPattern, yieldText)) {
                        return
                    }
                    var result = BigDecimal(yieldText)
                    result = result.add(BigDecimal(0.0001.toString()))
                    result.setScale(4)
                    if (result.compareTo(BigDecimal(999.9999f.toString())) > 0) {
                        return
                    }
                    yieldEdit?.setText(result.toString())
                }
            }
        })
        // Steps down by 0.0001 but never below 0.0001: "0.0001" would give 0.0000, so the field
        // stays as it is.
        yield_minus_img?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val yieldText = yieldEdit?.text.toString()
                if (yieldText.isNotEmpty()) {
                    if (Pattern.matches(letterPattern, yieldText)) {
                        return
                    }
                    var result = BigDecimal(yieldText)
                    result = result.subtract(BigDecimal(0.0001.toString()))
                    result.setScale(4)
                    if (result.compareTo(BigDecimal(0.0001.toString())) < 0) {
                        return
                    }
                    yieldEdit?.setText(result.toString())
                }
            }
        })

        priceTypeBtn?.isSelected = true
        // Opens a list with the bid and offer items, and the chosen item's description becomes the
        // button text. postQuote and isFormUnchanged compare that text with "行权".
        priceTypeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val itemList = mutableListOf<PopItemDescribable>().apply {
                    add(PopupItems.BidItem)
                    add(PopupItems.OfferItem)
                }
                val popup = SearchSpinnerPopup(searchContext,
                    object: SearchSpinnerPopup.OnItemSelectListener<PopItemDescribable> {
                        override fun onItemSelected(position: Int, data: PopItemDescribable) {
                            priceTypeBtn?.text = data.getPopItemDes()
                        }
                    }
                )
                SkinUtils.skinThemeAware(searchContext, popup)
                popup.setParentBackground(R.drawable.pop_select_border_bg)
                popup.setItems(itemList)
                popup.isOutsideTouchable = true
                popup.showWithOffset(v, -50, 0, 60)
            }
        })

        // 净价录入
        netPriceEdit?.keyListener = DigitsKeyListener.getInstance(if (buy) buyDigits else sellDigits);
        // Touching the net price field switches modes: the yield is cleared and dimmed, and the
        // type button is disabled and reset to "到期", so a "行权" label from yield mode is not kept.
        netPriceEdit?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == android.view.MotionEvent.ACTION_DOWN) {
                    yield_parent?.alpha = 0.65f
                    yieldEdit?.setText("")
                    net_price_parent?.alpha = 1f
                    setSubmitEnabled(false)
                    priceTypeBtn?.text = "到期"
                }
                return false
            }
        })
        // Applies the yield field's letter-stripping and numeric limits (3 integer digits, 4
        // decimals) without touching the type button.
        netPriceEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                var decimalPart: String? = ""
                if (text.isNotEmpty()) {
                    if (Pattern.matches(letterPattern, text.substring(0, 1))) {
                        val pattern = Pattern.compile("[1-9.]")
                        if (pattern.matcher(text).find()) {
                            s?.replace(0, s.length, pattern.matcher(text).replaceAll(""))
                            return
                        }
                    } else {
                        val pattern = Pattern.compile("[a-zA-Z]")
                        if (pattern.matcher(text).find()) {
                            s?.replace(0, s.length, pattern.matcher(text).replaceAll(""))
                            return
                        }
                    }
                }
                if (!Pattern.matches(letterPattern, text)) {
                    if (text.startsWith(".")) {
                        s?.replace(0, s.length, "0$text")
                        return
                    }
                    val parts = text.split(".")
                    if (parts.isNotEmpty()) {
                        if (parts.size >= 3) {
                            s?.replace(0, s.length, text.substring(0, text.lastIndexOf(".")))
                            return
                        }
                        val integerPart = parts[0]
                        if (integerPart.startsWith("0") && integerPart.length > 1 && !integerPart.startsWith("0.")) {
                            s?.replace(0, s.length, "0")
                            return
                        }
                        if (parts[0].length > 3) {
                            val head = s?.subSequence(0, 3)?.toString()
                            if (text.contains(".")) {
                                decimalPart = s?.subSequence(text.indexOf("."), text.length)?.toString()
                            }
                            s?.replace(0, s.length, head + decimalPart)
                        } else if (parts.size >= 2 && parts[1].length > 4) {
                            val trimmed = s?.subSequence(0, text.indexOf(".") + 5)?.toString()
                            s?.replace(0, s.length, trimmed)
                        }
                    }
                }
            }
        })

        // All four presets share the same view group and differ only in the amount they write.
        amount2kText?.setOnClickListener(AmountPresetClick(arrayOf(amount2kText, amount3kText, amount4kText, amount5kText), "2000"))
        amount3kText?.setOnClickListener(AmountPresetClick(arrayOf(amount2kText, amount3kText, amount4kText, amount5kText), "3000"))
        amount4kText?.setOnClickListener(AmountPresetClick(arrayOf(amount2kText, amount3kText, amount4kText, amount5kText), "4000"))
        amount5kText?.setOnClickListener(AmountPresetClick(arrayOf(amount2kText, amount3kText, amount4kText, amount5kText), "5000"))

        // Both fonts are loaded once here and handed to the speed listener, which then only swaps
        // them between buttons.
        val sourceHanSansCNMediumTypeFace = ResourcesCompat.getFont(searchContext, R.font.source_hansanscn_medium)
        val robotoTypeface = ResourcesCompat.getFont(searchContext, R.font.roboto_light)
        speed_parent?.setOnCheckedChangeListener(SpeedCheckedListener(sourceHanSansCNMediumTypeFace, robotoTypeface))

        // Each click inverts both options. bindQuoteData and the direction toggle always leave
        // exactly one selected, so they stay opposite; tapping the option already selected
        // switches as well.
        anonymityYesText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v != null) {
                    v.isSelected = !v.isSelected;
                }
                anonymityNoText?.let {
                    it.isSelected = !it.isSelected
                }
            }
        })
        anonymityNoText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v != null) {
                    v.isSelected = !v.isSelected;
                }
                anonymityYesText?.let {
                    it.isSelected = !it.isSelected
                }
            }
        })
        cancelBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Checks run in order: an unchanged edit asks whether to close, then the bond field must
        // be non-empty and must match the picked bond, then the price text must be a number or an
        // exact keyword, and finally the quote is posted.
        okBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An edit with nothing changed does not post. Confirming the dialog just dismisses
                // the popup, and cancelling does nothing.
                if (quoteInfo != null && isFormUnchanged()) {
                    DialogUtils.showCustomTwoButtonDialog(
                        searchContext, "",
                        "确认", "取消", "您还未修改数据，确认是否关闭弹窗",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dismiss()
                            }
                        }, View.OnClickListener { }
                    )
                    return
                }
                if (searchEdit?.text?.toString()?.isEmpty() == true) {
                    ToastUtils.showToast("债券未填写")
                    return
                }
                // Text typed after picking a bond, or without picking one, will not match this
                // rebuilt string and is rejected. An empty showCode is rejected even when the
                // strings match.
                val bondHint = BondQuoteManager.getInstance().displayOrDash(bondShortName)
                val curBondName = "${BondQuoteManager.getInstance().displayOrDash(showCode)} $bondHint"
                if (curBondName != searchEdit?.text?.toString() || showCode?.isEmpty() == true) {
                    ToastUtils.showToast("债券输入有误")
                    return
                }
                val yieldText = yieldEdit?.text?.toString()
                val price = netPriceEdit?.text?.toString()
                // Yield text is checked first, then the net price. Letters are allowed only as
                // "bid" or "ofr" in any case, so "Bi" in the yield field gets the yield error.
                val checkStr = if (!yieldText.isNullOrEmpty()) yieldText else if (!price.isNullOrEmpty()) price else ""
                if (checkStr.isNotEmpty() && Pattern.matches(letterPattern, checkStr)) {
                    if ("bid" != checkStr.lowercase() && "ofr" != checkStr.lowercase()) {
                        if (!yieldText.isNullOrEmpty()) {
                            ToastUtils.showToast("收益率输入有误")
                        } else {
                            ToastUtils.showToast("净价输入有误")
                        }
                        return
                    }
                }
                val dir = if (buy) "1" else "2"
                // A new quote, or an edit in the same direction, posts right away; a changed
                // direction must be confirmed first.
                if(quoteInfo == null || dir == quoteInfo?.dir) {
                    postQuote(quoteInfo)
                    return
                }
                DialogUtils.showCustomTwoButtonDialog(
                    searchContext, "",
                    "确认", "取消", "是否修改报价方向",
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            postQuote(quoteInfo)
                        }
                    }, View.OnClickListener { }
                )
            }
        })
    }

    /**
     * Looks up the four buttons in the group by id on every change, so all four must exist in the
     * group. The checked button gets a left padding in pixels and the roboto font, and the others
     * get zero padding and the medium font.
     */
    class SpeedCheckedListener(private val mediumTypeFace: Typeface?, private val robotoTypeface: Typeface?)
        : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            val speedNone: RadioButton = group.findViewById(R.id.intention_speed_none)
            val speedT0: RadioButton =  group.findViewById(R.id.intention_speed_t0)
            val speedT1: RadioButton =  group.findViewById(R.id.intention_speed_t1)
            val speedTom1: RadioButton =  group.findViewById(R.id.intention_speed_tom1)
            if(checkedId == speedNone.id) {
                speedNone.setPadding(60, 0, 0, 0)
            } else {
                speedNone.setPadding(0, 0, 0, 0)
            }
            if(checkedId == speedT0.id) {
                speedT0.setPadding(15, 0, 0, 0)
            } else {
                speedT0.setPadding(0, 0, 0, 0)
            }
            if(checkedId == speedT1.id) {
                speedT1.setPadding(15, 0, 0, 0)
            } else {
                speedT1.setPadding(0, 0, 0, 0)
            }
            if(checkedId == speedTom1.id) {
                speedTom1.setPadding(15, 0, 0, 0)
            } else {
                speedTom1.setPadding(0, 0, 0, 0)
            }

            // An id matching no button, such as the -1 reported when the group is cleared, zeroes
            // every padding but leaves the fonts as they were.
            if(checkedId == speedNone.id) {
                speedT0.typeface = mediumTypeFace
                speedT1.typeface = mediumTypeFace
                speedTom1.typeface = mediumTypeFace
                speedNone.typeface = robotoTypeface
            } else if(checkedId == speedT0.id) {
                speedTom1.typeface = mediumTypeFace
                speedT1.typeface = mediumTypeFace
                speedNone.typeface = mediumTypeFace
                speedT0.typeface = robotoTypeface
            } else if(checkedId == speedT1.id) {
                speedT0.typeface = mediumTypeFace
                speedNone.typeface = mediumTypeFace
                speedTom1.typeface = mediumTypeFace
                speedT1.typeface = robotoTypeface
            } else if(checkedId == speedTom1.id) {
                speedT0.typeface = mediumTypeFace
                speedT1.typeface = mediumTypeFace
                speedNone.typeface = mediumTypeFace
                speedTom1.typeface = robotoTypeface
            }
        }
    }

    // Toggles a preset amount and deselects the other presets
    private inner class AmountPresetClick(
        private val views: Array<TextView?>,
        private val target: String
    ) : View.OnClickListener {
        /**
         * Toggles the tapped preset and writes its amount, or clears the field when it is toggled
         * off; every other preset is deselected. Example: with 3k selected, tapping 4k writes
         * "4000" and clears 3k, and tapping 4k again empties the field. The amount watcher then
         * resyncs the highlights from the new text.
         */
        override fun onClick(v: View?) {
            if (v != null) {
                v.isSelected = !v.isSelected
            }
            amountEdit?.setText(if (v != null && v.isSelected) target else "")
            for (view in views) {
                if (v != view && view != null) {
                    view.isSelected = v == view
                }
            }
        }
    }
}
