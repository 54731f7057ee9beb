/*
 * Keeps group entries by their existence flag: mode 0 keeps flags other than 1, mode 1 keeps flag
 * 1, and any other mode keeps none.
 */
package com.ixbebex.ZHChat.module.find.filter;

import com.ixbebex.ZHChat.model.search.GroupInfoDot;

public class GroupExistFilter extends FilterBase<GroupInfoDot> {
    @Override
    boolean matches(GroupInfoDot item, int accept) {
        switch (accept) {
            case 0:
                return item.isExistGroup() != 1;
            case 1:
                return item.isExistGroup() == 1;
            default:
                return false;
        }
    }
}
