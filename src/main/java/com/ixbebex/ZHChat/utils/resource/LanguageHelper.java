/*
 * Resolves UI strings from the topmost activity, turns the agreement titles inside a TextView into
 * links, and picks the app language. The language rule appears in both isChineseLocale and
 * applyLocale: a logged-in user with no user info or with user type 2 gets Simplified Chinese.
 * Anyone else gets Chinese only when the stored language type is 1, and English otherwise.
 * isChinese and usesQuitText just return isChineseLocale, so changing that rule changes all three
 * answers.
 */
package com.ixbebex.ZHChat.utils.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言帮助类
 */
public class LanguageHelper {

    /**
     * Reads the string through whatever activity ActivityTracker reports on top, so it follows
     * that activity's current locale; with no activity on top it returns an empty string instead
     * of null.
     */
    public static String getAppString(int resource) {
        String  appString = "";
        Context activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            appString = activity.getString(resource);
        }
        return appString;
    }

    /**
     * Finds the first occurrence of each agreement title in the trimmed text and covers it with a
     * link span; the trimmed copy is what is set back on the view, so span indexes match the shown
     * text. Both titles must appear in the text, because a missing one gives start -1, which
     * setSpan rejects with an IndexOutOfBoundsException.
     */
    public static void highlightAgreements(final TextView tv, Context context) {
        String string = tv.getText().toString().trim();
        final String agreementStr = getAppString(R.string.User_License_Agreement);          //用户协议
        final String privacyAgreementStr = getAppString(R.string.Privacy_Agreement);        //隐私政策协议
        List<KeyBean> arrayList = new ArrayList<>();
        int agreementStart = string.indexOf(agreementStr);
        int agreementEnd = agreementStart + agreementStr.length();
        KeyBean agreementBean = new KeyBean();
        agreementBean.setStart(agreementStart);
        agreementBean.setEnd(agreementEnd);
        agreementBean.setKeyValue(agreementStr);
        arrayList.add(agreementBean);

        int privacyStart = string.indexOf(privacyAgreementStr);
        int privacyEnd = privacyStart + privacyAgreementStr.length();
        KeyBean privacyBean = new KeyBean();
        privacyBean.setStart(privacyStart);
        privacyBean.setEnd(privacyEnd);
        privacyBean.setKeyValue(privacyAgreementStr);
        arrayList.add(privacyBean);


        // Without LinkMovementMethod the ClickableSpan never receives touches; the transparent
        // highlight keeps a pressed link from being tinted.
        tv.setClickable(true);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString(string);
        // The view holds the spans and the spans hold only a weak reference, so a click after the
        // context is collected does nothing.
        WeakReference<Context> contextRef = new WeakReference<>(context);

        for (final KeyBean keyBean : arrayList) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (contextRef.get() == null) {
                        return;
                    }
                    // The span is matched by its title text: the user agreement opens
                    // AgreeActivity with type 1, and every other title opens it with type 2.
                    if (TextUtils.equals(agreementStr, keyBean.getKeyValue())) {
                        AgreeActivity.startWithType(contextRef.get(), 1);//用户协议
                    } else {
                        AgreeActivity.startWithType(contextRef.get(), 2);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super drops ClickableSpan's default underline and link colour,
                    // so only this fixed colour is applied.
                    ds.setColor(Color.parseColor("#3897f1"));
                }
            };

            spannableString.setSpan(clickableSpan, keyBean.getStart(), keyBean.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spannableString);
    }

    /**
     * Example: a logged-in user of type 2 gets true whatever the preference holds; a logged-out
     * user gets false with any language type other than 1.
     */
    public static boolean isChineseLocale() {
        UserInfo myInfo = MyApplication.getInstance().getUserInfo();
        boolean hasLogin = MyApplication.getInstance().hasLoginName();
        if (hasLogin && (myInfo == null || myInfo.getUserType() == 2)) {
            return true;
        } else {
            return PreferenceUtils.getLanguageType() == 1;
        }
    }

    /**
     * The name many callers use for isChineseLocale.
     */
    public static boolean isChinese() {
        return isChineseLocale();
    }

    /**
     * Whether sign-out is labelled with the quit text (pic_quit) instead of log_out; it follows the
     * language rule of isChineseLocale.
     */
    public static boolean usesQuitText() {
        return isChineseLocale();
    }

    /**
     * 设置application配置信息
     */
    public static void applyLocale(Context baseContext) {
        // Applies the isChineseLocale rule to choose a locale, writes it into the resources'
        // Configuration object and pushes that back with updateConfiguration. Strings read from
        // these resources afterwards use the new locale; text already on screen is not reloaded
        // here.
        Locale locale;
        UserInfo myInfo = MyApplication.getInstance().getUserInfo();
        boolean hasLogin = MyApplication.getInstance().hasLoginName();
        if (hasLogin && (myInfo == null || myInfo.getUserType() == 2)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            if (PreferenceUtils.getLanguageType() == 1) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                locale = Locale.ENGLISH;
            }
        }

        Resources resources = baseContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists from API 17; older releases only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
    }
}
