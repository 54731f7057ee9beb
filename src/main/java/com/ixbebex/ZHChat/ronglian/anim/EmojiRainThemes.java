/*
 * Keeps a static table from trigger phrases to arrays of drawable ids, and picks one array for a
 * piece of text. initThemes fills the table according to MyApplication.isModeOne.
 * selectImagesForText then stores the array of the earliest phrase found in the text.
 * getSelectedImages returns that stored array.
 */
package com.ixbebex.ZHChat.ronglian.anim;

import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;

import java.util.HashMap;

/**
 * 节日主题
 */
public class EmojiRainThemes {

    private static HashMap<String, int[]> themeMap = new HashMap<>();
    private static int[] selectedImages;

    private static int[] festivalImages = new int[]{
            R.drawable.emoji_rain_denglong,
            R.drawable.emoji_rain_yuanbao,
            R.drawable.emoji_rain_hongbao,
            R.drawable.emoji_rain_yanhua,
            R.drawable.emoji_rain_jingyu,
    };

    private static int[] tradePeaceImages = new int[]{
            R.drawable.emoji_rain_trader_peace32,
            R.drawable.emoji_rain_trader_peace46,
            R.drawable.emoji_rain_trader_peace64,
    };

    private static int[] auspiciousImages = new int[]{
            R.drawable.emoji_rain_xiangyun1,
            R.drawable.emoji_rain_xiangyun2,
            R.drawable.emoji_rain_wujiaoxing,
    };

    private static int[] currencyImages = new int[]{
            R.drawable.emoji_rain_yingbang,
            R.drawable.emoji_rain_renminbi,
            R.drawable.emoji_rain_ouyuan,
            R.drawable.emoji_rain_meiyuan,
    };

    private static int[] foreignFireworkImages = new int[]{
            R.drawable.emoji_rain_foreign_yanhua,
    };

    private static int[] fuImages = new int[]{
            R.drawable.emoji_rain_fu,
    };

    /**
     * 对可能是key的词意列表根据其在文本中的位置取较前的一个并赋值selectedImages
     */
    public static boolean selectImagesForText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int index = -1;

        // Every key is checked, and the one whose first occurrence starts earliest wins: keys
        // found at offsets 7 and 2 leave index at 2. On equal offsets the first key met in HashMap
        // iteration order is kept, because the comparison is strict.
        for (HashMap.Entry<String, int[]> entry : themeMap.entrySet()) {
            String key = entry.getKey();
            if (text.contains(key)) {
                int i = text.indexOf(key);
                if (index > i || index == -1) {
                    index = i;
                    selectedImages = entry.getValue();
                }
            }
        }
        // When nothing matches, selectedImages is not reset, so it still holds the array from an
        // earlier call.
        return index != -1;
    }

    public static int[] getSelectedImages() {
        return selectedImages;
    }

    public static void initThemes() {

        // Clearing first lets a later call after a mode change drop the other mode's phrases.
        // Until this method runs the table is empty, and selectImagesForText returns false.
        themeMap.clear();

        // The phrase 新年快乐 maps to a different array in each mode, and several phrases share one
        // array.
        if (!MyApplication.isModeOne()) {
            themeMap.put("新年快乐", festivalImages);
            themeMap.put("春节快乐", festivalImages);
            themeMap.put("新春快乐", festivalImages);
            themeMap.put("交易平安", tradePeaceImages);
        } else {
            themeMap.put("交易大吉", currencyImages);
            themeMap.put("吉祥如意", auspiciousImages);
            themeMap.put("心想事成", foreignFireworkImages);
            themeMap.put("新年快乐", fuImages);
        }
    }
}
