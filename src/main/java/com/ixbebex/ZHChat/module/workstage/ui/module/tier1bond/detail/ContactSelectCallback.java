/*
 * Turns a finished contact selection into a send: searchContacts passes the selected map, with the
 * fragment's bondId and tabType, to the presenter's sendToUsersAndGroups.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;

import java.util.LinkedHashMap;
import java.util.List;

class ContactSelectCallback implements SearchRequester
{
	final InterestRateDetailsFragment fragment;

	ContactSelectCallback(InterestRateDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean searchContacts(List<String> keyList, LinkedHashMap<String, Object> map, final CommonListener<Boolean> callback)
	{
		// With no presenter, nothing is sent.
		if (fragment.presenter != null)
		{
			fragment.presenter.sendToUsersAndGroups(fragment.getActivity(), fragment.bondId, fragment.tabType, map);
		}
		// Returns false on every call, whether or not a send was started.
		return false;
	}

	@Override
	public void clearSearch()
	{

	}
}
