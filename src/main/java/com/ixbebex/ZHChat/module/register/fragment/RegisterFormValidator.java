package com.ixbebex.ZHChat.module.register.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.cfca.mobile.log.CodeException;
import com.cfca.mobile.sipedit.SipEditText;
import com.cfca.mobile.sipkeyboard.SipResult;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared utility helpers for the registration form fragments.
 * Handles field validation, date-picker creation, SIP-keyboard encryption,
 * and UI hint styling.
 */
public class RegisterFormValidator {

    /**
     * Anchored at both ends and limited to 1–50 characters, so find() acts as a full match and an
     * empty string fails. Both ASCII and full-width parentheses are accepted, and \s allows any
     * whitespace, including tabs and newlines.
     */
    private static Pattern namePattern = Pattern.compile("^([\\u4e00-\\u9fa5a-zA-Z\\.\\-\\(\\)\\（\\）\\_\\s]{1,50})$");

    // ------------------------------------------------------------------
    // Field validation — update *Hint visibility and return result
    // ------------------------------------------------------------------

    /** Non-empty and accepted by {@link MiscUtils#isSixCharCode}. */
    public static boolean checkNameField(TextView nameHint, EditText customerName) {
        // The text is trimmed before checking, so a name typed only as spaces counts as empty and
        // fails.
        String name = customerName.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && MiscUtils.isSixCharCode(name)) {
            nameHint.setVisibility(View.GONE);
            return true;
        } else {
            nameHint.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * New password vs confirm password must match.
     * Uses SipEditText.inputEqualsWith().
     */
    public static boolean checkPasswordMatch(TextView conPwdDiffPwdHint, SipEditText newPwdSip, SipEditText conPwdSip) {
        String pwd1 = newPwdSip.getText().toString().trim();
        String pwd2 = conPwdSip.getText().toString().trim();
        boolean matches = false;
        try {
            // Only a false result shows the mismatch text. The same hint view is used for other
            // messages, so its text is set every time it is shown.
            matches = newPwdSip.inputEqualsWith(conPwdSip);
            if (!matches) {
                conPwdDiffPwdHint.setVisibility(View.VISIBLE);
                conPwdDiffPwdHint.setText(LanguageHelper.getAppString(R.string.pwd_conPwd_incons));
                return false;
            }
        } catch (CodeException e) {
            e.printStackTrace();
            conPwdDiffPwdHint.setVisibility(View.VISIBLE);
            conPwdDiffPwdHint.setText(LanguageHelper.getAppString(R.string.pwd_conPwd_incons));
            return false;
        }
        conPwdDiffPwdHint.setVisibility(View.GONE);
        return true;
    }

    /** ID number — must match the selected ID type. */
    public static boolean checkIdNumber(int accountNameType, EditText legalRepresentativeIdNumber, TextView conPwdDiffPwdHint) {
        String idNum = legalRepresentativeIdNumber.getText().toString();
        boolean b;
        // Type 0 uses the ID-card check. Every other value uses the alphanumeric check. Unlike
        // most checks here, this text is not trimmed first.
        if (accountNameType == 0) {
            b = MiscUtils.isChineseIdCard(idNum);
        } else {
            b = MiscUtils.isAlphanumeric(idNum);
        }
        if (!b) {
            conPwdDiffPwdHint.setVisibility(View.VISIBLE);
            // This hint is a shared view, so its message is chosen per type each time it becomes
            // visible.
            conPwdDiffPwdHint.setText(accountNameType == 0 ? "请正确输入18位身份证" : "请正确输入证件号码");
        } else {
            conPwdDiffPwdHint.setVisibility(View.GONE);
        }
        return b;
    }

    /** Username — must match iPassport rules. */
    public static boolean checkUsernameFormat(TextView usernameWarningHint, EditText editUsername) {
        if (!MiscUtils.isValidUsername(editUsername.getText().toString())) {
            usernameWarningHint.setVisibility(View.VISIBLE);
            usernameWarningHint.setText("iPassport由字母、数字、特殊字符(.-_)组成，不能是纯数字、纯特殊字符，长度6-20位");
            return false;
        } else {
            usernameWarningHint.setVisibility(View.GONE);
            return true;
        }
    }

    /** Email address — non-empty and accepted by {@link MiscUtils#isEmailLoose}. */
    public static boolean checkEmailField(TextView emailHint, EditText emailEdit) {
        String email = emailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && MiscUtils.isEmailLoose(email)) {
            emailHint.setVisibility(View.GONE);
            return true;
        } else {
            emailHint.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /** Non-empty and accepted by {@link MiscUtils#isEmailStrict}. */
    public static boolean checkPhoneFormat(TextView emailHint, EditText emailEdit) {
        String city = emailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(city) && MiscUtils.isEmailStrict(city)) {
            emailHint.setVisibility(View.GONE);
            return true;
        } else {
            emailHint.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /** Name fields — only Chinese/alpha/dot/hyphen/parentheses/underscore/space. */
    public static boolean matchesNameChars(String text) {
        return namePattern.matcher(text).find();
    }

    /** Convenience: checks name chars and shows/hides hint. Returns true if valid. */
    public static boolean checkNameCharsWithHint(String text, TextView noSpecialCharacter) {
        Matcher matcher = namePattern.matcher(text);
        boolean matched = matcher.find();
        if (!matched) {
            noSpecialCharacter.setVisibility(View.VISIBLE);
            noSpecialCharacter.setText("仅支持中文、字母、空格、‘.’、‘-’、‘_’、‘（）’");
        } else {
            noSpecialCharacter.setVisibility(View.GONE);
        }
        return matched;
    }

    /** Phone number — at least 11 characters and accepted by {@link MiscUtils#isPhoneNumber}. */
    public static boolean checkPhoneNumber(TextView phoneNumHint, EditText phoneNumEdit) {
        String phoneNum = phoneNumEdit.getText().toString().trim();
        // The length is counted after trimming. "13800000000" has 11 characters and passes this
        // gate, then must also pass isPhoneNumber.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() >= 11 && MiscUtils.isPhoneNumber(phoneNum)) {
            phoneNumHint.setVisibility(View.GONE);
            return true;
        } else {
            phoneNumHint.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /** Password length 8-20 chars. */
    public static boolean checkPasswordLength(TextView conPwdDiffPwdHint, SipEditText newPwdSip) {
        String pwd1 = newPwdSip.getText().toString().trim();
        // Both bounds are inclusive and counted after trimming: 8 characters pass, 7 and 21 fail.
        if (!TextUtils.isEmpty(pwd1) && pwd1.length() >= 8 && pwd1.length() <= 20) {
            conPwdDiffPwdHint.setVisibility(View.GONE);
            return true;
        } else {
            conPwdDiffPwdHint.setVisibility(View.VISIBLE);
            conPwdDiffPwdHint.setText(MyApplication.appContext.getResources().getString(R.string.register_pwd_hint));
            return false;
        }
    }

    // ------------------------------------------------------------------
    // UI hint styling helpers
    // ------------------------------------------------------------------

    /** Color the last character of a TextView's text. */
    public static void highlightLastChar(TextView textView, int colorId) {
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // colorId is used as a color value, not a resource ID. applyHintColor, by contrast,
        // resolves a resource first. The early return above keeps the span start from becoming -1.
        ssb.setSpan(new ForegroundColorSpan(colorId), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //设置颜色
        textView.setText(ssb);
    }

    /** Color the last char of each field's hint. */
    public static void applyHintColorToAll(Context context, int colorRes, TextView... fields) {
        if (fields.length > 0) {
            for (TextView ed : fields) {
                applyHintColor(context, ed, colorRes);
            }
        }
    }

    /** Color the last character of a TextView's existing hint. */
    public static void applyHintColor(Context context, TextView textView, int colorRes) {
        // toString() drops any spans the hint already had, so earlier coloring is replaced rather
        // than combined.
        String hint = textView.getHint().toString();
        if (TextUtils.isEmpty(hint)) return;
        int colorId = context.getResources().getColor(colorRes);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ssb.setSpan(new ForegroundColorSpan(colorId), hint.length() - 1, hint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //设置颜色
        textView.setHint(ssb);
    }

    /**
     * Appends the suffix to the hint and colors the last character of the
     * original hint, just before the suffix.
     *
     * @param context  context for resource lookup
     * @param field    the TextView to decorate
     * @param colorRes color resource ID
     * @param suffix   the text appended to the hint
     */
    public static void appendHintSuffixColored(Context context, TextView field, int colorRes, String suffix) {
        // Each call appends the suffix again. Only appendHintSuffixToAll guards against adding it
        // twice.
        String hint = field.getHint().toString();
        if (TextUtils.isEmpty(hint)) return;
        int colorId = context.getResources().getColor(colorRes);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ssb.append(suffix);
        // The span covers the last character of the original hint. For hint "姓名*" and a
        // 4-character suffix, the length is 7, so the span runs from 7-4-1=2 to 3, which is the
        // '*'.
        ssb.setSpan(new ForegroundColorSpan(colorId),
                ssb.length() - suffix.length() - 1,
                ssb.length() - suffix.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        field.setHint(ssb);
    }

    /** Ensure hint ends with suffix, then color its last character. */
    public static void appendHintSuffixToAll(Context context, int colorRes, String suffix, TextView... fields) {
        if (fields.length > 0) {
            for (TextView ed : fields) {
                String hint = ed.getHint().toString();
                // The endsWith guard means repeated calls do not stack the suffix. An empty suffix
                // always matches, so nothing is appended.
                if (!TextUtils.isEmpty(hint) && !hint.endsWith(suffix)) {
                    ed.setHint(hint + suffix);
                }
                // This colors the last character of the whole hint, which is the suffix's last
                // character, not the one before it as in appendHintSuffixColored.
                applyHintColor(context, ed, colorRes);
            }
        }
    }

    // ------------------------------------------------------------------
    // SIP keyboard encryption helpers
    // ------------------------------------------------------------------

    /** Encrypted input string for SIP-edit password fields. */
    public static String getEncryptedInput(SipEditText sipEdit) {
        SipResult result = null;
        try {
            // A CodeException or a null result gives "", so callers cannot tell a failure from
            // empty input.
            result = sipEdit.getEncryptData();
        } catch (CodeException e) {
            e.printStackTrace();
        }
        return result != null ? result.getEncryptInput() : "";
    }

    /** Random-number component of the SIP-encrypted result. */
    public static String getEncryptedRandomNum(SipEditText sipEdit) {
        SipResult result = null;
        try {
            // This makes its own getEncryptData call, separate from the one in getEncryptedInput.
            result = sipEdit.getEncryptData();
        } catch (CodeException e) {
            e.printStackTrace();
        }
        return result != null ? result.getEncryptRandomNum() : "";
    }

    // ------------------------------------------------------------------
    // Date picker creation
    // ------------------------------------------------------------------

    /**
     * Build a year/month/day picker with standard styling.
     *
     * @param context      picker hosting context
     * @param pvParent     a parent layout for the picker
     * @param listener     a listener receiving the selected Date, or null
     * @param selectedDate first calendar passed to the picker's date setup
     * @param defaultDate  second calendar passed to the picker's date setup
     * @return the built picker
     */
    public static com.bigkoo.pickerview.view.TimePickerView createDatePicker(Context context, RelativeLayout pvParent, CustomListener<Date> listener, Calendar selectedDate, Calendar defaultDate){
        // The listener may be null. When the clicked view is a TextView, it shows the date as
        // four-digit year, two-digit month and two-digit day, and its tag keeps the Date so
        // callers can read it back without parsing.
        com.bigkoo.pickerview.builder.TimePickerBuilder pvBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, (date, v) -> {
            if (listener != null) {
                listener.onBack(date);
            }
            if (v != null && v instanceof TextView) {
                ((TextView) v).setText(DateUtils.formatDate(date,"yyyy-MM-dd"));
                v.setTag(date);
            }
        });
        pvBuilder.setDecorView(pvParent);

        pvBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pvBuilder.setLabel("年", "月", "日", "", "", "");
        pvBuilder.isCenterLabel(false);
        pvBuilder.setTitleText("");
        pvBuilder.setTitleSize(15);
        pvBuilder.setSubCalSize(15);
        pvBuilder.setBgColor(Color.parseColor("#ffffff"));
        pvBuilder.setTitleBgColor(context.getResources().getColor(R.color.color_F1F1F1));
        pvBuilder.setTitleColor(context.getResources().getColor(R.color.pickerview_title_text_color));
        pvBuilder.setCancelText("     取消");
        pvBuilder.setCancelColor(context.getResources().getColor(R.color.color_9E9E9E));
        pvBuilder.setSubmitText("   确定");
        pvBuilder.setSubmitColor(context.getResources().getColor(R.color.color_3897F1));
        pvBuilder.setContentTextSize(14);
        pvBuilder.setTextColorCenter(context.getResources().getColor(R.color.pickerview_center_text_color));
        pvBuilder.setLineSpacingMultiplier(2.4f);
        pvBuilder.setDividerColor(context.getResources().getColor(R.color.diver_gray_line));
        pvBuilder.setRangDate(selectedDate, defaultDate);
        pvBuilder.isCyclic(false);
        pvBuilder.isDialog(true);

        return pvBuilder.build();
    }

    // ------------------------------------------------------------------
    // Leave-confirmation dialog
    // ------------------------------------------------------------------

    /** Show the leave-registration dialog whose button finishes the given activity. */
    public static void confirmLeaveRegister(Activity activity) {
        // finish() runs only from this click listener; the activity stays open until the user
        // confirms.
        DialogUtils.showConfirmAlert(activity, "您尚未完成注册，是否确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    // ------------------------------------------------------------------
    // iPassport / password hint dialogs
    // ------------------------------------------------------------------

    /** Single-button info dialog showing R.string.im_ipassport_hint. */
    public static void showIpassportHintDialog(Context context) {
        DialogUtils.showSingleButtonDialog(context, context.getString(R.string.im_ipassport_hint), "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    /** Single-button info dialog showing R.string.register_pwd_hint. */
    public static void showPasswordHintDialog(Context context) {
        DialogUtils.showSingleButtonDialog(context, context.getString(R.string.register_pwd_hint), context.getString(R.string.Sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }
}
