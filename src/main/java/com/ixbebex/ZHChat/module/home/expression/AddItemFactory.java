/*
 * Builds one emotion item of type 2 and size 1 whose width field holds the mipmap resource id
 * flag_add_bg.
 */
package com.ixbebex.ZHChat.module.home.expression;

import cn.com.chinamoney.ideal.rmb.R;

public class AddItemFactory {

    public static EmotionGroup.EmotionItem createAddItem(EmotionGroup page) {
        EmotionGroup.EmotionItem item = page.new EmotionItem();
        item.setType(2);
        item.setSize(1);
        item.setWidth(R.mipmap.flag_add_bg);
        return item;
    }
}
