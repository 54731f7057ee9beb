/*
 * Snaps a typed tender value onto a grid built from the BidGatherItem given to setFactor. issuer
 * is the step, high and low are the bounds, and quantity picks the mode. Callers chain
 * setFactor(...).calculate(text) and get one or two formatted values, or null. Mode 1 counts steps
 * up from low, and other modes count down from high, so the two can differ when the range is not a
 * whole number of steps.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import android.text.TextUtils
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import java.math.BigDecimal
import java.math.RoundingMode

class TenderCalculator {
    private var factor: BidGatherItem? = null
    private val tag = "TenderCalculate"
    fun setFactor(factor: BidGatherItem?): TenderCalculator {
        this.factor = factor
        return this
    }

    // 按步长把输入值对齐到上下限之间的相邻两档，输入恰好落在档位上时只返回输入值
    fun calculate(inputText: String): Set<String>? {
        // Null also comes back when quantity is 3 or 4, when the step is not positive, when no
        // bound is given, or when an exception is thrown, such as for non-numeric input.
        if (factor == null) {
            AppLogger.error(tag, "factor must not be null")
            return null
        }
        if (TextUtils.isEmpty(factor!!.issuer)) {
            AppLogger.error(tag, "factor step must not be null")
            return null
        }
        factor?.also {factor ->
            var result: Set<String>? = null
        try {
            if (factor != null) {
                if (factor.quantity ==3 || factor.quantity ==4 ) return null
                val value = BigDecimal(inputText)
                val step = BigDecimal(factor.issuer)
                if (step <= BigDecimal.valueOf(0)) return null
                AppLogger.debug(tag,
                    "type=${factor.quantity},input=$inputText,step=$step," + "high=${factor.high},low=${factor.low}")

                val (high, low) = when {
                    !TextUtils.isEmpty(factor.high) && !TextUtils.isEmpty(factor.low) -> {
                        BigDecimal(factor.high) to BigDecimal(factor.low)
                    }
                    !TextUtils.isEmpty(factor.high) && TextUtils.isEmpty(factor.low) -> {
                        val local = if (factor.quantity == 2) BigDecimal("0.0001") else BigDecimal("0") // 有最大值没有最小值时赋固定的最小值
                        // setScale(4) has no rounding mode, so a bound with more than four
                        // decimals throws, and the catch below turns that into null.
                        BigDecimal(factor.high).setScale(4) to local.setScale(4)
                    }
                    TextUtils.isEmpty(factor.high) && !TextUtils.isEmpty(factor.low) -> {
                        val local = BigDecimal(factor.low).setScale(4)
                        // When only low is given, the range is widened to low + 10 for quantity 1
                        // and to low + 5 for quantity 2.
                        when (factor.quantity) {
                            1 -> {
                                (local.setScale(4) + BigDecimal("10")) to local
                            }
                            2 -> {
                                (local.setScale(4) + BigDecimal("5")) to local
                            }
                            else -> return null
                        }
                    }
                    else -> return null
                }

                var highResult = high
                var lowResult = low

                if (factor.quantity == 1) {
                    lowResult = if (value>=low){
                        val inputLow = if ( value>high) high else value
                        // n is the number of whole steps from low to the clamped input. Example:
                        // low 2, high 5, step 0.25 and input 3.1 give 1.1 / 0.25 = 4.4, so n = 4,
                        // the low result is 3.00 and the high result is 3.25.
                        var n =  (inputLow - low).divide(step, RoundingMode.DOWN).setScale(0,BigDecimal.ROUND_DOWN)
                        lowResult = low + n*step
                        highResult = lowResult + step
                        // Keeps the pair inside the range. If the input is above a high that lies
                        // on the grid, both results become high.
                        if (highResult> high) {highResult = lowResult}

                        lowResult
                    }
                    else {
                        highResult = low
                        low
                    }
                } else {
                    highResult = if (value<= high){
                        val inputHigh = if (value < low) low else value
                        // Same method counted down from high. The example above gives 1.9 / 0.25 =
                        // 7.6, so n = 7, the high result is 3.25 and the low result is 3.00.
                        var n =  (high - inputHigh).divide(step, RoundingMode.DOWN).setScale(0,BigDecimal.ROUND_DOWN)
                        highResult = high - n*step
                        lowResult = highResult - step
                        if (lowResult < low){lowResult = highResult}
                        highResult
                    }
                    else {
                        lowResult = high
                        high
                    }
                }

                val resultHigh = TextFormatUtils2.trimTrailingZeros(highResult.setScale(4).toString())
                val resultLow = TextFormatUtils2.trimTrailingZeros(lowResult.setScale(4).toString())
                AppLogger.debug(tag, "resultHigh=$resultHigh,resultLow=$resultLow")
                result = if (resultHigh == TextFormatUtils2.trimTrailingZeros(inputText) || resultLow == TextFormatUtils2.trimTrailingZeros(inputText)) {
                    setOf(TextFormatUtils2.trimTrailingZeros(inputText))
                } else {
                    // setOf keeps insertion order, so the lower value comes first. The set has one
                    // element when both results are equal.
                    setOf(resultLow, resultHigh)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
            return result
        }
        return null
    }
}
