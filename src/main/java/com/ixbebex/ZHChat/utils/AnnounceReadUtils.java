package com.ixbebex.ZHChat.utils;

import com.ixbebex.ZHChat.utils.database.CacheHelper;

/**
 * The unread counts of friend requests and group notices under the name these callers use; they
 * are CacheHelper's.
 */
public class AnnounceReadUtils extends CacheHelper {
}
