/*
 * Drives the network calls of the bond detail screen and reports results to a TenderInfoView. The
 * two send methods show a loading dialog and submit the bond to the chosen recipients through
 * Tier1BondApi. They dismiss the dialog on success or failure and show a toast only on success.
 * loadTenderInfo builds a subscriber that feeds the result to view.showTenderInfo, and picks the
 * auto-refresh or the plain endpoint, using the view's request params.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InterestRateDetailsPresenter extends BasePresenter<TenderInfoView>
{
	/**
	 * 发送给选中的用户和群组
	 *
	 * @param context 上下文
	 * @param groups  选中的用户和群组
	 */
	public void sendToUsersAndGroups(Context context, String bondId, final int subject, LinkedHashMap<String, Object> groups)
	{
		// An empty bond id returns before the loading dialog is shown, so no dialog is left open.
		if (TextUtils.isEmpty(bondId))
		{
			return;
		}
		LoadingDialogUtil.showLoading(context);

		List<String> receiveIds = new ArrayList<>();
		List<String> groupIds = new ArrayList<>();
		// Only the map values matter; keys are ignored. Null entries and values that are neither
		// UserInfo nor Groupbean are skipped, so two users and one group give two login names and
		// one group id.
		Object[] objects = groups.values().toArray();
		for (Object object : objects)
		{
			if (object != null)
			{
				if (object instanceof UserInfo)
				{
					receiveIds.add(((UserInfo) object).getLoginname());
				}
				else if (object instanceof Groupbean)
				{
					groupIds.add(((Groupbean) object).getMultiChatID());
				}
			}
		}
		// The flag is the inverse of subject: 0 sends "1" and any other value sends "0". Empty
		// lists are still sent as empty arrays.
		Tier1BondApi.submitSubscriberGroups(bondId, String.valueOf(subject == 0 ? 1 : 0), receiveIds.toArray(new String[] {}), groupIds.toArray(new String[] {}), new ICommonListener()
		{
			@Override
			public void onSucceed(Object object)
			{
				LoadingDialogUtil.dismissLoading();
				CustomToast.showAppToast("发送成功");
			}

			@Override
			public void onFailed(Object object)
			{
				LoadingDialogUtil.dismissLoading();
			}
		});
	}

	/**
	 * 发送给选中的用户
	 */
	public void sendToUsers(Context context, String bondId, List<UserInfo> data)
	{
		if (TextUtils.isEmpty(bondId))
		{
			return;
		}
		LoadingDialogUtil.showLoading(context);
		// data must be non-null. Each entry's login name fills the same index, and an empty list
		// submits an empty array.
		String[] receivers = new String[data.size()];
		for (int i = 0; i < data.size(); i++)
		{
			receivers[i] = data.get(i).getLoginname();
		}
		Tier1BondApi.submitReceivers(bondId, receivers, new ICommonListener()
		{
			@Override
			public void onSucceed(Object object)
			{
				LoadingDialogUtil.dismissLoading();
				CustomToast.showAppToast("发送成功");
			}

			@Override
			public void onFailed(Object object)
			{
				LoadingDialogUtil.dismissLoading();
			}
		});

	}

	/**
	 * 获取投标信息
	 */
	public void loadTenderInfo(boolean isAutoRefresh)
	{
		// Each call builds a new subscriber with a fresh random id.
		ApiSubscriber<BondDetailModelsResponse<TenderInfoList>> apiSubscriber = new ApiSubscriber<BondDetailModelsResponse<TenderInfoList>>(UuidUtils.randomUuid())
		{
			@Override
			public void onSuccess(BondDetailModelsResponse<TenderInfoList> result)
			{
				InterestRateDetailsPresenter.this.view.showTenderInfo(result);
			}

			@Override
			public void onError(String msg)
			{
				// Errors are only logged; the view is not told, so it keeps what it showed before.
				Log.e("findbondinfo", msg);
			}
		};
		// Both endpoints take the same params and subscriber; only the call chosen differs.
		if (isAutoRefresh)
		{
			ApiClient.getInstance().findBondInfoAutoRefresh(view.getRequestParams(), apiSubscriber);
		}
		else
		{
			ApiClient.getInstance().findBondInfo(view.getRequestParams(), apiSubscriber);
		}
	}
}
