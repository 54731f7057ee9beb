/*
 * Base for contact-list rows: a subclass binds one model object into a shared view holder. This
 * class answers checked and fixed state from a ContactFilter and builds highlighted text. initSpan
 * must run before highlight, because it creates the color span that highlight applies.
 */
package com.ixbebex.ZHChat.module.selectcontact.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Keep;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.selectcontact.v.ContactFilter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.Logger;

/**
 * data item bound to a contact list view holder
 */
public abstract class BaseContactDataItem {

    /**
     * 绑定viewHolder
     * 
     * @param context 上下文
     * @param holder viewHolder
     * @param contact 联系人对象
     */
    public abstract void bindView(Context context, BaseContactDataItem.AbsViewHolder holder, Object contact);

    private ForegroundColorSpan highlightSpan;

    /**
     * 是否选中了某个contact
     */
    public boolean isChecked(String identifier) {
        // Without a selectionState nothing counts as checked or fixed; isChecked asks
        // matchesFilter while isFixed asks matchesExclusion.
        return selectionState!=null && selectionState.matchesFilter(identifier);
    }

    public boolean isFixed(String identifier) {
        return selectionState!=null && selectionState.matchesExclusion(identifier);
    }

    public void setSelectionState(ContactFilter selectionState) {
        this.selectionState = selectionState;
    }

    public ContactFilter selectionState;
    public boolean highlighted = false;
    public boolean selectMode = false;

    /**
     * viewType is only logged, not stored.
     */
    public BaseContactDataItem(int viewType) {
        Logger.debug("BaseContactDataItem", "Create BaseContactDataItem viewType= " + viewType);
    }

    public void initSpan(Context context) {
        highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ytx_color_normal));
    }

    public SpannableStringBuilder highlight(String origin, int hstart, int hend) {
        // Only hend is range-checked; hstart is passed through as is. Example: for "Alice", range
        // 0 to 3 colors "Ali", while hend 6 or hend 0 leaves the text plain.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(origin);

        // 高亮范围超出文本长度时不设置
        if (hend > 0 && spannableStringBuilder.length() >= hend)
            spannableStringBuilder.setSpan(highlightSpan, hstart, hend,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    @Keep
    public static class AbsViewHolder extends BaseViewHolder {
        public AbsViewHolder(View view) {
            super(view);
        }
    }
}
