/*
 * Runs the chat message search when the option's flag includes 32768. It narrows the option's flag
 * to that bit, queries the chat message database and stores the list in the result. It then emits
 * the result and sets the done flag. query hands any other flag to the base class.
 */
package com.ixbebex.ZHChat.utils.search.source

import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.SearchOption
import rx.Subscriber
import java.util.concurrent.atomic.AtomicBoolean

class ChatSearchTask : SearchSourceBase<@JvmSuppressWildcards List<SearchChatBean>>() {

    // 32768 is the flag that selects the chat message search
    override fun search(option: SearchOption?, result: SearchResult2?, flag: AtomicBoolean?, subscriber: Subscriber<in SearchResult2>?) {
        // option!! throws when search is called with a null option.
        if (Searcher.SearchFlags.hasFlag(option!!.searchFlag, 32768)) {
            // This overwrites the shared option in place, so any other flag bits the caller set
            // are gone afterwards.
            option.put("searchFlag", 32768)
            val searchResults = query(option)
            // A null list emits nothing and leaves the done flag unset, while an empty list is
            // still emitted.
            if (null != searchResults) {
                result?.chats = searchResults
                subscriber?.onNext(result)
                flag?.set(true)
            }
        }
    }

    override fun query(option: SearchOption?): List<SearchChatBean>? {
        // Returns null for a null option, which search treats as no result.
        if (null == option) {
            return null
        }
        val flag = option.searchFlag
        val keyword = option.keyword
        val limit = option.count
        val offset = option.offset
        return if (Searcher.SearchFlags.hasFlag(flag, 32768))
            ChatMessageDb.searchChats(option)
        else
            super.query(option)

    }
}
