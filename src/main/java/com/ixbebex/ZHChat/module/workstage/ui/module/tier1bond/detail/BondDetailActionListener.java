/*
 * Handles the delete and stop actions picked from a TierBondMorePopup on an
 * InterestRateDetailsFragment. Both actions dismiss the popup first. They then read the shared
 * static Tier1BondFragment.bondPermissions and stop silently when it is null. Delete also needs
 * the bond status to match the valid code and a confirmation before Tier1BondApi.deleteBond runs.
 * Stop fetches unsure orders and hands the response to fragment.showCancelOrderDialog. Both read
 * the fragment's bondId and tabType, and onChange does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import android.text.TextUtils;

import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnSureOrderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.bond_status;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.TierBondMorePopup;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;

class BondDetailActionListener implements TierBondMorePopup.MoreActionListener
{
	final InterestRateDetailsFragment fragment;
	final TierBondMorePopup dialog;

	BondDetailActionListener(InterestRateDetailsFragment fragment, TierBondMorePopup dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onDelete()
	{
		// Dismissing first closes the popup even when a later check refuses the action.
		dialog.dismiss();
		BondFilterPermissions bondFilterPermissions = Tier1BondFragment.bondPermissions;
		if (bondFilterPermissions == null)
			return;

		// A permission value of 0 means the user may not operate on bonds, so a toast is shown and
		// nothing is sent.
		if (bondFilterPermissions.getBondManager() == 0)
		{
			CustomToast.showAppToast("请在权限管理页面开通债券操作权限");
			return;
		}
		// The status is a string compared with the numeric valid code turned to text, so
		// getBondStatus() must not return null here.
		if (!fragment.bondModel.getBondStatus().equals(String.valueOf(BondFilterHelper.bond_status.TYPE_VALID.getCode())))
		{
			CustomToast.showAppToast("仅支持删除有效债券");
			return;
		}
		// Deletion happens only from the confirm button; the cancel handler does nothing and
		// leaves the bond as it was.
		DialogUtils.showConfirmDialog(fragment.getActivity(), "若删除债券，该订单失效，是否确认删除？", "确定", "取消", view ->
		{
			// An empty bond id skips the request even after confirmation. The flag sent is the
			// inverse of tabType: 0 sends "1", and any other value sends "0".
			if (!TextUtils.isEmpty(fragment.bondId))
				Tier1BondApi.deleteBond(fragment.bondId, fragment.tabType == 0 ? "1" : "0", new NavigateOnSuccessListener(this));
		}, view ->
		{
			/* Do nothing */
		});
	}

	@Override
	public void onChange()
	{
	}

	@Override
	public void onStop()
	{
		dialog.dismiss();
		if (Tier1BondFragment.bondPermissions == null)
			return;
		// Stopping is gated on its own permission, separate from the one delete checks.
		if (Tier1BondFragment.bondPermissions.getBondStopBids() == 0)
		{
			CustomToast.showAppToast("在权限管理页面开通申购接单债券截标权限");
		}
		else
		{
			// Uses the same tabType-to-flag mapping as delete. Only a success reaches the
			// fragment; failures are ignored.
			Tier1BondApi.fetchUnsureOrder(fragment.bondId, fragment.tabType == 0 ? "1" : "0", new ICommonListener()
			{
				@Override
				public void onSucceed(Object object)
				{
					fragment.showCancelOrderDialog((UnSureOrderResponse) object);
				}

				@Override
				public void onFailed(Object object)
				{

				}
			});
		}
	}
}
