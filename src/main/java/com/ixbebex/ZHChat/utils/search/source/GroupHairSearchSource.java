/*
 * Answers the group-hair part of a search. search picks one of the flags 256, 512 or 1024 from the
 * requested set, stores it under "searchFlag" in the option it was given, and calls query, which
 * maps that flag to a GroupSearchQueries2 lookup. A non-empty list is put on the shared result,
 * pushed to the subscriber and recorded in searched. A null or empty list leaves all three
 * untouched.
 */
package com.ixbebex.ZHChat.utils.search.source;

import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.utils.database.GroupSearchQueries2;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchFlags;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public class GroupHairSearchSource extends SearchSourceBase<List<SearchGroupHairBean>>{
    @Override
    public void search(SearchOption option, SearchResult2 result, AtomicBoolean searched, Subscriber<? super SearchResult2> subscriber) {
        int searchFlag = option.getSearchFlag();
        if (SearchFlags.hasFlag(searchFlag, 256) ||
                SearchFlags.hasFlag(option.getSearchFlag(), 512) ||
                SearchFlags.hasFlag(option.getSearchFlag(), 1024)){
            // 256 wins whenever it is set; otherwise 512 beats 1024, so flags 512|1024 give 512
            // and 1024 alone gives 1024.
            int queryFlag = 256;
            if(!SearchFlags.hasFlag(searchFlag, 256) && SearchFlags.hasFlag(searchFlag, 512)){
                queryFlag = 512;
            }else if(!SearchFlags.hasFlag(searchFlag, 256) && SearchFlags.hasFlag(searchFlag, 1024)){
                queryFlag = 1024;
            }
            // The flag is written into the caller's option itself rather than a copy, so the
            // caller's option holds 256, 512 or 1024 under this key afterwards.
            option.put("searchFlag", queryFlag);
            List<SearchGroupHairBean> groupHairBeans = query(option);
            if(groupHairBeans != null && groupHairBeans.size() > 0){
                result.setGroupHairs(groupHairBeans);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
    }

    @Override
    public List<SearchGroupHairBean> query(SearchOption option) {
        List<SearchGroupHairBean> result;
        int searchFlag = option.getSearchFlag();
        String keyword = option.getKeyword();
        int limit = option.getCount();
        int offset = option.getOffset();
        if(SearchFlags.hasFlag(searchFlag, 256)){
            result = GroupSearchQueries2.searchGroupHairsAndUsers(keyword, limit, offset);
        }else if(SearchFlags.hasFlag(searchFlag, 512)){
            result = GroupSearchQueries2.searchGroupHairsByName(keyword, limit, offset);
            // The pinyin lookup runs only when the name lookup returns null; an empty list is
            // returned as it is.
            if(result == null){
                result = GroupSearchQueries2.searchGroupHairsByPinYin(keyword, limit, offset);
            }
        }else if(SearchFlags.hasFlag(searchFlag, 1024)){
            result = GroupSearchQueries2.searchUsersInGroups(keyword, limit, offset);
            if(result == null){
                result = GroupSearchQueries2.searchUsersByPinYin(keyword, limit, offset);
            }
        }else{
            // With none of the three flags set, the base class yields null.
            result = super.query(option);
        }

        return result;
    }
}
