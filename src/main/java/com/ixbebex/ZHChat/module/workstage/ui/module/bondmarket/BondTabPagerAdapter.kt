/*
 * Pages a ViewPager over an in-memory list of fragments, and attaches itself to the pager as soon
 * as it is built. Fragments are always appended. Because getItemPosition returns POSITION_NONE,
 * each notifyDataSetChanged makes the pager re-request every page, while instantiateItem reuses
 * fragments that are already added.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class BondTabPagerAdapter(
    fm: FragmentActivity,
    fragmentManager: FragmentManager,
    viewPager: ViewPager?
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * List order is page order, and getItem and getCount read this list directly.
     */
    val fragments = mutableListOf<Fragment>()

    init {
        fm.baseContext
        // The pager is attached while the list is still empty, so later additions need a notify.
        // addFragments notifies; addFragment does not.
        viewPager?.adapter = this
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment) {
        insertFragment(fragment, notify = false)
    }

    fun insertFragment(fragment: Fragment, notify: Boolean) {
        // The key is the index the new fragment will occupy.
        val key = fragments.size
        Log.d(TAG, "addFragment key $key")
        fragments.add(fragments.size, fragment)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /**
     * A batch triggers only one notify, and an empty call returns without notifying.
     */
    fun addFragments(vararg fragments: Fragment) {
        if (fragments.isEmpty()) {
            return
        }
        for (i in fragments) {
            insertFragment(i, false)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = fragments[position]
        var page: Any = fragment
        // When isAdded() is true the stored fragment is returned as the page object directly, skipping
        // super.instantiateItem.
        if (!fragment.isAdded()) {
            page = super.instantiateItem(container, position)
        }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page is reported as changed, so a notify rebuilds all pages rather than only the
        // ones that moved.
        return PagerAdapter.POSITION_NONE
    }

    companion object {
        private val TAG = "q1"
    }
}
