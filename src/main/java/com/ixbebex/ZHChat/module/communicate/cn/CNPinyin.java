package com.ixbebex.ZHChat.module.communicate.cn;

import java.io.Serializable;

/**
 * A CN item with its pinyin, filled by PinyinConverter.toPinyin. Sorts by first letter ('#' and
 * other non-letters after Z), then by the pinyin of each character in turn.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {

    public final T data;
    char firstChar;
    String firstChars;
    String[] pinyins;
    int pinyinsTotalLength;

    CNPinyin(T data) {
        this.data = data;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public String getFirstChars() {
        return firstChars;
    }

    public String[] getPinyins() {
        return pinyins;
    }

    public int getPinyinsTotalLength() {
        return pinyinsTotalLength;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        boolean letter = firstChar >= 'A' && firstChar <= 'Z';
        boolean otherLetter = other.firstChar >= 'A' && other.firstChar <= 'Z';
        if (letter != otherLetter) {
            return letter ? -1 : 1;
        }
        int n = Math.min(pinyins.length, other.pinyins.length);
        for (int i = 0; i < n; i++) {
            int c = pinyins[i].compareToIgnoreCase(other.pinyins[i]);
            if (c != 0) {
                return c;
            }
        }
        return pinyins.length - other.pinyins.length;
    }
}
