/*
 * Limits text typed into an editable field to digits and at most one decimal point, with no more
 * than four digits after the point. Android calls filter on each edit, and the returned text
 * replaces the inserted range.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern pattern = Pattern.compile("[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
        String destText = dest.toString();
        System.out.println(destText);
        //验证删除等按键
        if ("".equals(source.toString())) {
            return null;
        }
        Matcher matcher = pattern.matcher(source);
        //不符合规则的输入不做处理，直接返回
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return null;
            }
        } else {
            if (!matcher.matches() && !source.equals(".")) {
                return null;
            }
        }

        //验证小数点精度，保证小数点后最多4位
        if (destText.contains(".") && dend - destText.indexOf(".") > 4) {
            CharSequence subSequence = dest.subSequence(dstart, dend);
            ToastUtil.showShortToast("只保留4位精度");
            return subSequence;
        }

        //返回修改后的内容
        return source.subSequence(start, end);

    }
}
