/*
 * Receives the server's group-list reply and passes it, along with the listener it holds, to a
 * GroupParseTask on the AppExecutor executor. Errors are only logged, so the listener is not
 * called on failure.
 */
package com.ixbebex.ZHChat.utils.cache;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.DataListResponse;
import com.ixbebex.ZHChat.model.GroupBeanResponse;
import com.ixbebex.ZHChat.utils.Logger;

class GroupFetchCallback extends ApiSubscriber<DataListResponse<GroupBeanResponse>> {


    final CacheLoadListener listener;

    GroupFetchCallback(GroupCache cache, String tag,CacheLoadListener listener) {
        super(tag);
        this.listener = listener;

    }

    @Override
    public void onSuccess(DataListResponse<GroupBeanResponse> response) {
        AppExecutor.getExecutor().execute(new GroupParseTask(this,response));
    }

    @Override
    public void onError(String message) {
        Logger.debug("yun","error-->"+message);
    }
}
