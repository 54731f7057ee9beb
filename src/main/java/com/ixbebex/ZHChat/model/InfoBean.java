/*
 * Holds one row of label and value data: a tag, content, an optional key and edited text. It also
 * keeps a TextWatcher and a focus listener with the item for whoever binds it to an input view.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class InfoBean {
    private String content;
    private String tag;
    private String key; // 某些tag值可能存在一样
    private String editContent;

    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusListener;

    public InfoBean() {
    }

    /**
     * Key and editContent stay null unless a longer constructor is used. Key has no setter, so
     * only the constructors can set it.
     */
    public InfoBean(String tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    public InfoBean(String tag, String content, String key) {
        this.tag = tag;
        this.content = content;
        this.key = key;
    }

    public InfoBean(String tag, String content, String key, String editContent) {
        this.tag = tag;
        this.content = content;
        this.key = key;
        this.editContent = editContent;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof InfoBean) {
            InfoBean infoBean = (InfoBean) obj;
            // Compares this bean's tag and key against the other bean's tag only. For example, a
            // (tag "A", key "x") equals b (tag "x"), while b.equals(a) compares "x" with "A" and
            // b's key with "A".
            return TextUtils.equals(tag, infoBean.getTag()) || TextUtils.equals(key, infoBean.getTag());
        }

        return super.equals(obj);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKey() {
        return key;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Leaves out key and both listeners.
     */
    @Override
    public String toString() {
        return "InfoBean{" +
                "tag='" + tag + '\'' +
                ", content='" + content + '\'' +
                ", editContent='" + editContent + '\'' +
                '}';
    }
}
