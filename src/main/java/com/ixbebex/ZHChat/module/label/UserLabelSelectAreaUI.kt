/*
 * Lets the user toggle labels in a list and hands the chosen ones back to the caller.
 * Launcher.start packs all labels, the pre-selected labels and a selection limit into the intent.
 * initViews reads them back, then wires the confirm button and the list. Tapping a row adds its
 * label to selectedLabels or removes it, refusing additions once the limit is reached, and redraws
 * that row so its selected icon follows the list.
 */
package com.ixbebex.ZHChat.module.label

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

/**
 * 标签选择页，选择结果通过 "labels" 返回
 */
class UserLabelSelectAreaUI : BaseActivity() {
    /**
     * Defaults to 0 when the extra is missing. In that case no label can be added, and
     * pre-selected ones can only be removed.
     */
    var maxSelectCount = 0
        private set
    private var allLabels: List<UserLabelInfo>? = null
    /**
     * Checked with contains and remove, which compare with UserLabelInfo.equals. A pre-selected
     * label shows as selected only if it equals an entry in allLabels.
     */
    private val selectedLabels: MutableList<UserLabelInfo?> = mutableListOf()
    lateinit var recyclerview: RecyclerView
    lateinit var confirmBtn: Button
    var adapter: CommonQuickAdapter<UserLabelInfo>? = null
        private set

    override fun initViews() {
        setTitle("办公地点")
        maxSelectCount = intent?.getIntExtra("maxSelectCount", 0) ?: 0
        allLabels = intent?.getParcelableArrayListExtra("labels")
        val selectList = intent?.getParcelableArrayListExtra<UserLabelInfo>("selectLabels")
        if (!selectList.isNullOrEmpty()) {
            // Pre-selected labels count toward the limit. With 3 pre-selected and maxSelectCount
            // 2, nothing more can be added until one is removed.
            selectedLabels.addAll(selectList)
        }
        recyclerview = findViewById(R.id.recyclerView)
        confirmBtn = findViewById(R.id.confirm_btn)
        // Both setups use the lateinit views, so they must run after the findViewById calls above.
        setupConfirmButton()
        setupRecyclerView()
    }

    private fun setupConfirmButton() {
        confirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val selectedLabels = selectedLabels
                val intent = Intent()
                intent.putParcelableArrayListExtra("labels", selectedLabels as ArrayList<Parcelable>)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun setContentView(): Int {
        return R.layout.user_label_select_area_layout
    }

    private fun setupRecyclerView() {
        // With no animator, notifyItemChanged redraws the toggled row in place with no change
        // animation.
        recyclerview.itemAnimator = null
        val layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        adapter = object : CommonQuickAdapter<UserLabelInfo>(R.layout.item_user_label_search, null) {
            override fun convert(holder: BaseViewHolder?, item: UserLabelInfo?) {
                // Each bind reads the current selectedLabels, so notifying a single row after a
                // toggle is enough to update its icon.
                holder?.getView<ImageView>(R.id.iv_select)?.setSelected(selectedLabels.contains(item))
                holder?.setText(R.id.tv_name, item?.labelName)
            }
        }
        adapter?.bindToRecyclerView(recyclerview)
        adapter?.setNewData(allLabels)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val item = this@UserLabelSelectAreaUI.adapter?.getItem(position)
                if (selectedLabels.contains(item)) {
                    selectedLabels.remove(item)
                } else {
                    // With a limit of 3 and 3 selected, tapping an unselected row shows a toast
                    // and returns before notifyItemChanged, so nothing is redrawn.
                    if(selectedLabels.size >= maxSelectCount){
                        AlertDialogs.showToast("可选标签数量已达上限")
                        return
                    }
                    selectedLabels.add(item)
                }
                this@UserLabelSelectAreaUI.adapter?.notifyItemChanged(position)
            }
        })
    }

    companion object Launcher {
        /**
         * @param labels 所有可选内容
         * @param selectLabels 已选内容
         * @param maxSelectCount 最大选择数量
         */
        fun start(context: Activity, labels: List<UserLabelInfo>?, selectLabels: List<UserLabelInfo>?, maxSelectCount: Int, requestCode: Int) {
            val intent = Intent(context, UserLabelSelectAreaUI::class.java)
            // A null list is left out of the intent, so the page reads null back and starts with
            // no labels or no pre-selection.
            if (labels != null) {
                intent.putParcelableArrayListExtra("labels", labels as ArrayList<Parcelable>)
            }
            if (selectLabels != null) {
                intent.putParcelableArrayListExtra("selectLabels", selectLabels as ArrayList<Parcelable>)
            }
            intent.putExtra("maxSelectCount", maxSelectCount)
            // The result returns to the caller's onActivityResult under requestCode.
            context.startActivityForResult(intent, requestCode)
        }
    }
}
