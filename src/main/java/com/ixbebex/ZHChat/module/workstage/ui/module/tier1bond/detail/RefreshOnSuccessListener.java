/*
 * On a successful call, reloads the fragment's subscribe permission through
 * loadSubscribePermission; a failure changes nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.common.ICommonListener;

class RefreshOnSuccessListener implements ICommonListener
{
	final InterestRateDetailsFragment fragment;

	RefreshOnSuccessListener(InterestRateDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSucceed(Object object)
	{
		fragment.loadSubscribePermission();
	}

	@Override
	public void onFailed(Object object)
	{

	}
}
