/*
 * The interface the my-info screen implements. It shows points, medals and the three index-aligned
 * address lists, supplies signature and profile parameters as raw maps, and reports save results,
 * refreshes and errors.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.JsonBean;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;

import java.util.ArrayList;
import java.util.HashMap;

public interface MyInfoView extends BaseView2 {

	void showIntegration(UserIntegrationResponse userIntegrationResponse);

	void showMedal(UserMedal userMedal);

	void showAddressList(ArrayList<JsonBean> mOption1Item, ArrayList<ArrayList<String>> mOption2Item, ArrayList<ArrayList<ArrayList<String>>> mOption3Item);

	void showInvitationCodeBound();

	HashMap getSignatureParams();

	HashMap getProfileParams();

	void showSaveFailed();

	void onProfileSaved();

	void refreshView();

	void showError(String msg);
}
