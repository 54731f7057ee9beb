/*
 * Rejects inserted text for an ASCII name field unless DataASCIIClassify ranks its first character
 * as a lower- or upper-case letter or a number, or the text contains one of the listed symbols
 * anywhere.
 */
package com.ixbebex.ZHChat.module.trial;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixbebex.ZHChat.utils.compare.DataASCIIClassify;

import java.util.regex.Pattern;

public class AsciiNameInputFilter implements InputFilter {

    String allowedSymbolsRegex = "[-.()（）_ ]";
    Pattern allowedSymbolsPattern = Pattern.compile(allowedSymbolsRegex);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the change as entered, so deletions (empty source) always pass.
        // Returning an empty string drops the insertion; for example "#" is dropped, while "a#"
        // passes on its leading 'a'.
        if (TextUtils.isEmpty(source))
            return null;
        int sourceCodeValue = Integer.valueOf(source.charAt(0));
        if (DataASCIIClassify.get(sourceCodeValue) != DataASCIIClassify.LOWER_LETTER &&
                DataASCIIClassify.get(sourceCodeValue) != DataASCIIClassify.UPPER_LETTER &&
                DataASCIIClassify.get(sourceCodeValue) != DataASCIIClassify.NUMBER &&
                !allowedSymbolsPattern.matcher(source).find()) {
            return "";
        }
        return null;
    }
}
