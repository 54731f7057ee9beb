/*
 * Extends the project's quick adapter so that each ordinary item is bound twice: first by the base
 * adapter, then by bindSkinItem with the theme style taken from the attached Options.
 * attachThemeStyle triggers a full rebind so a theme change reaches the rows on screen.
 */
package com.ixbebex.ZHChat.utils.skin;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.List;

public abstract class SkinQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K>
        implements ThemeAware{

    protected Options options;

    public SkinQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SkinQuickAdapter(List<T> data) {
        super(data);
    }

    public SkinQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Without Options the adapter always binds with STYLE_DEFAULT.
     */
    protected THEMESTYLE getThemeStyle() {
        if (options == null)
            return THEMESTYLE.STYLE_DEFAULT;
        return options.getThemeStyle();
    }

    @Override
    public void attachThemeStyle() {
        notifyDataSetChanged();
    }

    @Override
    public void setOptions(Options mOptions) {
        options = mOptions;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = holder.getItemViewType();
        int layoutPosition = holder.getLayoutPosition();
        // A negative layout position means the holder has no place in the list, so there is no
        // data index to compute.
        if (layoutPosition < 0) {
            return;
        }
        // 特殊的item类型不绑定皮肤数据
        switch (viewType) {
            // Holders of these four view types get only the base adapter's binding.
            case 273:
            case 546:
            case 819:
            case 1365:
                break;
            default:
                // Subtracting the header count maps list position to data index: with one header,
                // layout position 3 reads mData.get(2).
                bindSkinItem(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()), getThemeStyle());
                break;
        }
    }

    protected abstract void bindSkinItem(K holder, T item, THEMESTYLE mTheme);
}
