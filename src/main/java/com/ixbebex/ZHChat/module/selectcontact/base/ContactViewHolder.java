package com.ixbebex.ZHChat.module.selectcontact.base;

/**
 * 选择联系人页面返回栈中的一项：标题栏的标题、左右按钮文字和搜索框提示。
 */
public class ContactViewHolder {

    public final String title;
    public final String leftText;
    public final String rightText;
    public final String hint;

    public ContactViewHolder(String title, String rightText, String hint) {
        this(title, null, rightText, hint);
    }

    public ContactViewHolder(String title, String leftText, String rightText, String hint) {
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.hint = hint;
    }

    public ContactViewHolder copy() {
        return new ContactViewHolder(title, leftText, rightText, hint);
    }
}
