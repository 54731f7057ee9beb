/*
 * Contract for a filter popup that takes a list of CheckBoxModel or any subtype and hands back its
 * models.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

import java.util.List;

public interface FilterPopupView {
     void setDatas(List<? extends CheckBoxModel> datas);
     List<CheckBoxModel> getDatas();
}
