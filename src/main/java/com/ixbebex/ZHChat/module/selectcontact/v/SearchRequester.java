/*
 * Declares a contact search that takes category names, ordered search keys and a Boolean callback,
 * plus a way to clear the search.
 */
package com.ixbebex.ZHChat.module.selectcontact.v;

import com.ixbebex.ZHChat.common.CommonListener;

import java.util.LinkedHashMap;
import java.util.List;

public interface SearchRequester {
    boolean searchContacts(List<String> category, LinkedHashMap<String, Object> searchKeys, CommonListener<Boolean> callback);

    void clearSearch();
}
