/*
 * Builds and reads a text format for string key/value pairs, written as
 * UserData={k1="v1";k2="v2"}, plus enums and key constants used as message extras. getInstance()
 * hands out one shared instance and empties it on each call; callers fill it with chained
 * putValue() calls and turn it into text with serialize(), which works through a static
 * StringBuffer shared by all instances. parse() and load() turn the text back into the map, while
 * getValue() pulls a single key straight out of raw text through substringBetween() and
 * toJsonObject().
 */
package com.ixbebex.ZHChat.ronglian.syncdata;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
    public static String defaultUserId = "800000001";

    public static final String USER_DATA_PREFIX = "UserData={";
    public static final String USER_DATA_SUFFIX = "}";
    public static final String PAIR_SEPARATOR = ";";
    /**
     * Shared by every caller of getInstance(), so they all read and write the same
     * map.
     */
    public static UserData instance = null;
    /**
     * Static, so every instance shares it; serialize() creates it when null and sets it back to
     * null when done, and clearAll() also drops it.
     */
    public static StringBuffer buffer = null;
    public HashMap<String, String> values = new HashMap<>();

    public enum anonMode {ANON_ON, ANON_OFF}

    public enum burnMode {BURN_ON, BURN_UNLOCK, BURN_OFF}

    public enum messagType {
        None,
        CardMsg,
        FriendPushMsg,
        VIDEOTOVOICE,
        VOICE_MEETING,
        VIDEO_MEETING,
        VOICE_CALL,
        VIDEO_CALL,
        GROUP_NOTICE,   //群公告类型
        BurnMsg,
        BurnMsg_OPEN,
        ReadPacketInfoMsg,
        ReadPacketStateMsg,
        GroupVoteMsg,
        GroupVoteStateMsg,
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
        APPROVE,
        LOCATION,
        LIVE_APPLY,
    }

    public static class MessageExtraKeys {
        public static final String MESSAGE_TYPE = "com.yuntongxun.rongxin.message_type";

        public static final String BURN_MODE = "com.yuntongxun.rongxin.burn_mode";

        public static final String COMPANY_ID = "company_id";
        public static final String COMPANY_NAME = "company_name";
        public static final String CONTACT_MOBILE = "contact_mobile";
        public static final String CONTACT_NICKNAME = "contact_nickname";
        public static final String CONTACT_PHOTO_URL = "contact_photourl";
        public static final String CONTACT_SEX = "contact_sex";
        public static final String INVITE_TYPE = "invite_type";

        public static final String JSON = "json";

        public static final String MEETING_ID = "com.yuntongxun.rongxin.meeting_id";
        public static final String GROUP_INVITE_MEMBER_TYPE = "GroupInviteMember";
        public static final String GROUP_NOTICE_TYPE = "GroupNotice";

        public static final String FILE_NAME = "com.yuntongxun.rongxin.file_name";
        public static final String FILE_NAME_CAMEL = "fileName";

        //IM模式
        public static final String IM_MODE = "IM_Mode";
        public static final String SMILEY_EMOJI = "SmileyEmoji";

        public static final String READ_INFO_PRE = "readInfo_PRE";
        public static final String READ_UNREAD_COUNT = "readUnreadCount";

        //投票的URL
        public static final String GROUP_VOTING_URL = "GroupVoting_Url";
        //投票类型
        public static final String GROUP_VOTING_TYPE = "GroupVoting_Type";

        public static final String GROUP_VOTING_TITLE = "GroupVoting_Title";

        //投票的图片地址
        public static final String GROUP_VOTING_IMAGE_URL = "GroupVoting_ImageUrl";

        public static final String GROUP_VOTING_OPTION1 = "GroupVoting_Option1";
        public static final String GROUP_VOTING_OPTION2 = "GroupVoting_Option2";

        public static final String BITMAP_OPTIONS = "com.yuntongxun.rongxin.bitmap.ptions";

        //富文本
        public static final String RICH_TEXT = "Rich_text";

        @Deprecated
        public static final String READ_INFO_DEPRECATED = "readInfo";
    }

    /**
     * Assigns the static buffer as well as returning it, and seeds it with the prefix so
     * serialize() can tell whether any pair has been written yet.
     */
    private StringBuffer newBuffer() {
        buffer = new StringBuffer(USER_DATA_PREFIX);
        return buffer;
    }

    /**
     * Returns the text from just after the first open up to the first close; a '}' inside a value
     * therefore ends the result early. For "UserData={a=\"1\"}" the start is 0 + 10 and the end is
     * 15, giving a="1". When close is missing or sits at index 0, or substring throws, str is
     * returned unchanged.
     */
    public String substringBetween(String str, String open, String close) {
        int posStart = str.indexOf(open) + open.length();
        try {
            if (!TextUtils.isEmpty(str)) {
                if (null != close) {
                    int posEnd = str.indexOf(close);
                    if (posEnd > 0)
                        return str.substring(posStart, posEnd);
                } else
                    return str.substring(posStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static synchronized UserData getInstance() {
        if (null == instance) {
            instance = new UserData();
        }
        // Because the map is emptied on each call, values put by one caller last only until the
        // next getInstance() call anywhere.
        instance.clear();
        return instance;
    }

    /**
     * Returns this so calls can be chained; a null value is later written by serialize() as the
     * text null.
     */
    public synchronized UserData putValue(String key, String value) {
        if (null == values) {
            values = new HashMap<>();
        }
        values.put(key, value);
        return this;
    }

    public synchronized void clear() {
        if (null != values)
            values.clear();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean containsKey(String key) {
        return null != values && values.containsKey(key);
    }

    public boolean containsText(String haystack, String needle) {
        return !TextUtils.isEmpty(haystack) && haystack.contains(needle);
    }

    /**
     * For a map of a=1 and b=2 this gives UserData={a="1";b="2"}, with the pair order set by
     * HashMap iteration; an empty map gives UserData={}. The map itself is not cleared.
     */
    public synchronized String serialize() {
        if (null == buffer)
            buffer = newBuffer();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // 键为空时跳过
            if (TextUtils.isEmpty(entry.getKey()))
                continue;
            // The buffer is longer than the prefix only once a pair has been written, so ';' goes
            // between pairs but never before the first.
            if (buffer.length() > USER_DATA_PREFIX.length())
                buffer.append(PAIR_SEPARATOR);
            buffer.append(key).append("=").append("\"").append(value).append("\"");
        }
        String retValue = buffer.append(USER_DATA_SUFFIX).toString();
        // Clearing the shared buffer makes the next serialize() start from a fresh prefix instead
        // of appending to this result.
        buffer = null;
        return retValue;
    }

    /**
     * For text UserData={a="1"} and key a, the JSON value is "1" with quotes, which are then
     * stripped to give 1. The containsText check looks at the whole text, so a key that only
     * appears inside a value passes it, then getString throws and "" is returned. Any missing key,
     * empty value or null text also gives "".
     */
    public String getValue(String fromText, String key) {
        if (containsText(fromText, key)) {
            String json = substringBetween(fromText, USER_DATA_PREFIX, USER_DATA_SUFFIX);
            JSONObject jo = toJsonObject(json, PAIR_SEPARATOR);
            try {
                String value = jo.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    value = value.replace("\"", "");
                } else {
                    return "";
                }
                return value;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }

    /**
     * Always builds a new instance rather than using the shared one. Text with no '=' is stored
     * whole under the key json, and null or empty text gives an empty instance.
     */
    public static UserData parse(String fromString) {
        UserData sm = new UserData();
        sm.clear();

        if (null != fromString) {

            if (!TextUtils.isEmpty(fromString)) {

                if (fromString.contains("=")) {
                    sm.load(fromString); // key=value 格式
                } else {
                    sm.putValue("json", fromString);
                }
            }
        }
        return sm;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public String get(String key) {
        if (null != values && values.containsKey(key))
            return values.get(key);
        return null;
    }

    /**
     * Dropping the static buffer affects every instance, since they all share it.
     */
    public synchronized void clearAll() {
        if (null != values) {
            values.clear();
            buffer = null;
        }
    }

    /**
     * Returns this for chaining; an absent key leaves the map unchanged.
     */
    public synchronized UserData remove(String key) {
        if (null != values && values.containsKey(key)) {
            values.remove(key);
        }
        return this;
    }

    /**
     * The value is everything after the first '='; a pair with no value is dropped. Quotes are
     * removed from each value.
     */
    public synchronized void load(String fromString) {
        String temp = substringBetween(fromString, USER_DATA_PREFIX, USER_DATA_SUFFIX);
        if (null == temp)
            return;
        // The map is emptied first, so load() replaces the current pairs instead of merging with
        // them.
        values.clear();
        // A ';' inside a value also splits it, because every ';' counts as a separator.
        String[] tokens = temp.split(PAIR_SEPARATOR);
        for (String token : tokens) {
            // A limit of 2 keeps every later '=' in the value, so a="x=y" becomes key a with value
            // x=y.
            String[] extras = token.split("=", 2);
            if (extras.length != 2 || extras[1].length() == 0)
                continue;
            values.put(extras[0], extras[1].replace("\"", ""));
        }
    }

    /**
     * regex is a regular expression. Each value is everything after the first '=', so it keeps its
     * quotes and any further '=': a="x=y" gives a -> "x=y" with quotes. An item with no '=' is
     * skipped.
     */
    public JSONObject toJsonObject(String str, String regex) {
        JSONObject tojb = new JSONObject();
        try {
            String[] clips = str.split(regex);
            for (int j = 0; j < clips.length; j++) {
                // 分离每一对Key-Value
                if (clips[j].indexOf("=") < 0)
                    continue;
                String[] pair = clips[j].split("=");
                String pairKey = pair[0];
                // The value is cut from the item itself rather than taken from pair[1], which is
                // what keeps any '=' after the first.
                String pairValue = clips[j].substring(pairKey.length() + 1);
                tojb.put(pairKey, pairValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tojb;
    }
}
