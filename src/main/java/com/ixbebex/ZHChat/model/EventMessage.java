/*
 * Generic event envelope pairing an int type code with an optional payload of type T, plus the
 * type codes as constants. The codes are grouped by hex prefix: 0x5xxxx for login, market, trade,
 * group and chat-notify events, 0x4xxxx for chat messages, 0x2xxxx for home unread counts, 0x6xxxx
 * for passport, 0x1001x for adverts, 0x3001x for settings, and small values for offline messages
 * and member state. The one-argument constructor leaves data null.
 */
package com.ixbebex.ZHChat.model;

public class EventMessage<T> {
    /**
     * Use this constructor when the event carries a payload; type should be one of the constants
     * below.
     */
    public EventMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    private int type;
    private T data;

    /**
     * Leaves data null, so handlers for events built this way must not dereference getData().
     */
    public EventMessage(int type) {
        this.type = type;
    }

    public static final int TYPE_MULTI_BIND = 0x50001;//多点登录连接成功
    public static final int TYPE_MULTI_UNBIND = 0x50002;//断开多点登录

    public static final int TYPE_RECEIVE_SMS_CODE = 0x50000;//收到验证码
    public static final int TYPE_MULTI_UPDATE_IMINFO = 0x50003;//更新个人头像
    public static final int TYPE_MULTI_UPDATE_IMPHONE_EMAIL = 0x50004;//更新个人手机号，邮箱
    public static final int TYPE_MULTI_UPDATE_MAINACTIVITY = 0x50005;//更新mainActivity的appbar
    public static final int TYPE_MULTI_UPDATE_LOGININFO = 0x50006;//更新多点登陆的信息

    public static final int TYPE_UPDATE_DERIVATE_INFO = 0x50007;//更新衍生品的数据信息

    public static final int TYPE_TRADE_ADD_REMIND = 0x50020;//添加提醒信息
    public static final int TYPE_TRADE_MODIFY_REMIND = 0x50021;//修改提醒信息
    public static final int TYPE_DEPT_MARKET_INIT_SPOT = 0x50008;//刷新深度行情数据-即期
    public static final int TYPE_DEPT_MARKET_INIT_SWAP = 0x50009;//刷新深度行情数据-远期
    public static final int TYPE_DEPT_MARKET_INIT_FCL = 0x50010;//刷新深度行情数据-掉期
    public static final int TYPE_DEPT_MARKET_INIT_IRS = 0x50022;//刷新深度行情数据-IRS
    public static final int TYPE_DEPT_MARKET_INIT_GOLD = 0x50011;//刷新深度行情数据-现货
    public static final int TYPE_DEPT_MARKET_INIT_OPTION = 0x50019;//刷新深度行情数据-期权
    public static final int TYPE_DEPT_MARKET_UPDATE = 0x50012;//发送给回调，更新深度行情缓存中的数据
    public static final int TYPE_DEPT_MARKET_REAL_TIME = 0x50014;//实时更新更新listview数据
    public static final int TYPE_DEPT_MARKET_REAL_TIME_OPTION_DEAL = 0x50814;//实时行情上的期权成交事件
    public static final int TYPE_DEPT_MARKET_REAL_TIME_DEAL_REVOKE = 0x50815;//实时行情上的成交事件
    public static final int TYPE_DEPT_MARKET_UPDATE_LIST = 0x50013;//实时行情上的提交撤销
    public static final int TYPE_DEPT_MARKET_INIT_CCS = 0x50021;
    public static final int TYPE_TRADE_HOLIDAY_UPDATE_FINISH = 0x50015;//放假更新
    public static final int TYPE_TRADE_REMIND_UPDATE_FINISH = 0x50019;//提醒更新
    public static final int TYPE_DERIVATE_CLEAR_INFO = 0x51007;//清空衍生品数据
    public static final int TYPE_DATUM_INTEREST_RATE_FILTER = 0x50016;

    public static final int TYPE_DEPT_MARKET_UPDATE_TIME_SHOW = 0x50023;//实时驱动时间显示
    public static final int TYPE_DEPT_MARKET_RESET_ASK_BID_LIST = 0x50022;//重置AskBidBean数据

    public static final int TYPE_MOVE_GROUP_IN_GROUP_VIEW = 0x50029;//movegroup
    public static final int TYPE_DELETE_GROUP_VIEW = 0x50027;//删除群组
    public static final int TYPE_REFRESH_GROUP_VIEW_LIST = 0x50025;

    public static final int TYPE_REFRESH_GROUP_VIEW_INFO = 0x50026;//更新群组
    public static final int TYPE_ADD_GROUP_VIEW = 0x50028;//添加群组
    public static final int TYPE_UPDATE_CHATMESSAGE = 0x40011;

    public static final int TYPE_HOME_UNREAD_MESSAGE_COUNT = 0x20001;

    public static final int TYPE_IPASSPORT_UPDATE = 0x60002;
    public static final int TYPE_ADVERT_LIST = 0x10010;
    public static final int TYPE_ADVERT_UPDATE = 0x10011;
    public static final int TYPE_ADVERT_INSERT = 0x10012;
    public static final int TYPE_ADVERT_DELETE = 0x10013;
    public static final int TYPE_SETTING_UPDATE = 0x30010;
    public static final int TYPE_SETTING_DELETE = 0x30011;
    public static final int TYPE_CHANGE_LANGUAGE = 0x50018;
    public static final int TYPE_COMPLETE_OFFLINE_MESSAGE = 0x1002;
    public static final int TYPE_LOADING_OFFLINE_MESSAGE = 0x01001;


    public static final int TYPE_MEMBER_STATE_UPDATE = 0x01003;
    public static final int TYPE_REFRESH_USERINFO = 0x50031;
    public static final int TYPE_REFRESH_CHAT_ANNOUNCE = 0x50032;
    public static final int TYPE_WORK_STAGE_APP_NOTIFY = 0x50030;
    public static final int TYPE_REFRESH_GROUP_NOTIFICATION_UNREADCOUNT = 0x50034;
    public static final int TYPE_CLEAN_GROUP_NOTIFICATION_UNREADCOUNT = 0x50033;
    public static final int MERGE_ANONY_TO_SIGN = 0x50017;//合并未登录和登录的无感的数据
    public static final int TYPE_CHAT_ADD_EXPRESSION_NOTIFY = 0x50035;//客户端收到聊天消息，如果是表情带有消息里的type为2，客户端刷新动态图列表
    public static final int TYPE_CHAT_PERMISSION_NOTIFY = 0x50036;//客户端收到聊天消息 popupnotify的type为8，客户端刷新个人私聊权限

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    /**
     * Both fields are mutable, so a receiver that changes a posted message changes it for every
     * other holder of the same instance.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
