/*
 * Keeps one message's extra data as string key/value pairs in a map and converts between that map
 * and the text form UserData={key="value";key2="value2"}. build and setUserData parse text into
 * the map, appendUserData and removeUserData edit it in chained calls, and create turns it back
 * into text. getResultByKey reads a single key straight from text through findContent and
 * string2JSON without touching the map. The map belongs to each instance, but the text buffer
 * mUserData and the instance behind getInstance are static and shared by every caller.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    public enum anonMode {ANON_ON,ANON_OFF}

    public enum burnMode {BURN_ON, BURN_UNLOCK, BURN_OFF}

    /**
     * setUserData and create use this map without a null check, so it must stay non-null; clear
     * and release empty it but keep the object.
     */
    public HashMap<String, String> mUserDataMap = new HashMap<String, String>();

    /**
     * 用于生成UserData的分隔符
     **/
    public static final String SEPARTOR = ";";

    public static String NEW_FRIEND_SENDER = "800000001";

    /**
     * create writes this prefix and suffix around the pairs, and setUserData and getResultByKey
     * cut them off again through findContent.
     */
    public static final String USER_DATA_PREFIX = "UserData={";
    public static final String USER_DATA_SUFFIX = "}";
    /**
     * Static, so one buffer serves every instance; create fills it through createUserData and sets
     * it back to null when done, and release also nulls it.
     */
    public static StringBuffer mUserData;
    public static UserData mInstance;

    public static class UserDataKey {

        // 消息类型
        public final static String UserData_Json = "json";
        /**
         * 会议ID 切换多方会议(语音会议、视频会议)使用
         */
        public final static String MEETING_ID = "com.yuntongxun.rongxin.meeting_id";
        /**
         * 文件名
         */
        public final static String FILE_NAME = "com.yuntongxun.rongxin.file_name";
        /**
         * 图文消息
         */
        public final static String RICH_TXT = "Rich_text";
        //    消息类型
        public final static String MESSAGE_TYPE = "com.yuntongxun.rongxin.message_type";
        /**
         * 红包消息类型
         */
        @Deprecated
        public final static String READ_INFO = "readInfo";

        public static final String FILENAME = "fileName";
        /**
         * Bitmap Options，用于分段加载时使用
         */
        public final static String BITMAP_OPTIONS = "com.yuntongxun.rongxin.bitmap.ptions";
        // 消息类型
        public final static String SMILEY_EMOJI = "SmileyEmoji";


        /**
         * 红包消息已读信息
         */
        public final static String READ_INFO_PRE = "readInfo_PRE";
        /** 阅后即焚(销毁模式)，是否需要校验，退出房间 如果等于"0"，则退出房间时不校验焚毁定时器是否已经到时，直接退出房间，而不弹框*/
        public final static String BURN_MODE = "com.yuntongxun.rongxin.burn_mode";
        public final static String GROUPVOTING_TITLE = "GroupVoting_Title";
        public final static String GROUPVOTING_URL = "GroupVoting_Url";
        /** 投票标记*/
        public final static String GROUPVOTING_TYPE = "GroupVoting_Type";
        public final static String GROUPVOTING_IMAGEURL = "GroupVoting_ImageUrl";

        public static final String GroupVoting_Option1 = "GroupVoting_Option1";
        public static final String GroupVoting_Option2 = "GroupVoting_Option2";
        //1）	IM_Mode	Json格式	是否需要校验黑名单标识。参数值为0时不需要校验黑名单
        public final static String APPROVE_MODE = "IM_Mode";
        /**
         * 公司id
         */
        public final static String COMPANY_ID = "company_id";
        public final static String COMPANY_NAME = "company_name";
        public final static String  CONTACT_PHOTOURL= "contact_photourl";
        public final static String  CONTACT_MOBILE= "contact_mobile";
        public final static String  CONTACT_NICKNAME = "contact_nickname";
        public static final String  CONTACT_SEX = "contact_sex";
        public static final String INVITE_TYPE = "invite_type";

        /** 红包未读个数 */
        public final static String READ_UNREAD_COUNT = "readUnreadCount";
        public final static String GROUP_10089 = "GroupNotice";
        public final static String GROUP_InviteMember = "GroupInviteMember";

    }

    public enum messagType {
        None,
        CardMsg,
        FriendPushMsg,//检查好友中心新通知
        VIDEOTOVOICE,//切换语音会议
        VOICE_MEETING,//语音会议
        VIDEO_MEETING,//视频会议
        VOICE_CALL,//语音通话
        VIDEO_CALL,//视频通话
        GROUP_NOTICE,//群公告
        BurnMsg,//阅后即焚
        BurnMsg_OPEN,//阅后即焚开关状态改变
        //        群红包消息封装json
        ReadPacketInfoMsg,
        ReadPacketStateMsg,
        //        投票信息
        GroupVoteMsg,

        //        投票信息
        GroupVoteStateMsg,
//富媒体消息
        RICH_IMAGE,
        COORINVITE,
        GOUUSE_APP,
        WBSS_SHOWMSG,
        WBSS_SENDMSG,
        WBSS_HIDE,
        WBSS_VOICE,
        PublicCardMsg,
        PersonalCardMsg,
        MultiMsg,
        // 是否校验黑名单
        APPROVE,
        //        地理位置信息
        LOCATION,
        //         直播
        LIVE_APPLY,


    }

    /**
     * Starts the buffer with the prefix and stores it in the static field as well as returning it,
     * so create can keep appending to mUserData.
     */
    private StringBuffer createUserData() {
        mUserData = new StringBuffer(USER_DATA_PREFIX);
        return mUserData;
    }

    /**
     * Returns one shared instance and empties its map on every call, so data held by an earlier
     * caller is wiped. The method is synchronized, so only one instance is created.
     */
    public static synchronized UserData getInstance() {

        if (mInstance == null) {
            mInstance = new UserData();
        }
        mInstance.clear();

        return mInstance;
    }



    /**
     * Always returns a new instance, never null; null or empty text gives an empty map. Text
     * containing "=" is parsed by setUserData, and any other text is kept whole under the key
     * "json", so build("hello") maps json -> hello.
     */
    public static UserData build(String mUserDataDesc) {
        UserData userData = new UserData();
        userData.clear();
        if (mUserDataDesc != null ) {
            if(!TextUtils.isEmpty(mUserDataDesc)) {
                if (mUserDataDesc.contains("=")) {
                    userData.setUserData(mUserDataDesc);
                } else {
                    userData.appendUserData("json", mUserDataDesc);
                }
            }
        }
        return userData;
    }

    /**
     * True also for a key stored with a null value.
     */
    public boolean containsKey(String key) {
        return mUserDataMap != null && mUserDataMap.containsKey(key);
    }

    /**
     * Returns null both when the key is missing and when it was stored with a null value.
     */
    public String getValueByKey(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            return mUserDataMap.get(key);
        }

        return null;
    }

    /**
     * A null value is accepted; create then writes it as the text null, because StringBuffer
     * appends a null string as "null".
     */
    public synchronized UserData appendUserData(String key, String value) {
        if (mUserDataMap == null) {
            mUserDataMap = new HashMap<String, String>();
        }

        mUserDataMap.put(key, value);
        return this;
    }

    public synchronized UserData removeUserData(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            mUserDataMap.remove(key);
        }
        return this;
    }

    public synchronized void clear() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
        }
    }

    /**
     * Differs from clear by also dropping the shared buffer, and it does so only when the map is
     * non-null.
     */
    public synchronized void release() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
            mUserData = null;
        }
    }

    /**
     * Example: UserData={a="1";b="2"} gives a -> 1 and b -> 2, with the quotes removed. The value
     * is everything after the first "=". A pair that has no value is dropped. The first "}" ends
     * the content, so a "}" inside a value cuts it short.
     */
    public synchronized void setUserData(String mUserDataDesc) {
        String value = findContent(mUserDataDesc, USER_DATA_PREFIX, USER_DATA_SUFFIX);
        if (value == null) {
            return;
        }
        // The map is emptied before filling, so parsing replaces any earlier pairs instead of
        // merging with them.
        mUserDataMap.clear();
        // Pairs are split on every ";", so a ";" inside a value breaks that pair in two.
        String[] split = value.split(SEPARTOR);
        for (String userdata : split) {
            String[] temp = userdata.split("=", 2);
            if (temp.length == 2 && temp[1].length() > 0) {
                mUserDataMap.put(temp[0], temp[1].replace("\"", ""));
            }
        }
    }

    /**
     * Pairs come out in HashMap iteration order, and pairs with a null or empty key are skipped.
     * For a map holding a -> 1 and b -> 2 the result is UserData={a="1";b="2"} or the same with b
     * first. A quote inside a value is written as it is.
     */
    public synchronized String create() {
        if (mUserData == null) {
            mUserData = createUserData();
        }
        Set<Map.Entry<String, String>> entries = mUserDataMap.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            // A separator goes in only once the buffer holds more than the prefix, so the first
            // pair has none in front of it.
            if (mUserData.length() > USER_DATA_PREFIX.length()) {
                mUserData.append(SEPARTOR);
            }
            mUserData.append(key).append("=").append("\"").append(value).append("\"");
        }
        mUserData.append(USER_DATA_SUFFIX);
        String result = mUserData.toString();
        // Nulling the shared buffer makes the next create start again from a fresh prefix.
        mUserData = null;
        return result;
    }

    /**
     * Returns "" when the key is absent, its value is empty or the lookup fails, and otherwise the
     * value with its quotes removed. Example: for UserData={a="1";b="x=2"} and key b, findContent
     * gives a="1";b="x=2", string2JSON maps b to "x=2", and the result is x=2. The first check is
     * a plain substring test, so a key found only inside other text reaches json.getString, which
     * throws; the exception is caught and "" is returned.
     */
    public String getResultByKey(String info, String key) {
        if (containsKey(info, key)) {
            String result = findContent(info, "UserData={", "}");
            JSONObject json = string2JSON(result, ";");
            try {
                String value = json.getString(key);

                if (TextUtils.isEmpty(value)) {
                    return "";
                } else {
                    return value.replace("\"", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Tests whether key occurs anywhere in info, not whether it is a key, so "a" also matches
     * inside "name".
     */
    public boolean containsKey(String info, String key) {
        return !TextUtils.isEmpty(info) && info.contains(key);
    }

    /**
     * Cuts from just after the first begin up to the first finish. Example: for UserData={a="1"}
     * start is 10 and end is 15, giving a="1". If begin is missing, start becomes begin.length() -
     * 1. If finish is not found, or only at index 0, src comes back whole, prefix included. When
     * end falls before start, substring throws, the exception is caught, and src is also returned
     * whole. A null src throws at the indexOf call, which sits outside the try.
     */
    public String findContent(String src, String begin, String finish) {
        int start = src.indexOf(begin) + begin.length();
        int end = -1;
        // 截取逻辑
        try {
            if (!TextUtils.isEmpty(src)) {
                if (finish != null) {
                    end = src.indexOf(finish);
                    if (end > 0) {
                        src = src.substring(start, end);
                    }
                } else {
                    src = src.substring(start);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return src;
    }

    /**
     * Unlike setUserData, the value is everything after the first "=", so a="x=1" keeps "x=1" with
     * its quotes. An item with no "=" (including an empty one) is skipped.
     */
    public JSONObject string2JSON(String resourse,
                                  String reg) {

        JSONObject json = new JSONObject();
        try {
            String[] nameAndValues = resourse.split(reg);
            int i = 0;
            for (i = 0; i < nameAndValues.length; i++) {
                String item = nameAndValues[i];
                if (item.indexOf("=") < 0) {
                    continue;
                }
                // The name is the text before the first "=", and the substring below takes
                // everything after it, so a="" gives the value "" with both quotes kept. An item
                // that is only "=" splits into an empty array, and the exception ends the loop
                // with the pairs added so far. A repeated name is replaced by its later value.
                String[] nameAndValue = item.split("=");
                String name = nameAndValue[0];
                String value = item.substring(name.length() + 1);
                json.put(name, value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
