/*
 * Keeps users by friend flag: mode 0 keeps the flag "1", mode 1 keeps every other flag including
 * null, and other modes keep none.
 */
package com.ixbebex.ZHChat.module.find.filter;

import com.ixbebex.ZHChat.model.User;

public class UserFriendFilter extends FilterBase<User> {
    @Override
    boolean matches(User item, int accept) {
        switch (accept) {
            case 0:
                return "1".equals(item.getIsFriend());
            case 1:
                return !"1".equals(item.getIsFriend());
            default:
                return false;
        }
    }
}
