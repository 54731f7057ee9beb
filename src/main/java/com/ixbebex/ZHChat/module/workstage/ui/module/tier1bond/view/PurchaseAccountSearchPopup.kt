/*
 * Bottom popup for searching and picking purchase accounts. Construction inflates the layout and
 * wires everything. Each edit of the search bar requests accounts for the current text and
 * replaces the list with the result. Confirm closes the popup and hands a copy of the adapter's
 * selected accounts to callback, while cancel only closes it. refreshList can also be called from
 * outside to fill the list without a search.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PurchaseAccountAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.view.ClearableEditText

class PurchaseAccountSearchPopup(context: Context) : BasePopupWindow(context) {

    lateinit var resultList: RecyclerView
    lateinit var confirmButton: View
    lateinit var cancelButton: View
    lateinit var searchParent: View
    lateinit var searchBar: ClearableEditText

    lateinit var adapter: PurchaseAccountAdapter2
    /**
     * Receives the selection on confirm; while null, confirm only closes the popup.
     */
    var callback: CustomListener<ArrayList<PurchaseAccount>>? = null
    init {
        initView(context)
    }

    fun initView(context: Context) {
        val moreView: View = View.inflate(context, R.layout.purchase_account_search_pop_layout, null)
        contentView = moreView
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        isFocusable = true // 弹窗可获取焦点以便输入
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        setAnimationStyle(R.style.AnimBottom)
        resultList = moreView.findViewById(R.id.recyclerView)
        confirmButton = moreView.findViewById(R.id.tv_sure)
        cancelButton = moreView.findViewById(R.id.tv_cancel)
        searchParent = moreView.findViewById(R.id.search_parent)
        searchBar = moreView.findViewById(R.id.search_bar)


        val radius = DensityUtil2.dpToPx(1f)
        val fillColor = moreView.resources.getColor(R.color.color_E0E0E0)
        val strokeColor = moreView.resources.getColor(R.color.white)
        ViewDrawableHelper.setStrokedBackground(searchParent, radius, 100, fillColor, strokeColor);


        searchBar.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs a request on every change, so typing three letters sends three requests and
            // clearing the field sends one more.
            override fun afterTextChanged(s: Editable?) {
                searchAccounts()
            }

        })
        // The adapter is created and bound here, before any search or button can reach
        // refreshList, which uses it.
        val localAdapter = PurchaseAccountAdapter2()
        this.adapter = localAdapter

        localAdapter.bindToRecyclerView(resultList)

        confirmButton.setOnClickListener(View.OnClickListener {
            dismiss()
            if(callback!=null){
                // Copies the selection into a new ArrayList so the callback gets a list separate
                // from the adapter's own.
                callback?.onBack(ArrayList(adapter.selectedAccounts))
            }
        })

        cancelButton.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }
    fun searchAccounts(){
        val v = searchBar.text

        // Failures are ignored and leave the list as it was; only a list response replaces the
        // rows.
        Tier1BondApi.fetchPurchaseAccounts(v.toString(), object :ICommonListener{
            override fun onFailed(data: Any?) {

            }

            override fun onSucceed(data: Any?) {
                if(data is ERSResponseList<*>){
                    val dataList = (data as ERSResponseList<PurchaseAccount>).data
                    refreshList(dataList)
                }
            }
        })
    }
    fun refreshList(list:List<PurchaseAccount>?){
        if(adapter==null){
            adapter = PurchaseAccountAdapter2()
        }
        adapter.setNewData(list);
    }
}
