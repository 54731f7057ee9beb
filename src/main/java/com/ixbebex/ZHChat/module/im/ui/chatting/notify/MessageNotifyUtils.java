/*
 * Static helpers for notification items: a tag membership test and a key built from the type name
 * and code.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.notify;

import java.util.Arrays;
import java.util.Collection;

public final class MessageNotifyUtils {
    public static boolean supportsTag(MessageNotifyItem item, String id) {
        String[] tags = item.getTags();
        Collection<String> collection = Arrays.asList(tags);
        // Compares each tag with equals, e.g. tags {"a","b"} with id "b" returns true.
        if (collection.contains(id)) {
            return true;
        }
        return false;
    }

    public static String buildKey(MessageNotifyItem item) {
        // Joins the type name and code with "_", e.g. code "A1" gives "TIER1_BOND_NEW_COUPON_A1".
        return String.format("%s_%s", item.getType().name(), item.getCode());
    }

}
