/*
 * Shows a read-only list of labels passed in through the intent, laid out as wrapping chips by a
 * FlexboxLayoutManager. Launcher.launch puts the list into the "labels" extra, and initViews reads
 * it back, fills LabelAdapter and shows the system_label and custom_label legends depending on
 * which labelType values occur. LabelAdapter splits chips by the same labelType test ("0"/"1"
 * versus everything else), so the legend colors match the chip text colors.
 */
package com.ixbebex.ZHChat.module.label

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.DensityUtil2

class UserLabelDetailUI : BaseActivity() {
    /**
     * Stays null when the activity starts without the "labels" extra; then only the empty
     * RecyclerView is set up and neither legend is shown.
     */
    private var labels: List<UserLabelInfo>? = null

    override fun setContentView(): Int {
        return R.layout.user_label_detail_layout
    }

    override fun initViews() {
        setTitle("标签详情")
        labels = intent?.getParcelableArrayListExtra("labels")
        val labelRecycler: RecyclerView = findViewById(R.id.labelRecycler)
        val systemLabel: View = findViewById(R.id.system_label)
        val systemLabelTag: View = findViewById(R.id.system_label_tag)
        val customLabel: View = findViewById(R.id.custom_label)
        val customLabelTag: View = findViewById(R.id.custom_label_tag)
        val emptyView = findViewById<View>(R.id.emptyView)
        val hashMap = HashMap<String, Int>()
        // SpacingItemDecoration reads these two keys; both gaps are 6 dp converted to pixels,
        // leaving space to the right of and below each chip.
        hashMap["right_decoration"] = DensityUtil2.dpToPx(6f)
        hashMap["bottom_decoration"] = DensityUtil2.dpToPx(6f)
        labelRecycler.addItemDecoration(SpacingItemDecoration(hashMap))
        labelRecycler.layoutManager = FlexboxLayoutManager(this)
        // Starts with no data; setNewData fills it only after the single-default-label case has
        // been ruled out.
        val adapter = LabelAdapter(R.layout.item_user_label_info, null)
        adapter.bindToRecyclerView(labelRecycler)
        labels?.let {
            //单个标签且系统默认 展示空状态
            if(it.size == 1 && it.first()?.labelType =="9999") {
                emptyView.visibility = View.VISIBLE
                return
            }
            adapter.setNewData(labels)
            // 是否包含系统标签
            for (item in it) {
                when (item?.labelType) {
                    "0", "1"-> {
                        systemLabel.visibility = View.VISIBLE
                    }
                    else-> {
                        customLabel.visibility = View.VISIBLE
                    }
                }
            }
            (systemLabelTag.background as GradientDrawable?)?.setColor(Color.parseColor("#FF8E3A"))
            (customLabelTag.background as GradientDrawable?)?.setColor(Color.parseColor("#1FABF6"))
        }
    }

    companion object Launcher {
        fun launch(context: Context, data: List<UserLabelInfo>?) {
            val intent = Intent(context, UserLabelDetailUI::class.java)
            data?.let {
                //标签集合
                intent.putParcelableArrayListExtra("labels", it as ArrayList<UserLabelInfo>)
            }
            context.startActivity(intent)
        }
    }


    class LabelAdapter(layoutResId: Int, data: MutableList<UserLabelInfo>?) :
        CommonQuickAdapter<UserLabelInfo>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: UserLabelInfo?) {
            helper?.let {
                // Rows are recycled, so both branches set the background and the text color to
                // overwrite what a previous item left.
                when (item?.labelType) {
                    "0", "1" -> {
                        it.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                        it.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"))
                    }
                    else -> {//其余自定义标签
                        it.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"))
                        it.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"))
                    }
                }
                it.setText(R.id.label_name, item?.labelName)
            }
        }
    }


}
