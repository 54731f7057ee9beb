package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.ixbebex.ZHChat.common.CommonListener

// EditTextWatcher restricts the length and format of numeric text typed into an input field.
class BondFilterBasicPop: FilterPopup() {

    class EditTextWatcher(
        private val editText: EditText?,
        private val listener: CommonListener<Editable>
    ) : TextWatcher {

        override fun beforeTextChanged(
            sequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            val s = sequence.toString()
            if (s.length == 1) {
                if (TextUtils.equals("-", s)) {
                    // The first character sets the length cap: seven with a leading minus, six
                    // otherwise.
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                } else {
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                }
                if (TextUtils.equals("+", s)) {
                    // A leading plus sign is rejected by clearing the field.
                    editText?.setText("")
                    return
                }
            }

            if (s.length == 1 && s == ".") {
                // A bare dot gets a leading zero, with the cursor placed after it.
                editText?.setText("0.")
                editText?.setSelection(2)
                return
            }
            if (s.length == 2 && TextUtils.equals("-.", s)) {
                editText?.setText("-0.")
                editText?.setSelection(3)
                return
            }
            if (s.startsWith("-")) {//负数
                if (s.length > 1) {
                    // Seven characters and no dot means six integer digits after the sign, so the
                    // last is dropped: "-123456" becomes "-12345".
                    if (s.length == 7 && !s.contains(".")) {
                        editText?.setText(s.substring(0, 6))
                        editText?.setSelection(6)
                        return
                    }
                } else {//只有1位,限制长度
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                }
            } else {//正数
                if (s.length > 1) {
                    // Likewise "123456" becomes "12345", keeping at most five integer digits.
                    if (s.length == 6 && !s.contains(".")) {
                        editText?.setText(s.substring(0, 5))
                        editText?.setSelection(5)
                        return
                    }
                } else {//只有1位,限制长度
                    editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                }
            }


            //小数点左侧最大位数是5位
            val index = s.indexOf(".")
            // With the dot last, the cap becomes its index plus 5, allowing four decimals: "12."
            // gives 7, so at most "12.3456".
            if (index == s.length - 1 && index != -1) {//小数点在最后时，最多再输入4位小数
                editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(index + 5))
            }
        }

        override fun afterTextChanged(s: Editable) {
            listener.onBack(s)
        }
    }
}
