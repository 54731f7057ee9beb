package com.ixbebex.ZHChat.module.communicate.cn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Member and contact lists are sorted with Collections.sort over PinyinConverter's results: by
 * first letter (a leading 单 reads SHAN), letters before digits and other signs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinOrderTest {

    private static CN name(final String text) {
        return new CN() {
            @Override
            public String chinese() {
                return text;
            }
        };
    }

    @Test
    public void membersSortByPinyinWithNonLettersLast() {
        List<CN> members = Arrays.asList(name("张三"), name("123"), name("单田芳"), name("阿明"), name("Bob"));
        ArrayList<CNPinyin<CN>> list = PinyinConverter.toPinyinList(members);
        Collections.sort(list);
        List<String> order = new ArrayList<>();
        for (CNPinyin<CN> item : list) {
            order.add(item.data.chinese());
        }
        assertEquals(Arrays.asList("阿明", "Bob", "单田芳", "张三", "123"), order);
        assertEquals('S', list.get(2).getFirstChar());
    }
}
