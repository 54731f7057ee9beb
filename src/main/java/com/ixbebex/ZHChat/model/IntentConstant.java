package com.ixbebex.ZHChat.model;

/**
 * 广播类型
 */
public class IntentConstant {

    // App升级通知 接收
    public static final String ACTION_APP_UPDATE_RECEIVER = "com.yuntongxun.action.intent.app_update";

    // 会议最新消息通知接收
    public static final String RECEIVE_MEETING_NEWS = "com.yuntongxun.action.intent.meetingNewsReceiver";
    // 手机端当前正在会议室列表刷新
    public static final String PHONE_CONF_REFRESH_NOW_LIST = "com.yuntongxun.action.intent.refresh_conf_now_list";
    // 新版通信录推荐通知接收
    public static final String RECEIVE_CONTACT_RECOMMEND = "com.yuntongxun.action.intent.contactRecommendReceiver";
}
