package com.ixbebex.ZHChat.module.selectcontact.callback;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A pick callback of the contact picker under the names its callers give: onSelected receives the
 * confirmed selection, onCancel a picker closed without one.
 */
public abstract class SelectContactEntryCallback implements SearchRequester {

    public abstract boolean onSelected(List<String> userList, LinkedHashMap<String, Object> extra, CommonListener<Boolean> callback);

    public abstract void onCancel();

    @Override
    public final boolean searchContacts(List<String> category, LinkedHashMap<String, Object> searchKeys, CommonListener<Boolean> callback) {
        return onSelected(category, searchKeys, callback);
    }

    @Override
    public final void clearSearch() {
        onCancel();
    }
}
