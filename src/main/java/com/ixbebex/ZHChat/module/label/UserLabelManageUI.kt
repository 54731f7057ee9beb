/*
 * Runs a screen for choosing user or group labels with two flexbox lists: a chosen list on top and
 * a searchable candidate list grouped under parent headers. Candidates arrive through the
 * presenter into showLabelInfos. Taps move labels between the lists while keeping the search
 * adapter's selection and the chosen list's data in step. The "办公地点" group is picked on a separate
 * screen, and its result returns through onActivityResult. A "groupId" extra switches on group
 * mode, which caps the choice at 3 instead of 5 and saves through the presenter; otherwise the
 * chosen list is returned as the activity result.
 */
package com.ixbebex.ZHChat.module.label

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.model.user.LabelInfoResponse
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.DelayedTextWatcher
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as both the view for LabelPresenter and the source of its request parameters, through
 * buildLabelParams and buildSaveParams.
 */
class UserLabelManageUI : BaseMVPActivity<LabelView?, LabelPresenter?>(), LabelView {

    lateinit var maxCountText: TextView
    lateinit var labelRecyclerView: RecyclerView
    lateinit var searchEdit: EditText
    lateinit var searchRecycler: RecyclerView
    lateinit var confirmButton: Button
    lateinit var cancelButton: Button

    /**
     * Holds the chosen labels in display order; its data is what confirm returns and what
     * buildSaveParams sends.
     */
    var selectedAdapter: CommonQuickAdapter<UserLabelInfo?>? = null
        private set
    /**
     * Shows parent headers, labels and the area entry; its getSelectedLabels collection is the
     * running selection that the limit checks count.
     */
    var searchAdapter: LabelAdapter? = null
        private set
    /**
     * Labels in the chosen list that were tapped once and are styled as marked; a second tap on a
     * marked label removes it. This is separate from the chosen list's own data.
     */
    val selectedLabels: MutableList<UserLabelInfo?> = ArrayList<UserLabelInfo?>()
    /**
     * Labels passed in under "labels"; null when that extra is absent.
     */
    private var initialLabels: MutableList<UserLabelInfo?>? = null

    var isGroupMode = false
        private set
    /**
     * Read only when the intent carries "groupId", and then sent with every load and save.
     */
    private var groupId: String? = ""

    override fun initViews() {
        setTitle("标签管理")

        val bundle = getIntent()?.getParcelableArrayListExtra<UserLabelInfo?>("labels")
        this.initialLabels = bundle
        //注意传参带什么参数 跳转过来参数
        val isSelf = getIntent()?.hasExtra("groupId") == true
        if (isSelf) {
            isGroupMode = true
            groupId = getIntent()?.getStringExtra("groupId")
        }


        maxCountText = findViewById<TextView>(R.id.labelMaxCountTv)
        labelRecyclerView = findViewById<RecyclerView>(R.id.labelRecycler)
        searchEdit = findViewById<EditText>(R.id.labelSearchEdit)
        searchRecycler = findViewById<RecyclerView>(R.id.labelSearchRecycler)
        confirmButton = findViewById<Button>(R.id.confirm_btn)
        cancelButton = findViewById<Button>(R.id.cancel_btn)

        if (this.isGroupMode) {
            maxCountText.setText("展示标签 (最多3个)：")
        } else {
            maxCountText.setText("展示标签 (最多5个)：")
        }

        // The same 6dp right and bottom spacing is applied to both lists.
        val margin = HashMap<String?, Int?>()
        margin.put("right_decoration", DensityUtil2.dpToPx(6f))
        margin.put("bottom_decoration", DensityUtil2.dpToPx(6f))

        labelRecyclerView.addItemDecoration(SpacingItemDecoration(margin))
        searchRecycler.addItemDecoration(SpacingItemDecoration(margin))

        // Order matters here: setupSearch creates searchAdapter and seeds its selection, and the
        // load must come last because showLabelInfos fills searchAdapter and buildLabelParams
        // reads searchEdit.
        setupButtons()
        setupSelectedList()
        setupSearch()

        //获取已有标签数据
        presenter?.loadLabels(isGroupMode)
    }

    override fun setContentView(): Int {
        return R.layout.user_label_manage_layout
    }

    private fun setupButtons() {
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the chosen list's data, so the on-screen order is the order returned; the
                // 3 or 5 cap is checked again here.
                val selectedLabels =
                    selectedAdapter?.getData() as MutableList<UserLabelInfo?>

                // In group mode the save goes through the presenter instead of returning directly;
                // showUserLabels builds the same kind of result when it is called.
                if (isGroupMode) {
                    if (selectedLabels.size > 3) {
                        AlertDialogs.showToast("可选标签数量已达上限")
                        return
                    }
                    presenter?.submitSelectedLabels(selectedLabels as MutableList<UserLabelInfo>)
                } else {
                    if (selectedLabels.size > 5) {
                        AlertDialogs.showToast("可选标签数量已达上限")
                        return
                    }
                    // The list is cast to ArrayList for putParcelableArrayListExtra, so the
                    // adapter's data must be an ArrayList at runtime or the cast throws.
                    val intent = Intent()
                    intent.putParcelableArrayListExtra(
                        "labels",
                        selectedLabels as ArrayList<UserLabelInfo?>
                    )
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })

        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun setupSearch() {
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        searchRecycler.setItemAnimator(null)
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // The search key hides the keyboard and reloads; the query text reaches the
                // request through buildLabelParams, which reads searchEdit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0)
                    presenter?.loadLabels(isGroupMode)
                    return true
                }
                return false
            }
        })
        val notifyHandler = DelayedTextWatcher()
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // When isEmptyText reports true, a delayed reload is scheduled with the current
                // text; any other text cancels a pending reload. The callback is set again on
                // every edit.
                if (LinkTextUtils.isEmptyText(s)) {
                    notifyHandler.scheduleText(s.toString())
                    notifyHandler.setMessageListener(object : DelayedTextWatcher.TextCallback {
                        override fun onTextReady(text: String?) {
                            presenter?.loadLabels(isGroupMode)
                        }
                    })
                } else {
                    notifyHandler.cancelPending()
                }
            }
        })

        val flexLayoutManager = FlexboxLayoutManager(this)
        searchRecycler.setLayoutManager(flexLayoutManager)
        searchAdapter = LabelAdapter()
        searchAdapter?.bindToRecyclerView(searchRecycler)
        searchAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only type-1 items that are UserLabelInfo toggle, and type 2 opens the area
                // picker; headers and any other type do nothing.
                val item = searchAdapter?.getItem(position) as MultiItemEntity?
                if (item != null && item.getItemType() == 1 && item is UserLabelInfo) {
                    // Tapping a label already in the shared selection deselects it, unless
                    // labelType is "1", which stays fixed.
                    if (searchAdapter?.getSelectedLabels()?.contains(item) == true) {
                        if (item.labelType == "1") return //强制标签后续操作无效
                        searchAdapter?.getSelectedLabels()?.remove(item)
                        searchAdapter?.notifyItemChanged(position)

                        // The chosen list is searched with indexOf, so removal relies on
                        // UserLabelInfo equality; a label not found there is only dropped from the
                        // selection.
                        val index: Int? =
                            selectedAdapter?.getData()?.indexOf(item)
                        if (index != null && index >= 0) {
                            selectedAdapter?.remove(index)
                        }
                        return
                    }
                    // The count includes forced labels. For example, in group mode with 3 labels
                    // already selected, a fourth tap only shows the limit toast.
                    val maxCount: Int = if (this@UserLabelManageUI.isGroupMode) 3 else 5
                    val currentSelectedCount: Int = searchAdapter?.getSelectedLabels()?.size!!
                    if (currentSelectedCount >= maxCount) {
                        AlertDialogs.showToast("可选标签数量已达上限")
                        return
                    }
                    // A new label goes into the shared selection and onto the end of the chosen
                    // list, keeping the two in step.
                    searchAdapter?.getSelectedLabels()?.add(item)
                    selectedAdapter?.addData(item)
                    searchAdapter?.notifyItemChanged(position)
                } else  if (item != null && item.getItemType() == 2) {
                    val maxCount: Int = if (this@UserLabelManageUI.isGroupMode) 3 else 5
                    // Opens the area picker with the "办公地点" children stored in getAllLabels, the
                    // current selection and the cap; the answer comes back to onActivityResult
                    // under request code 1.
                    UserLabelSelectAreaUI.start(this@UserLabelManageUI, searchAdapter?.getAllLabels(), searchAdapter?.getSelectedLabels(), maxCount, Launcher.requestCode)
                }
            }
        })

        // Seeds the shared selection with the passed-in labels so they show as chosen once
        // candidates load.
        if (this.initialLabels != null && searchAdapter != null) {
            searchAdapter!!.getSelectedLabels()?.addAll(this.initialLabels!!)
        }
    }

    private fun setupSelectedList() {
        // With no item animator, marking and unmarking rows redraws them without a change
        // animation.
        labelRecyclerView.setItemAnimator(null)
        val flexLayoutManager = FlexboxLayoutManager(this)
        labelRecyclerView.setLayoutManager(flexLayoutManager)
        selectedAdapter =
            object : CommonQuickAdapter<UserLabelInfo?>(R.layout.item_user_label_info, null) {
                // The row style depends on labelType and on whether the label is in
                // selectedLabels; every branch sets the background and text colour, so a recycled
                // row does not keep another row's look.
                override fun convert(holder: BaseViewHolder?, item: UserLabelInfo?) {
                    if (holder != null) {
                        // Type "1" hides the remove icon and uses the orange palette; "0" uses
                        // orange with a filled look when marked; any other value uses the same
                        // scheme in blue.
                        when(item?.labelType){
                            "1"->{
                                //强制标签
                                holder.setVisible(R.id.labelRemoveIv, false)
                                holder.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                                holder.setTextColor(
                                    R.id.label_name,
                                    Color.parseColor("#FF8E3A")
                                )
                            }
                            "0"->{
                                //自选
                                holder.setVisible(R.id.labelRemoveIv, true)
                                //按选中设置样式
                                if (selectedLabels.contains(item)) {
                                    setRemoveIcon(holder.getView<ImageView>(R.id.labelRemoveIv), Color.WHITE)
                                    holder.itemView
                                        .setBackgroundColor(Color.parseColor("#FF8E3A"))
                                    holder.setTextColor(R.id.label_name, Color.WHITE)
                                } else {
                                    setRemoveIcon(
                                        holder.getView<ImageView>(R.id.labelRemoveIv),
                                        Color.parseColor("#FF8E3A")
                                    )
                                    holder.itemView
                                        .setBackgroundColor(Color.parseColor("#FFF0E6"))
                                    holder.setTextColor(
                                        R.id.label_name,
                                        Color.parseColor("#FF8E3A")
                                    )
                                }
                            }
                            else ->{
                                //视为自选
                                holder.setVisible(R.id.labelRemoveIv, true)
                                    //按选中设置样式
                                if (selectedLabels.contains(item)) {
                                    setRemoveIcon(holder.getView<ImageView>(R.id.labelRemoveIv), Color.WHITE)
                                    holder.itemView.setBackgroundColor(Color.parseColor("#1FABF6"))
                                    holder.setTextColor(R.id.label_name, Color.WHITE)
                                } else {
                                    setRemoveIcon(holder.getView<ImageView>(R.id.labelRemoveIv), Color.parseColor("#1FABF6"))
                                    holder.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"))
                                    holder.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"))
                                }
                            }
                        }

                    }
                    // The name is set for every row, whatever its type.
                    holder?.setText(R.id.label_name, item?.labelName)

                }

                // 按指定颜色着色删除图标
                private fun setRemoveIcon(view: ImageView?, color: Int) {
                    // Tints the icon_closed drawable from the adapter's context with the given
                    // colour; a null view is ignored.
                    if (view == null) return
                    view.setImageDrawable(
                        DrawableUtils.tintDrawable(mContext, ContextCompat.getDrawable(mContext, R.mipmap.icon_closed), color)
                    )
                }
            }

        selectedAdapter!!.bindToRecyclerView(labelRecyclerView)

        // Shows the passed-in labels before any load finishes.
        selectedAdapter!!.setNewData(this.initialLabels)

        selectedAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // A forced label only shows a toast. Other labels take two taps: the first marks
                // the label in selectedLabels and redraws it; the second removes it from the
                // chosen list, the marks and the shared selection, then refreshes the whole search
                // list, since the label's position there is not known.
                val item = selectedAdapter?.getItem(position) as UserLabelInfo?

                if (item?.labelType == "1") {
                    AlertDialogs.showToast("强制标签无法删除");
                    return
                }
                if (selectedLabels.contains(item)) {
                    selectedAdapter?.remove(position)
                    selectedLabels.remove(item)
                    searchAdapter?.getSelectedLabels()?.remove(item)
                    searchAdapter?.notifyDataSetChanged()
                } else {
                    selectedLabels.add(item)
                    selectedAdapter?.notifyItemChanged(position)
                }
            }
        })

        // ItemTouchHelper drives drag and swipe gestures on the chosen list through
        // ItemMoveCallback, which works on selectedAdapter.
        val moveCallback = ItemMoveCallback(selectedAdapter)
        val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(moveCallback)
        itemTouchHelper.attachToRecyclerView(labelRecyclerView)
    }

    public override fun createPresenter(): LabelPresenter {
        return LabelPresenter()
    }

    public override fun showLabelInfos(labelInfos: MutableList<LabelInfoResponse?>?) {
        // Rebuilds the candidate list from scratch on each load. Parents with null or empty
        // children are skipped. For "办公地点", the header is followed by one SelectAreaEntry, and its
        // children go into getAllLabels instead of the list. For parents A with [x, y] and "办公地点"
        // with [p, q], the list becomes A, x, y, the "办公地点" header, SelectAreaEntry, and
        // getAllLabels holds p and q.
        val allLabels: MutableList<UserLabelInfo?>? = searchAdapter?.getAllLabels()
        if (allLabels != null) {
            // Cleared first so repeated searches do not pile up area labels.
            allLabels.clear()
        }

        // 重新构建可选标签列表
        val mItems = ArrayList<Any?>()
        if (labelInfos != null) {
            for (labelInfo in labelInfos) {
                val userLabels = labelInfo?.children
                if (userLabels != null && !userLabels.isEmpty()) {
                    // 添加父级标签
                    mItems.add(labelInfo as LabelInfoResponse)

                    if (labelInfo.parentName == "办公地点") {
                        mItems.add(SelectAreaEntry)
                        //办公地点特殊处理
                        if (searchAdapter != null) {
                            searchAdapter?.getAllLabels()?.addAll(userLabels)
                        }
                    } else {
                        // 添加子级标签
                        for (userLabel in userLabels) {
                            mItems.add(userLabel as UserLabelInfo)
                        }
                    }
                }
            }
        }

        if (searchAdapter != null) {
            searchAdapter!!.setNewData(mItems as MutableList<MultiItemEntity?>?)
        }
    }

    public override fun showLoading() {
    }

    public override fun hideLoading() {
    }

    /**
     * Returns the given list as the "labels" result and closes the screen; the cast requires an
     * ArrayList at runtime.
     */
    public override fun showUserLabels(selectList: MutableList<UserLabelInfo?>) {
        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "labels",
            selectList as ArrayList<UserLabelInfo?>
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Builds the query for loading candidates: identity fields plus the current search text as
     * labelName, with groupId only in group mode.
     */
    public override fun buildLabelParams(): MutableMap<String?, Any?> {
        val param: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        if (isGroupMode) {
            param.put("groupId", groupId)
        }
        param.put("userFrom", Constant.USER_FROM)
        param.put("account", MyApplication.getInstance().identifier2)
        param.put("token", MyApplication.getInstance().token)
        param.put("labelName", searchEdit.getText().toString())

        return param
    }

    public override fun buildSaveParams(): MutableMap<String?, Any?> {
        val param: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        if (isGroupMode) {
            param.put("groupId", groupId)
        }
        param.put("userFrom", Constant.USER_FROM)
        param.put("account", MyApplication.getInstance().identifier2)
        param.put("token", MyApplication.getInstance().token)

        // labelNames carries each chosen label's id as a string, in chosen-list order; a null
        // label or id gives a null entry.
        val labelNames: MutableList<String?> = ArrayList<String?>()
        val selectedLabels = selectedAdapter?.getData() as MutableList<UserLabelInfo?>?
        if (selectedLabels != null) {
            for (label in selectedLabels) {
                labelNames.add(label?.id?.toString())
            }
        }
        param.put("labelNames", labelNames)

        return param
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled, and resultCode is not checked. A null or empty list is
        // ignored, so the picker cannot clear the selection. Otherwise the returned list replaces
        // both the shared selection and the chosen list, while the marks in selectedLabels stay as
        // they were.
        if (requestCode == Launcher.requestCode) {
            // 接收选中的数据
            val selectedLabels = data?.getParcelableArrayListExtra<UserLabelInfo?>("labels")
            if (selectedLabels == null || selectedLabels.isEmpty()) return
            searchAdapter?.getSelectedLabels()?.clear()
            searchAdapter?.getSelectedLabels()?.addAll(selectedLabels)
            selectedAdapter?.setNewData(selectedLabels)
            searchAdapter?.notifyDataSetChanged()
            selectedAdapter?.notifyDataSetChanged()
        }
    }

    companion object Launcher {
        /**
         * Request code for the area picker. The launch functions take their own requestCode
         * parameter, which shadows this one inside them.
         */
        val requestCode = 1
        /**
         * 启动标签管理页面
         * @param context Activity上下文
         * @param selectedList 已选标签列表
         * @param requestCode 请求码
         */
        fun launch(context: Activity, selectedList: MutableList<UserLabelInfo?>?, requestCode: Int) {
            val intent = Intent(context, UserLabelManageUI::class.java)
            if (selectedList != null) {
                // 传递已选标签列表
                intent.putParcelableArrayListExtra("labels", selectedList as ArrayList<UserLabelInfo?>)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 以组模式启动标签管理页面
         * @param context Activity上下文
         * @param selectedList 已选标签列表
         * @param groupId 组ID
         * @param requestCode 请求码
         */
        fun launchForGroup(
            context: Activity,
            selectedList: MutableList<UserLabelInfo?>?,
            groupId: String?,
            requestCode: Int
        ) {
            val intent = Intent(context, UserLabelManageUI::class.java)
            if (selectedList != null) {
                // 传递已选标签列表
                intent.putParcelableArrayListExtra("labels", selectedList as ArrayList<UserLabelInfo?>)
            }
            //传递组ID
            intent.putExtra("groupId", groupId)
            context.startActivityForResult(intent, requestCode)
        }

    }
}
