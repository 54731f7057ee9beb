/*
 * Provides a full-screen bond search in which every edit of the search box sends a search request,
 * and the reply replaces the list's rows. The bond category comes in as the "bondCode" argument,
 * set through withBondCode, and goes out with each query along with the user's organization ID.
 * Tapping a result passes it to listener and closes the page. Long-pressing a row shows a
 * BidPopupWindow over it with that row's two display fields. The cancel view also closes the page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.model.tierbond.SearchBondBean
import com.ixbebex.ZHChat.model.tierbond.SearchBondResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather.adapter.BondSearchAdapter
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class SearchBondFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>(), View.OnClickListener {


    private lateinit var searchLayout: View
    private lateinit var cancelView: View

    private lateinit var searchEdt: EditText
    private lateinit var recycleView: RecyclerView
    private lateinit var adapter: BondSearchAdapter
    private lateinit var popup: BidPopupWindow
    /**
     * Bond category sent with every search. It stays 0 when the argument is missing.
     */
    private var bondCode = 0

    /**
     * Must be set before a result is tapped, because the tap handler dereferences it with !!.
     */
    var listener: OnBondSelectListener? = null
    override fun initViews() {
        bondCode = arguments?.getInt("bondCode", 0) ?: 0
        cancelView = rootView.findViewById(R.id.cancel)
        searchLayout = rootView.findViewById(R.id.search_ll)
        searchEdt = rootView.findViewById(R.id.search)
        recycleView = rootView.findViewById(R.id.recycleview)
        recycleView.layoutManager = LinearLayoutManager(requireContext())
        adapter = BondSearchAdapter(requireContext())
        recycleView.adapter = adapter
        // One popup instance is reused for every long press and re-anchored each time.
        popup = BidPopupWindow(requireContext())
        ViewDrawableHelper.setStrokedBackground(searchLayout, DensityUtil2.dpToPx(1f), 100,
            getResources().getColor(R.color.color_E0E0E0), getResources().getColor(R.color.white))
        adapter.setOnClickListener(object : BaseRecyclerAdapter.ItemClickListener<SearchBondBean> {
            override fun onItemClick(mData: SearchBondBean, pos: Int) {
                listener!!.onBondSelected(mData)
                closeFragment(1)
            }

        })
        adapter.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener{
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ): Boolean {
                popup.anchorView = view
                // The label is the row's showBondOne and showBondTwo joined by a slash.
                popup.setItemText(R.id.market_remarks,
                    adapter.getmData()[position].showBondOne+"/"+adapter.getmData()[position].showBondTwo)
                popup.showPopup()
                // Returning true consumes the long press.
                return true
            }
        })
        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Each edit sends its own request with no delay or cancelling of the earlier ones.
                // Stale replies are dropped in onSuccess.
                searchBonds(s.toString())
            }

        })
        cancelView.setOnClickListener(this)
        searchEdt.requestFocus()
        // Focus is taken first so that the soft keyboard opens on the search box.
        KeyboardUtils.showSoftInput(requireContext(), searchEdt, true)
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bid_bookkeep_search
    }

    private fun searchBonds(key: String) {
        val subscriber: ApiSubscriber<SearchBondResponse> =
            object : ApiSubscriber<SearchBondResponse>(UuidUtils.randomUuid()) {
                override fun onError(errorMsg: String) {
                    // A failed search is only logged, and the list keeps its previous rows.
                    AppLogger.debug(javaClass.name, errorMsg)
                }

                override fun onSuccess(bean: SearchBondResponse) {
                    // Replies can arrive out of order, so a reply is kept only if its key still
                    // matches the box. After typing "12" then "123", a late reply for "12" is
                    // ignored.
                    if (key != searchEdt.text.toString()) return
                    // A null or empty list clears the rows instead of leaving older results on
                    // screen.
                    if (bean.bondList != null && bean.bondList.size > 0) {

                        adapter.refreshData(bean.bondList)

                    }else{
                        adapter.refreshData(ArrayList())
                    }
                }
            }
        val params: MutableMap<String,Any> = HashMap()
        params["instnCd"] = MyApplication.getInstance().userInfo.organizationBean.organizationID
        params["bondCate"] = bondCode
        params["key"] = key
        params["source"] = 1
        ApiClient.getInstance().searchBond(params, subscriber)
    }


    interface OnBondSelectListener {
        fun onBondSelected(bond: SearchBondBean)
    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.cancel) {
            closeFragment(1)
        }
    }

    companion object {
        /**
         * Writes bondCode into the fragment's existing arguments when there are any, which keeps
         * their other entries. Otherwise it writes into a new Bundle. Returns the same fragment,
         * so calls can be chained.
         */
        fun withBondCode(bondCode: Int,fragment: WorkStageFragment2<*,*>): WorkStageFragment2<*,*> {
            val args = Bundle()
            val bundle = if (fragment.arguments != null){
                fragment.arguments!!
            }else{
                args
            }
            bundle.putInt("bondCode", bondCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
