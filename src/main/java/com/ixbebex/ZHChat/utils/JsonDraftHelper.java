/*
 * Static helpers that read and write fields of a draft stored as a JSON object string. Each writer
 * parses the given JSON, or starts an empty object when it is empty or malformed, sets one or more
 * keys and returns the serialized object, so keys it doesn't touch are kept. Lists are stored as
 * comma-joined strings under "@" or "identifier", and getAtList splits them back. Readers return
 * null when the input is empty.
 */
package com.ixbebex.ZHChat.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDraftHelper {

    //设置@的用户
    public static String putAtList(String jsonDraft, List<String> atList) {
        StringBuffer sBuffer = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(jsonDraft)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = parseOrNew(jsonDraft);
            }

            // Joins the names with commas, e.g. ["a","b","c"] gives "a,b,c" and an empty list
            // gives "". A null list throws NullPointerException, which the JSONException handler
            // does not catch.
            for (int i = 0; i < atList.size(); i++) {
                sBuffer.append(atList.get(i));
                if (i < atList.size() - 1) {
                    sBuffer.append(",");
                }
            }
            jsonObject.put("@", sBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // parseOrNew never returns null, so the object exists here even when the input was
        // malformed.
        return jsonObject.toString();
    }

    //清空草稿
    public static String clearDraftAndAt(String jsonDraft) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(jsonDraft)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = parseOrNew(jsonDraft);
            }
            // The keys are set to empty strings rather than removed, so they still appear in the
            // output.
            jsonObject.put("draft", "");
            jsonObject.put("@", "");
            jsonObject.put("bondMarketSnapShot", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //设置草稿的内容
    public static String putDraft(String jsonDraft, String text) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(jsonDraft)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = parseOrNew(jsonDraft);
            }
            jsonObject.put("draft", (TextUtils.isEmpty(text) ? "" : text));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //获取@的集合
    public static List<String> getAtList(String jsonDraft) {
        List<String> list = null;
        if (TextUtils.isEmpty(jsonDraft)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonDraft);
            String jsonStr = jsonObject.optString("@");
            // The list is created only after parsing succeeds, so malformed JSON returns null
            // while valid JSON with no "@" returns an empty list.
            list = new ArrayList<>();
            if (TextUtils.isEmpty(jsonStr)) {
                return list;
            }
            // String.split drops trailing empty pieces: "a,,b" gives ["a","","b"] but "a,b," gives
            // ["a","b"]. A name that contains a comma comes back split in two.
            String[] split = jsonStr.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    //获取草稿内容
    public static String getDraft(String jsonDraft) {
        String jsonStr = null;
        if (TextUtils.isEmpty(jsonDraft)) {
            return jsonStr;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonDraft);
            // optString gives "" for a missing key, so null means only empty input or malformed
            // JSON.
            jsonStr = jsonObject.optString("draft");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    //获取json对象中的jsonStr的内容
    public static String getJsonString(String jsonStr, String jsonObjStr) {
        String json = null;
        if (TextUtils.isEmpty(jsonObjStr)) {
            return json;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonObjStr);
            json = jsonObject.optString(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //设置identifier集合
    public static String putIdentifiers(String jsonDraft, List<String> atList) {
        StringBuffer sBuffer = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(jsonDraft)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = parseOrNew(jsonDraft);
            }

            for (int i = 0; i < atList.size(); i++) {
                sBuffer.append(atList.get(i));
                if (i < atList.size() - 1) {
                    sBuffer.append(",");
                }
            }
            jsonObject.put("identifier", sBuffer.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //设置json的jsonString
    public static String putJsonString(String jsonStr, String jsonObj, String text) {
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(jsonObj)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = parseOrNew(jsonObj);
            }
            // A null or empty text is stored as "", never removed.
            jsonObject.put(jsonStr, (TextUtils.isEmpty(text) ? "" : text));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Malformed input is replaced by an empty object, so the caller's other keys are dropped from
     * what the writer returns.
     */
    private static JSONObject parseOrNew(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

}
