/*
 * Builds two emoji pages from EmojiTable: one of code-point items from unicodeEmojis and one of
 * string items from textEmojis. Each page ends with 16 items from ItemFactory.createDefaultItem,
 * and both builders clear and refill the shared static codePoints list, so it holds the result of
 * the last call.
 */
package com.ixbebex.ZHChat.module.home.expression;

import java.util.ArrayList;
import java.util.List;

public class SmallExpressionData {
    /**
     * Anonymous subclass of ArrayList with initial capacity 78; the capacity does not limit its
     * size.
     */
    public static ArrayList<Integer> codePoints=new ArrayList<Integer>(78){};
    public static EmotionGroup buildCodePointPage() {
        EmotionGroup page = new EmotionGroup();
        page.setParentType(FragmentFactory.TYPE_DEFAULT);

        List<EmotionGroup.EmotionItem> items = new ArrayList<>();
        // Returns null when the table is not loaded, so callers must check.
        if(EmojiTable.unicodeEmojis==null)
            return null;
        codePoints.clear();
        for (Emojicon e: EmojiTable.unicodeEmojis){
            if(e.getEmoji()!=null){
                int codePoint=Character.codePointAt(e.getEmoji(),0);
                // Only the first code point of each emoji counts, and only values above 255 are
                // kept, so Latin-1 characters are skipped.
                if(codePoint>255)
                   codePoints.add(codePoint);
            }
        }

        for ( int codePoint:codePoints){
            EmotionGroup.EmotionItem item = page.new EmotionItem();
            item.setLabel("");
            // The code, height and width all carry the code point, for example 128512 stored as
            // the string "128512".
            item.setCode(""+codePoint+"");
            item.setHeight(codePoint);
            item.setImageUrl("");
            item.setWidth(codePoint);
            item.setType(1);
            items.add(item);
        }
        //追加16个默认项
        for (int i = 0; i < 16; i++) {
            EmotionGroup.EmotionItem item = ItemFactory.createDefaultItem(page);
            items.add(item);
        }

        page.setItems(items);
        return page;
    }






    public static EmotionGroup buildEmojiStringPage() {
        EmotionGroup page = new EmotionGroup();
        page.setParentType(FragmentFactory.TYPE_FAVORITE);

        List<EmotionGroup.EmotionItem> items = new ArrayList<>();
        if(EmojiTable.textEmojis==null)
            return null;
        codePoints.clear();
        List<String> emojiStrings = new ArrayList<>();
        for (Emojicon e: EmojiTable.textEmojis){
            if(e.getEmoji()!=null){
                int codePoint=Character.codePointAt(e.getEmoji(),0);
                codePoints.add(codePoint);
                emojiStrings.add(e.getEmoji());
            }
        }

        for ( String codePoint:emojiStrings){
            EmotionGroup.EmotionItem item = page.new EmotionItem();
            item.setLabel("");
            item.setCode(""+codePoint+"");
            // Here the whole emoji string goes in both the image URL field and the code, unlike
            // the numeric code points above.
            item.setImageUrl(codePoint);
            item.setType(4);
            items.add(item);
        }
        //追加16个默认项
        for (int i = 0; i < 16; i++) {
            EmotionGroup.EmotionItem item = ItemFactory.createDefaultItem(page);
            items.add(item);
        }

        page.setItems(items);
        return page;
    }
}
