/*
 * Contract shared by the grid and flow checkbox group views: a caller fills a group with models,
 * names it, and listens for item clicks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

import java.util.List;

public interface CheckBoxGroupView {
    void setDatas(List<CheckBoxModel> checkBoxModelList);
    List<CheckBoxModel> getDatas();
    void setGroupName(String groupName);
    void setItemClickListener(BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> listener);
}
