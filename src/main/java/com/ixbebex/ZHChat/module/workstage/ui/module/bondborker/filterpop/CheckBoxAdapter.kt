/*
 * Adapts `CheckBoxModel` rows to the platform's single-text list item and styles them from the
 * current skin theme. `convert` is left empty, so all binding happens in `bindSkinItem`, which
 * receives the theme style. A checked row uses an accent colour and the medium font, while an
 * unchecked row uses a muted colour and the light font. Each state has one colour for
 * `STYLE_DEFAULT` and another for every other style.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class CheckBoxAdapter(list: List<CheckBoxModel>) : SkinQuickAdapter<CheckBoxModel, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
    override fun convert(holder: BaseViewHolder, item: CheckBoxModel?) {

    }

    override fun bindSkinItem(helper: BaseViewHolder?, item: CheckBoxModel?, themestyle: THEMESTYLE?) {
        val textView = helper?.getView<TextView?>(android.R.id.text1)
        // The fixed 36dp row height is the same figure both popups use to size the list.
        textView?.layoutParams?.apply {
            height = DensityUtil2.dpToPx(36f)
        }
        // Horizontal padding is removed while the vertical padding is kept.
        textView?.setPadding(0, textView.paddingTop, 0, textView.paddingBottom)
        if (item?.isChecked == true) {
            if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                textView?.setTextColor(mContext.resources.getColor(R.color.color_0089CE))
            } else {
                textView?.setTextColor(mContext.resources.getColor(R.color.color_5CC0F6))
            }
            textView?.typeface = ResourcesCompat.getFont(mContext, R.font.source_hansanscn_medium)
        } else {
            if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                textView?.setTextColor(mContext.resources.getColor(R.color.color_3C474C))
            } else {
                textView?.setTextColor(mContext.resources.getColor(R.color.color_6D7DAB))
            }
            textView?.typeface = ResourcesCompat.getFont(mContext, R.font.source_hansanscn_light)
        }
        textView?.textSize = 13f
        textView?.text = item?.name
    }

}
