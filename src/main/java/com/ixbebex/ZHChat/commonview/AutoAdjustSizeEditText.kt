/*
 * An EditText that shrinks its font in 2px steps from maxTextSize down to no less than
 * minTextSize, until the text fits the width inside the padding. Sizes are tried on a private
 * Paint copied from the view's own paint, and only the final size is applied to the view. The fit
 * is recomputed on width changes and on every text change, and both bounds can be set through
 * styled attributes.
 */
package com.ixbebex.ZHChat.commonview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.ixbebex.ZHChat.R
import kotlin.math.ceil

/**
 * 最小文字限制的可根据text长度自动适配字体大小的EditText
 */
class AutoAdjustSizeEditText(context: Context?, attrs: AttributeSet?) :
    AppCompatEditText(context!!, attrs) {
    /**
     * Both bounds are pixel values, because getDimension returns pixels and the result is applied
     * with COMPLEX_UNIT_PX.
     */
    var minTextSize //最小字号
            = 10f
    var maxTextSize //最大字号
            = 20f
    private var paint: Paint? = null

    // 自动调整文本大小
    fun adjustTextSize(str: String, viewWidth: Int) {
        // Before layout the width is 0, so nothing is done; onSizeChanged runs the fit again once
        // a width exists.
        if (viewWidth > 0) {
            val availableWidth = viewWidth - paddingLeft - paddingRight
            //字号调整幅度为2
            var trySize = maxTextSize
            paint?.textSize = trySize
            // Trace with max 20 and min 11 for text that never fits: the sizes go 20, 18, 16, 14,
            // 12, then 10, which is clamped to 11 and stops the loop.
            while (trySize > minTextSize && paint!!.measureText(str) > availableWidth) {
                trySize -= 2f
                val fontMetrics = paint!!.fontMetrics
                val viewHeight = height
                val textHeight = ceil(
                    (fontMetrics.descent - fontMetrics.top).toDouble()
                ).toInt()
                val textWidth = paint!!.measureText(str)
                if (trySize <= minTextSize) {
                    trySize = minTextSize //最小为最小字号
                    break
                }
                paint!!.textSize = trySize
            }
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Height-only changes do not trigger a new fit.
        if (w != oldw) adjustTextSize(
            text.toString(),
            w
        )
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        adjustTextSize(
            text.toString(),
            width
        )
    }

    init {

        //初始化 默认20 和 10
        val typedArray =
            context!!.obtainStyledAttributes(attrs, R.styleable.AutoAdjustSizeEditText)
        if (typedArray != null) {
            // Index 0 of the styleable is read as the maximum and index 1 as the minimum, with 20
            // and 10 as defaults.
            maxTextSize = typedArray.getDimension(0, 20f)
            minTextSize = typedArray.getDimension(1, 10f)
            typedArray.recycle()
        }
        paint = Paint()
        // Copying the view's paint lets measurements use the same typeface and settings as the
        // drawn text.
        paint!!.set(getPaint())
    }
}
