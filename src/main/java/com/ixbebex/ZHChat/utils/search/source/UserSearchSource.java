/*
 * Answers the user part of a search for flag 16 only. search queries a copy of the option carrying
 * just that flag, and query passes the whole option to DataBaseUtil.searchUserList. A non-empty
 * list is stored on the shared result, emitted to the subscriber and recorded in searched. Any
 * other flag makes query return the base class's null.
 */
package com.ixbebex.ZHChat.utils.search.source;

import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchFlags;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public class UserSearchSource extends SearchSourceBase<List<SearchUserBean>> {

    @Override
    public void search(SearchOption option, SearchResult2 result, AtomicBoolean searched, Subscriber<? super SearchResult2> subscriber) {
        if(SearchFlags.hasFlag(option.getSearchFlag(), 16)) {
            SearchOption queryOption = option.getCopy();
            queryOption.put("searchFlag", 16);
            List<SearchUserBean> users = query(queryOption);
            // A null or empty list emits nothing and leaves searched as it was.
            if(users != null && users.size() > 0){
                result.setUsers(users);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
    }

    @Override
    public List<SearchUserBean> query(SearchOption option) {
        int searchFlag = option.getSearchFlag();
        String keyword = option.getKeyword();
        int limit = option.getCount();
        int offset = option.getOffset();
        if(SearchFlags.hasFlag(searchFlag, 16)){
            return DataBaseUtil.searchUserList(option);
        }
        List<SearchUserBean> users = super.query(option);
        return users;
    }
}
