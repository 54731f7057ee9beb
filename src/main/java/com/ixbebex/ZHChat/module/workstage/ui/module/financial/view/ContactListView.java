/*
 * Callbacks a view implements to receive a ContactBaseResponse with a refresh flag, plus a
 * separate notice that contacts were refreshed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;

public interface ContactListView extends BaseView2 {

  void onContactsLoaded(boolean isRefresh, ContactBaseResponse response);

  void onContactsRefreshed();
}
