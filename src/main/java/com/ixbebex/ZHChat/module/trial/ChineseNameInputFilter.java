/*
 * Filters input for a name field that accepts ASCII letters, Chinese characters or the listed
 * symbols, and drops an insertion containing none of these. Unlike the ASCII filter, it has no
 * number case, so a lone digit is rejected.
 */
package com.ixbebex.ZHChat.module.trial;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixbebex.ZHChat.utils.compare.DataASCIIClassify;

import java.util.regex.Pattern;

public class ChineseNameInputFilter implements InputFilter {

    String allowedSymbolsRegex = "[-.()（）_ ]";
    Pattern allowedSymbolsPattern = Pattern.compile(allowedSymbolsRegex);

    private static boolean containsChinese(String word) {

        // The range u4e00 to u9fa5 is the common CJK unified ideograph block, and a single match
        // anywhere in word is enough.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        if (pattern.matcher(word).find())
            return true;
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (TextUtils.isEmpty(source))
            return null;
        int sourceCodeValue = Integer.valueOf(source.charAt(0));
        // Only the letter test looks at the first character; the Chinese and symbol tests scan the
        // whole source. So "1" is rejected while "1张" passes.
        if (DataASCIIClassify.get(sourceCodeValue) != DataASCIIClassify.LOWER_LETTER &&
                DataASCIIClassify.get(sourceCodeValue) != DataASCIIClassify.UPPER_LETTER &&
                !containsChinese(source.toString()) &&
                !allowedSymbolsPattern.matcher(source).find()) {
            return "";
        }
        return null;
    }
}
