/*
 * Event object carried on EventBus: an int code saying what happened plus an optional payload. The
 * constants are the known codes, loosely grouped by feature. Their values are all distinct, so a
 * receiver can branch on the code alone. Codes are not in numeric order, so a new one must be
 * checked against every existing value.
 */
package com.ixbebex.ZHChat.common;

@SuppressWarnings("all")
public class MessageEvent {

    public static final int UPDATE_NET_VIEW_CODE = 300;    //网络状态
    public static final int UPDATE_USER_INFOMATION_CODE = 400;    //用户信息
    public static final int UPDATE_ACCOUNT_NUMBER = 410;   //消息列表分栏
    public static final int CONFIRM_FILTER_RESULTS = 411;   //消息列表分栏（single）
    public static final int RESET_FILTER_RESULTS = 412;   //消息列表分栏（single）
    public static final int CONFIRM_FILTER_SORT_RESULTS = 413;   //消息列表拖拽
    public static final int CONFIRM_FILTER_PRIVATE_RESULTS = 414;   //消息列表分栏（private）
    public static final int FRINEND_DATA_SYNC_COMPLETE = 10000;    //好友数据同步完成获取群等数据
    public static final int REQUEST_ADD_FRIEND_MSG = 10001;    //请求添加好友
    public static final int OPERATE_ADD_FRIEND_MSG = 1601;
    public static final int OPERATE_REFUSE_FRIEND_MSG = 1602;
    public static final int UPDATE_CONVERSATION = 10005;    //更新消息列表
    public static final int UPDATE_CONTACT_FRAGMENT = 10003;    //更新新的朋友列表
    public static final int UPDATE_CONTACT_ICON_RED_DOT = 10004;    //更新联系人图标未读小红点
    public static final int HIDE_CONTACT_NEW_FRIEND_RED_DOT = 11004;    //更新新的朋友小红点
    public static final int MARKET_NOTIFY_CHANGE = 1301;
    public static final int MARKET_NOTIFY_DELETE = 1302;
    public static final int MARKET_NOTIFY_ADDORMODIFY = 1303;
    public static final int MARKET_NOTIFY_ONLY_ONE = 1304;
    public static final int MARKET_NOTIFY_CHANGE_ALL = 1305;
    public static final int SUBMIT_FEEDBACK_SUCCESS = 1011;
    public static final int RECEIVER_FEEDBACK_MESSAGE = 1013;
    public static final int UPDATE_FEEDBACK_STATUS = 1012;
    public static final int SWITCH_MAIN_UI_TAB_INDEX = 1009;
    public static final int OPEN_USER_MANAGER_FUNCTION = 1010;
    public static final int LOGIN_OUT_SUCCEED_CODE = 100;
    public static final int RL_LOGIN_OUT_SUCCEED_CODE = 101;
    public static final int ME_UPDATE_AVATAR_CODE = 10;   //更新头像
    public static final int SKIN_CHANGE_NOTIFY = 1101;
    public static final int SKIN_RESET_NOTIFY = 1100;
    public static final int MARKET_DETAIL_TRADE_DATA_UPDATE = 1201;
    public static final int BLACK_UPDATE_CONTACT_USERINFO = 1006;
    public static final int BLACK_LIST_SUCCEED_CODE = 200;
    public static final int DELETE_UPDATE_CONTACT_USERINFO = 1007;
    public static final int BID_PRICE_DATA_CHANGE = 1020;
    public static final int HISTORY_BID_PRICE_DATA_CHANGE = 1021;
    public static final int REAL_TIME_INIT_COMPLETE = 1022;
    public static final int HEALTH_THUMB_NOTIFY = 1023;
    public static final int BOARD_REVOKE_NOTIFY = 1024;
    public static final int BOARD_REFRESH_NOTIFY = 1025;
    public static final int ENTER_WORK_STAGE_ANDROID_OPEN_WEB = 1008;
    public static final int AREA_FINANCE_DUE_BANKS_NOTIFY = 1800;   // 金融要素推送

    public static final int BOND_DATA_CHANGE = 1401;
    public static final int BOND_ORDER_DATA_CHANGE = 1402;
    public static final int BOND_ORDER_LOG_CHANGE = 1403;

    public static final int CHARGE_CONTACT_LIST_UPDATE = 1501;

    public static final int MKT_ST_CMD_CHANNEL_NOTIFY = 1700;

    /**
     * Public and mutable; receivers read it directly to pick a handler, and setCode can change it
     * after construction.
     */
    public int code;
    /**
     * Untyped payload, so a receiver must know the type that goes with each code and cast it. It
     * is null when the event is built with the one-argument constructor.
     */
    public Object message;

    /**
     * Both setters return this so that calls chain, e.g. new MessageEvent(code).setMessage(data).
     */
    public MessageEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public MessageEvent setMessage(Object message) {
        this.message = message;
        return this;
    }

    public MessageEvent(int code, Object message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Code-only events, such as RECEIVER_FEEDBACK_MESSAGE posted by SyncIMMessageHelper, leave
     * message null.
     */
    public MessageEvent(int code) {
        this.code = code;
    }


}
