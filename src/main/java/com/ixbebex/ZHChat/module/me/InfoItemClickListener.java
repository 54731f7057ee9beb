/*
 * Click handler for one info row: it keeps only the row's InfoBean and, on click, returns at once
 * for a null bean, otherwise matches the bean's tag against fixed labels.
 */
package com.ixbebex.ZHChat.module.me;

import android.content.Context;
import android.view.View;

import com.ixbebex.ZHChat.model.InfoBean;

public  class InfoItemClickListener implements View.OnClickListener {

    private InfoBean infoBean;

    public InfoItemClickListener(final Context context, final InfoBean infoBean) {

        this.infoBean = infoBean;

    }

    @Override
    public void onClick(View v) {

        // The View argument is never read, which is why MeFragment invokes onClick with null.
        if (infoBean == null) {
            return;
        }
        // every tag branch is currently a no-op
        if ("用户".equals(infoBean.getTag())||"机构".equals(infoBean.getTag())) {
        } else if ("用户".equals(infoBean.getTag())) {
        } else if ("地址".equals(infoBean.getTag())) {
        } else if ("邮箱".equals(infoBean.getTag())) {
        } else if ("座机".equals(infoBean.getTag())) {
        }
    }
}
