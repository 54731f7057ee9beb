/*
 * Binds a management grid of MyExpression tiles with two view types: an add tile (type 1) and an
 * expression tile (type 0). In edit mode, tapping a tile's image toggles its checkbox. Checkbox
 * changes add or remove the expression id in selectedIds, which getSelectedIds returns as the same
 * live set. setEditMode only changes a flag that convert reads when a row is bound.
 */
package com.ixbebex.ZHChat.module.home.expression.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.expression.data.MyExpression
import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.ui.toast.CustomToast

class ExpressionManagerAdapter( data: List<MyExpression>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * 表情
     */
    private var gridItemType = 0
    /**
     * 是否处于编辑模式，默认不开启
     */
    private var editMode = false
    /**
     * 添加按钮
     */
    private val addType = 1
    /**
     * 选中的id
     */
    private var selectedIds: HashSet<String> = HashSet()

    /**
     * Registers one layout for each of the two view types before any row is bound.
     */
    init {
        addItemType(addType, R.layout.item_layout_express_add1)
        addItemType(gridItemType, R.layout.item_grid_expression_manager)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.getItemType()) {
            // Every add tile shares one listener that only shows a toast.
            addType -> holder.getView<View>(R.id.iv_add).setOnClickListener(AddItemClickListener)
            gridItemType -> {
                val bean = item as MyExpression

                holder.getView<View>(R.id.iv_img).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Outside edit mode, image taps do nothing.
                        if (!isEditMode()) {
                            return
                        }
                        (holder.getView(R.id.cb_check) as CheckBox).setChecked(!(holder.getView(R.id.cb_check) as CheckBox).isChecked())
                    }
                })
                // Long presses on the image are consumed and do nothing.
                holder.getView<View>(R.id.iv_img).setOnLongClickListener(ConsumeLongClickListener)
                (holder.getView(R.id.cb_check) as CheckBox).setOnCheckedChangeListener(null)
                (holder.getView(R.id.cb_check) as CheckBox).setChecked(selectedIds.contains(bean.id))
                (holder.getView(R.id.cb_check) as CheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                    // The listener is detached before the checked state is restored from
                    // selectedIds, so only later changes, including image taps, reach this code
                    // and update the set.
                    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                        val selectedIds = getSelectedIds()
                        if (p1) {
                            selectedIds.add((item as MyExpression).id)
                        } else {
                            selectedIds.remove((item as MyExpression).id)
                        }

                    }
                })

                // The checkbox shows only in edit mode.
                holder.setVisible(R.id.cb_check, editMode)
            }
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }
    fun getSelectedIds(): HashSet<String> {
        return selectedIds
    }
    /**
     * Only stores the flag; rows already bound keep their checkbox visibility until they are bound
     * again.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode

    }


    /**
     * One shared instance serves every add tile.
     */
    private object AddItemClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            CustomToast.showAppToast("+++++++")
        }
    }

    private object ConsumeLongClickListener : View.OnLongClickListener{
        /**
         * Returning true marks the long press as handled, so no other long-press handling runs.
         */
        override fun onLongClick(v: View?): Boolean {
            return true
        }
    }
}
