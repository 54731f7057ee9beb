/*
 * Hosts a three-tab search screen for one conversation, with tabs for all messages, pictures and
 * files, each a fragment paged by a ViewPager. initViews registers every fragment with
 * BaseSearchChatFragment under its tab index and the conversation id from the intent, then hands
 * the fragments and titles to the pager adapter. Whenever a page is selected, every fragment that
 * reports its data as ready is told to refresh, not only the selected one.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.BaseSearchChatFragment
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.ChatSearchFragment
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.SearchFileFragment
import com.ixbebex.ZHChat.module.home.chatmessage.search.filter.SearchPictureFragment

class SearchChatUI : BaseMVPActivity<Any, SearchResultBase>() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null


    override fun createPresenter(): SearchResultBase {
        return SearchResultBase()
    }

    override fun setContentView(): Int {
        return R.layout.activity_search_chat_message_ui
    }

    override fun initViews() {
        // The id is read as given, possibly null, and passed to all three register calls. The
        // companion start method is the shown way to supply it.
        val conversationId = intent.getStringExtra("conversationId") //从外面动态传进来了要搜索的conversationId
        setTitle("查找聊天记录")
        tabLayout = findViewById(R.id.tabLayout)
        val member_name_tv= findViewById<TextView>(R.id.member_name_tv)
        val search_et= findViewById<EditText>(R.id.search_edit)
        val search_btn= findViewById<Button>(R.id.search_btn)

        viewPager = findViewById(R.id.viewPager)
        // 1. 初始化 Pager Adapter
        val pagerAdapter = TabPagerAdapter2(this, viewPager)
        val fragments = arrayOfNulls<Fragment>(3)

        val currentFragment: ChatSearchFragment = ChatSearchFragment()
        // The registration index matches the fragment's array slot and tab position: 0 for all
        // messages, 1 for pictures, 2 for files.
        BaseSearchChatFragment.register(0, conversationId, currentFragment)
        fragments[0] = currentFragment

        fragments[1] = SearchPictureFragment().apply {
            BaseSearchChatFragment.register(1, conversationId, this)
        }

        fragments[2] = SearchFileFragment().apply {
            BaseSearchChatFragment.register(2, conversationId, this)
        }



        // 2. 添加 Fragment 到 Adapter
        pagerAdapter.addFragments(*fragments)
        // 3. 设置 Tab 和 Titles
        val titles = arrayOf("全部", "图片", "文件")
        // Titles are paired with fragments by position, so their order must follow the fragments
        // array.
        pagerAdapter.setupTabs(titles, tabLayout)

        // 4. 设置页面切换监听器
        viewPager?.addOnPageChangeListener(PageChangeListener(pagerAdapter))

    }

    companion object {
        /**
         * Launches this screen with the conversation id under the same extra key that initViews
         * reads.
         */
        fun start(context: Context, conversationId: String) {
            val intent = Intent(context, SearchChatUI::class.java)
            intent.putExtra("conversationId", conversationId)
            context.startActivity(intent)
        }
    }

    // 页面切换监听器
    private class PageChangeListener(private val pagerAdapter: TabPagerAdapter2) :
        ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Walks every fragment the adapter holds, skips null slots, and calls onDataChanged on
         * each one whose isDataReady returns true, whichever page was just selected.
         */
        override fun onPageSelected(selectedPosition: Int) {
            val fragments = pagerAdapter.fragments
            for (i in 0 until fragments.size()) {
                val fragment = fragments[i] as BaseSearchChatFragment?
                fragment?.run {
                    if (isDataReady()) {
                        onDataChanged()
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
