/*
 * Receives a loaded order detail for a PurchaseQuotationFragment and passes it on only when the
 * signed-in user matches the first entry's subscriber id or underwriter id. The fragment then
 * shows the detail and refreshes the operation log for its orderId.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;

class PurchaseOrderLoadListener implements ICommonListener
{
	final PurchaseQuotationFragment fragment;

	PurchaseOrderLoadListener(PurchaseQuotationFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSucceed(Object o)
	{
		// Any result that is not an OrderDetailInfo, null included, is ignored.
		if (o != null && o instanceof OrderDetailInfo)
		{
			OrderDetailInfo orderDetailInfo = (OrderDetailInfo) o;
			// Only the first entry is checked. A null or empty list, or a login name that matches
			// neither id, drops the result.
			if (orderDetailInfo.getDataInfoList() != null && orderDetailInfo.getDataInfoList().size() > 0 && (TextUtils.equals(MyApplication.getInstance().getLoginName(), orderDetailInfo.getDataInfoList()
					.get(0).getSubscId()) || TextUtils.equals(MyApplication.getInstance().getLoginName(), orderDetailInfo.getDataInfoList().get(0).getUnderId())))
			{
				fragment.onOrderDetailLoaded(o);
				fragment.refreshOperateLog(fragment.orderId);
			}
		}
	}

	@Override
	public void onFailed(Object o)
	{

	}
}
