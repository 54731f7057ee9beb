/*
 * Static helpers for the depth-market detail screens. Most of them classify a currency-pair string
 * by exact, case-sensitive comparison against fixed lists. Others render a value with an up/down
 * colour and icon, or substitute "--" for empty text. requestFxCurve sends a volatility-curve
 * request with the app's session credentials and reports the outcome through an optional listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FxCurveResponse;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.skin.Options;

import java.util.HashMap;
import java.util.Map;

public class DepthMarketUtils {

	/**
	 * Both methods default to no-ops, so an implementor overrides only the event it cares about.
	 */
	public interface PanelListener {
		default void onPanelShown() {
		}

		default void onPanelHidden() {
		}
	}

	//冷门币对
	public static boolean isExoticPair(final String pair) {
		// This is the negation of the thirteen pairs in isMajorPair, but it has no emptiness
		// check. A null or "" pair therefore counts as exotic, while isMajorPair returns false for
		// it.
		return !TextUtils.equals(pair, "AUD/USD") &&
				!TextUtils.equals(pair, "EUR/JPY") &&
				!TextUtils.equals(pair, "EUR/USD") &&
				!TextUtils.equals(pair, "GBP/USD") &&
				!TextUtils.equals(pair, "USD/CAD") &&
				!TextUtils.equals(pair, "USD/CHF") &&
				!TextUtils.equals(pair, "USD/HKD") &&
				!TextUtils.equals(pair, "USD/JPY") &&
				!TextUtils.equals(pair, "USD/SGD") &&
				!TextUtils.equals(pair, "NZD/USD") &&
				!TextUtils.equals(pair, "EUR/GBP") &&
				!TextUtils.equals(pair, "USD/MOP") &&
				!TextUtils.equals(pair, "HKD/MOP");
	}

	/**
	 * This uses a substring match rather than equality. Any pair text containing either enum name
	 * counts, and null or empty returns false.
	 */
	public static boolean isCnyForward(final String pair) {
		if (!TextUtils.isEmpty(pair)) {
			if (pair.contains(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())) return true;
			if (pair.contains(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())) return true;
		}
		return false;
	}
	//主要币对
	public static boolean isMajorPair(final String pair) {
		return !TextUtils.isEmpty(pair) &&
				(TextUtils.equals("AUD/USD", pair) ||
						TextUtils.equals("EUR/JPY", pair) ||
						TextUtils.equals("EUR/USD", pair) ||
						TextUtils.equals("GBP/USD", pair) ||
						TextUtils.equals("USD/CAD", pair) ||
						TextUtils.equals("USD/CHF", pair) ||
						TextUtils.equals("USD/HKD", pair) ||
						TextUtils.equals("USD/JPY", pair) ||
						TextUtils.equals("USD/SGD", pair) ||
						TextUtils.equals("NZD/USD", pair) ||
						TextUtils.equals("EUR/GBP", pair) ||
						TextUtils.equals("USD/MOP", pair) ||
						TextUtils.equals("HKD/MOP", pair));
	}

	/**
	 * This list spells the yen pair "JPY/CNY", while isCnyQuote and isPopularPair match only
	 * "100JPY/CNY". A given string can therefore pass one check and fail the others.
	 */
	public static boolean isCnyCross(final String pair) {
		return !TextUtils.isEmpty(pair) && (TextUtils.equals("USD/CNY", pair) ||
				TextUtils.equals("EUR/CNY", pair) ||
				TextUtils.equals("JPY/CNY", pair) ||
				TextUtils.equals("HKD/CNY", pair) ||
				TextUtils.equals("GBP/CNY", pair) ||
				TextUtils.equals("AUD/CNY", pair) ||
				TextUtils.equals("CAD/CNY", pair) ||
				TextUtils.equals("SGD/CNY", pair) ||
				TextUtils.equals("NZD/CNY", pair));
	}

	public static boolean isCnyQuote(final String pair) {
		return !TextUtils.isEmpty(pair) && (TextUtils.equals("USD/CNY", pair) ||
				TextUtils.equals("EUR/CNY", pair) ||
				TextUtils.equals("100JPY/CNY", pair) ||
				TextUtils.equals("HKD/CNY", pair) ||
				TextUtils.equals("GBP/CNY", pair));
	}

	/**
	 * The suffixed forms such as "USD/CNY ODM" must match exactly, including the single space.
	 */
	public static boolean isPopularPair(final String pair) {
		return !TextUtils.isEmpty(pair) && (TextUtils.equals("USD/CNY ODM", pair) ||
				TextUtils.equals("USD/CNY BIL", pair) ||
				TextUtils.equals("USD/CNY", pair) ||
				TextUtils.equals("EUR/CNY", pair) ||
				TextUtils.equals("100JPY/CNY", pair) ||
				TextUtils.equals("GBP/CNY", pair) ||
				TextUtils.equals("HKD/CNY", pair) ||
				TextUtils.equals("EUR/USD", pair) ||
				TextUtils.equals("AUD/USD", pair) ||
				TextUtils.equals("GBP/USD", pair) ||
				TextUtils.equals("USD/JPY", pair) ||
				TextUtils.equals("USD/HKD", pair));
	}


	//获取波动率走势
	public static void requestFxCurve(String ccy_cd, String impld_vltlty_tp, String rls_tm, final ICommonListener callback) {
		// Each request gets a fresh random UUID as its subscriber tag.
		ApiSubscriber<FxCurveResponse> subscriber = new ApiSubscriber<FxCurveResponse>(UuidUtils.randomUuid()) {
			@Override
			public void onSuccess(FxCurveResponse fxCurveResponse) {
				// An error_code of 0 means success. Any other code shows the server's error_msg as
				// a toast and calls onFailed(null), so a listener gets no failure detail. The
				// callback may be null.
				if (fxCurveResponse.getError_code() == 0) {
					if (callback != null)
						callback.onSucceed(fxCurveResponse);
				} else {
					CustomToast.showAppToast(fxCurveResponse.getError_msg());
					if (callback != null)
						callback.onFailed(null);
				}
			}

			@Override
			public void onError(String msg) {
				// Transport errors follow the same path as server errors: a toast, then
				// onFailed(null).
				CustomToast.showAppToast(msg);
				if (callback != null)
					callback.onFailed(null);
			}

		};
		Map<String, Object> param = new HashMap<>();
		// The token and login name are read from the application singleton at call time, so they
		// reflect the current session.
		param.put("token", MyApplication.getInstance().getToken());
		param.put("userLogin", MyApplication.getInstance().getLoginName());
		param.put("ccy_cd", ccy_cd);
		param.put("impld_vltlty_tp", impld_vltlty_tp);
		param.put("rls_tm", rls_tm);
		ApiClient.getInstance().fetchFxCurve(param, subscriber);

	}

	/**
	 * 处理涨跌情况的显示
	 */
	public static void bindChangeIndicator(TextView numberTv, String value,
									ImageView iconIv, int changeType, Options options) {
		// A null value takes the neutral colour, shows "--" and hides the arrow, whatever
		// changeType is.
		if (value == null) {
			if (options == null || options.isDefaultState()) {
				numberTv.setTextColor(0xFF434343);
			} else {
				numberTv.setTextColor(options.getColor(numberTv.getContext(), R.color.depth_detail_header_item_text_color));
			}
			setTextOrDash(null, numberTv);
			iconIv.setVisibility(View.GONE);
		} else {
			// changeType 1 gives red text with the red triangle, 2 gives green with the green
			// triangle, and 0 or any other number falls through to the neutral style with no icon.
			switch (changeType) {
			case 1:
				numberTv.setTextColor(0xFFDF5656);
				setTextOrDash(value, numberTv);
				iconIv.setVisibility(View.VISIBLE);
				iconIv.setImageResource(R.mipmap.icon_trigle_red);
				break;
			case 2:
				numberTv.setTextColor(0xFF5BA665);//绿色
				setTextOrDash(value, numberTv);
				iconIv.setVisibility(View.VISIBLE);
				iconIv.setImageResource(R.mipmap.icon_trigle_green);
				break;
			case 0:
			default:
				// The neutral colour is the fixed dark grey only when there is no skin or the skin
				// is in its default state. Otherwise it comes from the skin's colour resource.
				if (options == null || options.isDefaultState()) {
					numberTv.setTextColor(0xFF434343);
				} else {
					numberTv.setTextColor(options.getColor(numberTv.getContext(), R.color.depth_detail_header_item_text_color));
				}
				setTextOrDash(value, numberTv);
				iconIv.setVisibility(View.GONE);
				break;
			}
		}
	}

	public static void setTextOrDash(CharSequence text, TextView tv) {
		// TextUtils.isEmpty treats null and zero length alike, so both display "--".
		if (TextUtils.isEmpty(text)) {
			tv.setText("--");
		} else {
			tv.setText(text);
		}
	}

	public static void setCompoundDrawable(Context context, TextView textView, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first. The drawable goes in the right-hand slot and replaces any other
		// compound drawables.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

}
