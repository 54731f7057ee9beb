/*
 * Lists the notification kinds that MessageNotifyCenter groups items by. Each constant holds a
 * description, and toString prints only that description, without the constant name.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.notify;

public enum MessageNotifyTypeEnum {
    /**
     * 债券一级
     */
    TIER1_BOND_NEW_COUPON("债券一级-新券列表-债券发生变化通知"),
    TIER1_BOND_MY_SUBSCRIPTION("债券一级-一级申购单-订单发生变化通知");

    private final String desc;

    private MessageNotifyTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "MessageNotifyTypeEnum{" +
                ", desc='" + desc + '\'' +
                '}';
    }
}
