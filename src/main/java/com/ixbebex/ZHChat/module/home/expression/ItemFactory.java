/*
 * Creates an EmotionItem bound to the given group, preset to type 1 and size 100, with every other
 * field left unset.
 */
package com.ixbebex.ZHChat.module.home.expression;

public class ItemFactory {
    public static EmotionGroup.EmotionItem createDefaultItem(EmotionGroup emotionGroup) {
        EmotionGroup.EmotionItem item = emotionGroup.new EmotionItem();
        item.setType(1);
        item.setSize(100);
        return item;
    }
}
