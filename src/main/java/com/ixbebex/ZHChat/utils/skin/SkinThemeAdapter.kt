/*
 * Base multi-type list adapter that binds each item with a theme style. convert passes the style
 * from the stored options to the subclass's convertThemed. It uses the default style until options
 * are set. attachThemeStyle rebinds every row by reporting a full data change.
 */
package com.ixbebex.ZHChat.utils.skin

import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

abstract class SkinThemeAdapter<T : MultiItemEntity, K: BaseViewHolder>(data:List<T>):BaseMultiItemQuickAdapter<T, K>(data), ThemeAware {
    private var options: Options? = null

    override fun attachThemeStyle() {
        notifyDataSetChanged()
    }

    override fun convert(holder: K, entity: T) {
        convertThemed(holder, entity, currentThemeStyle())
    }

    /**
     * Binds the item using the current theme style.
     */
    protected abstract fun convertThemed(holder: K, entity: T?, theme: THEMESTYLE?)

    protected fun currentThemeStyle(): THEMESTYLE {
        return if (options == null) THEMESTYLE.STYLE_DEFAULT else options!!.getThemeStyle()
    }

    /**
     * Only stores the options, so visible rows keep their old style until attachThemeStyle or a
     * rebind runs.
     */
    override fun setOptions(options: Options){
        this.options = options
    }
}
