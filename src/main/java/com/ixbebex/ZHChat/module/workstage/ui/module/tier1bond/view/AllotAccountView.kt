/*
 * A LinearLayout that shows the chosen purchase accounts as a wrapping flexbox list and lets the
 * user add more through a search popup. init inflates the layout, binds a PurchaseAccountAdapter
 * to the recycler and hands the add icon to AllotAccountClickListener. showPopup and refresh both
 * create the PurchaseAccountSearchPopup lazily, and its callback replaces the adapter's rows with
 * whatever the popup returns. refresh loads accounts with an empty keyword and preselects the
 * first one, while getPurchaseAccounts turns the shown rows into PurchaseAccount2 values.
 * setIsEditAble toggles the delete icons and the add icon together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PurchaseAccountAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount2
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi

class AllotAccountView : LinearLayout {
    private var recycler: RecyclerView? = null
    private var adapter: PurchaseAccountAdapter? = null

    //是否可编辑
    private var isEditable = false
    /**
     * Shared between showPopup and refresh, so whichever runs first creates the popup and installs
     * the callback that overwrites the adapter's rows.
     */
    internal var popup: PurchaseAccountSearchPopup? = null

    /**
     * Setting this only swaps the stored reference; the adapter stays bound to the recycler found
     * in init.
     */
    var recycler_content: RecyclerView?
        get() = recycler
        set(recycler) {
            this.recycler = recycler
        }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?) : super(context) {
        init(context)
    }

    private fun init(context: Context?) {
        inflate(context, R.layout.allot_account_view_layout, this)
        recycler = findViewById(R.id.recycler_content)
        recycler?.layoutManager = FlexboxLayoutManager(context)
        adapter = PurchaseAccountAdapter()
        adapter!!.bindToRecyclerView(recycler)
        // isEditable is still false here, so rows start without delete icons until
        // setIsEditAble(true) is called.
        adapter!!.setDeleteVisible(isEditable)
        findViewById<View>(R.id.iv_add).setOnClickListener(AllotAccountClickListener(this))
    }

    /**
     * The keyword goes to Tier1BondApi unchanged, and the result comes back only through listener.
     */
    internal fun fetchAccounts(keyword: String?, listener: ICommonListener?) {
        Tier1BondApi.fetchPurchaseAccounts(keyword, listener)
    }

    internal fun showPopup() {
        if (popup == null) {
            popup = PurchaseAccountSearchPopup(context)
            popup!!.callback = object : CustomListener<ArrayList<PurchaseAccount>> {
                override fun onBack(data: ArrayList<PurchaseAccount>) {
                    adapter!!.setNewData(data)
                }
            }
        }
        // The rows already in the view become the popup's selection, so they appear checked when
        // it opens; duplicates collapse according to PurchaseAccount's equals and hashCode.
        val selectedTraderFullNmSet: MutableSet<PurchaseAccount> = HashSet<PurchaseAccount>()
        val purchaseAccounts: MutableList<PurchaseAccount>? = adapter?.getData()
        if (purchaseAccounts != null) {
            for (purchaseAccount in purchaseAccounts) {
                selectedTraderFullNmSet.add(purchaseAccount)
            }
        }
        // A fresh HashSet is handed over, so later changes in the popup do not touch this local
        // set.
        popup!!.adapter.selectedAccounts = HashSet(selectedTraderFullNmSet)
        // Redraws the popup list so the new selection is visible before it is shown at the bottom
        // of the screen.
        popup!!.adapter.notifyDataSetChanged()
        popup!!.showAtLocation(this, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    fun refresh() {
        if (popup == null) {
            popup = PurchaseAccountSearchPopup(context)
            popup!!.callback = object : CustomListener<ArrayList<PurchaseAccount>> {
                override fun onBack(data: ArrayList<PurchaseAccount>) {
                    adapter!!.setNewData(data)
                }
            }
        }
        // Only success is handled; onFailed is empty, so on failure the current rows and popup
        // list stay as they were.
        fetchAccounts("", object : ICommonListener {
            override fun onSucceed(response: Any) {
                if (response is ERSResponseList<*>) {
                    // Unchecked cast: the elements are treated as PurchaseAccount without being
                    // checked.
                    val response = response as ERSResponseList<PurchaseAccount>
                    val purchaseAccountList = response.data
                    // The popup's list is reloaded only while it is hidden, so an open popup does
                    // not change under the user.
                    if (popup != null && !popup!!.isShowing) {
                        popup!!.refreshList(purchaseAccountList)
                    }
                    // With at least one account, the first one becomes the only selection in both
                    // the popup and this view; e.g. three accounts returned leaves just index 0
                    // shown, while an empty list leaves the rows untouched.
                    if (purchaseAccountList.size >= 1) {
                        val selectedTraderFullNmSet: MutableSet<PurchaseAccount> = HashSet<PurchaseAccount>()
                        selectedTraderFullNmSet.add(purchaseAccountList[0])
                        popup!!.adapter.selectedAccounts = HashSet(selectedTraderFullNmSet)
                        adapter!!.setNewData(purchaseAccountList.subList(0, 1))
                    }
                }
            }

            override fun onFailed(response: Any?) {}
        })
    }

    /**
     * Returns an empty list when there is no adapter; otherwise it maps each row in display order
     * to its institution code and full name.
     */
    fun getPurchaseAccounts(): List<PurchaseAccount2> {
        if (adapter == null) {
            return ArrayList()
        }
        val accounts: MutableList<PurchaseAccount2> = ArrayList<PurchaseAccount2>()
        val purchaseAccounts: MutableList<PurchaseAccount>? = adapter?.getData()
        if (purchaseAccounts != null) {
            for (purchaseAccount in purchaseAccounts) {
                accounts.add(PurchaseAccount2(purchaseAccount.traderAccountInstnCd, purchaseAccount.traderFullNm))
            }
        }
        return accounts
    }

    /**
     * Builds and binds an adapter first if none exists, so the rows always have somewhere to go.
     */
    fun setAccounts(PurchaseAccounts: ArrayList<PurchaseAccount>?) {
        if (adapter == null) {
            adapter = PurchaseAccountAdapter()
            adapter!!.bindToRecyclerView(recycler)
        }
        adapter!!.setNewData(PurchaseAccounts)
    }

    /**
     * INVISIBLE rather than GONE keeps the add icon's space in the layout when editing is off.
     */
    fun setIsEditAble(isEditAble: Boolean) {
        isEditable = isEditAble
        adapter?.setDeleteVisible(isEditable)
        adapter?.notifyDataSetChanged()
        if (isEditable) {
            findViewById<View>(R.id.iv_add).visibility = VISIBLE
        } else {
            findViewById<View>(R.id.iv_add).visibility = INVISIBLE
        }
    }


}
